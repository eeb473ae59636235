package net.raldatec.customtabcomplete.bukkit.packetAdapters;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.raldatec.customtabcomplete.bukkit.handlers.PlayerTabList;

import org.apache.commons.lang.ArrayUtils;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.plugin.Plugin;

public class ClientTabSuggestion extends PacketAdapter {

    public ClientTabSuggestion(Plugin plugin, PacketType... types) {
        super(plugin, types);
    }

    /**
     * Answers command tab requests from the config instead of the server. An empty completion list
     * or a "*" entry leaves the request to the server. Otherwise the request is cancelled before
     * the reply is built. The reply holds the sorted completions that start with the typed text,
     * compared without case. Example: completions home, spawn and heal with input /h give /heal,
     * /home. If nothing matches, the client gets no suggestions.
     */
    @Override
    public void onPacketReceiving(PacketEvent event) {
        // event filters
        PacketType packetType = event.getPacketType();

        // check if tab complete packet
        if(packetType.equals(PacketType.Play.Client.TAB_COMPLETE)) {
            // get packet
            PacketContainer packet = event.getPacket();
            // get tab complete input lowercase for simple iterating
            String message = packet.getSpecificModifier(String.class).read(0).toLowerCase();

            // only handle command input from players without bypass permission
            if (message.startsWith("/") && !event.getPlayer().hasPermission("customtabs.bypass")) {
                // block all tab completions with config option
                if(plugin.getConfig().getBoolean("settings.tab-completions-block-all")) {
                    // With the request cancelled, the server sends no suggestions at all.
                    event.setCancelled(true);
                    return;
                }
                // command list
                String[] tabcomplete = {};

                // Make list of players tab completions from the plugin config
                List<String> commands = new ArrayList<>();
                // If the config read fails, the list stays empty and the request falls through to
                // the server.
                try {
                    commands.addAll(PlayerTabList.getCompletions(plugin, event.getPlayer()));
                } catch (InvalidConfigurationException e1) {
                    e1.printStackTrace();
                }

                // sort commands by name
                Collections.sort(commands);

                // check if list is empty or if contains a wildcard
                if (commands.size() == 0 || commands.contains("*")) return;

                // enable tab complete cancel
                event.setCancelled(true);

                // iterate thought all commands the player is allowed to use / see
                for (String command : commands) {
                    // we make a copy of the string for easer management in the loop
                    String cmd = "/" + command;
                    // check if the command we are iterating starts with the tabcomplete input
                    if (cmd.toLowerCase().startsWith(message.toLowerCase())) {
                        // add command to tabcomplete
                        tabcomplete = (String[]) ArrayUtils.add(tabcomplete, ("/" + command));
                    }
                }
                // if list empty return
                if (tabcomplete.length == 0) return;

                // build new packet, set the array of completion, and send it to clients
                PacketContainer tabComplete = createReply(packet);
                // The completions go into the first string-array field of the outgoing packet.
                tabComplete.getStringArrays().write(0, tabcomplete);
                try {
                    // If sending fails, the request remains cancelled from earlier, so the client
                    // gets nothing.
                    ProtocolLibrary.getProtocolManager().sendServerPacket(event.getPlayer(), tabComplete);
                    event.setCancelled(true);
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // the reply packet for a request; LegacyClientTabSuggestion gives it the 1.13 form
    protected PacketContainer createReply(PacketContainer request) {
        return new PacketContainer(PacketType.Play.Server.TAB_COMPLETE);
    }
}
