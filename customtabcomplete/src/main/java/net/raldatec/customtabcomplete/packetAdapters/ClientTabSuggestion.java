/*
 * ProtocolLib listener that intercepts client tab-complete requests whose text starts with a slash
 * and answers them itself. It reads the typed text from the packet and gathers the player's
 * allowed names from PlayerTabList. It then sends back a server tab-complete packet listing each
 * allowed name, prefixed with a slash, that starts with the typed text. Finally it cancels the
 * original request so the server does not answer as well.
 */
package net.raldatec.customtabcomplete.packetAdapters;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.raldatec.customtabcomplete.handlers.PlayerTabList;

import org.apache.commons.lang.ArrayUtils;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.plugin.Plugin;

public class ClientTabSuggestion extends PacketAdapter {

    public ClientTabSuggestion(Plugin plugin, PacketType... types) {
        super(plugin, types);
    }

    @Override
    public void onPacketReceiving(PacketEvent event) {

        PacketType packetType = event.getPacketType();

        // Tab Completing
        if (packetType.equals(PacketType.Play.Client.TAB_COMPLETE)) {

            PacketContainer packet = event.getPacket();

            // The first string field of the packet holds the typed text; lowercasing it here,
            // together with the lowercased names below, makes the prefix match case-insensitive.
            String message = packet.getSpecificModifier(String.class).read(0).toLowerCase();

            if (message.startsWith("/")) {

                if (!event.getPlayer().hasPermission("customtabs.bypass")) {

                    // Block all tab completes
                    if (plugin.getConfig().getBoolean("tab-completions-block-all")) {
                        // Cancelling without sending a reply leaves the client with no suggestions
                        // at all.
                        event.setCancelled(true);
                        return;
                    }

                    String[] tabcomplete = new String[0];

                    List<String> commands = new ArrayList<String>();
                    try {
                        commands.addAll(PlayerTabList.getCompletions(plugin, event.getPlayer()));
                    } catch (InvalidConfigurationException e1) {
                        e1.printStackTrace();
                    }

                    // Sorting makes the reply list matches alphabetically.
                    Collections.sort(commands);

                    // An empty list or a * entry returns without cancelling, leaving the request
                    // to the server's normal handling.
                    if (commands.size() == 0 || commands.contains("*")) return;

                    for (String command : commands) {
                        // Example: typing /he with allowed names [help, heal, home] yields [/heal,
                        // /help] after sorting.
                        if (("/" + command.toLowerCase()).startsWith(message.toLowerCase()))
                            tabcomplete = (String[]) ArrayUtils.add(tabcomplete, "/" + command);
                    }

                    PacketContainer tabComplete = new PacketContainer(PacketType.Play.Server.TAB_COMPLETE);

                    tabComplete.getStringArrays().write(0, tabcomplete);
                    try {
                        ProtocolLibrary.getProtocolManager().sendServerPacket(event.getPlayer(), tabComplete);
                        // The request is cancelled only after the reply was sent; if sending
                        // throws, the original packet still goes through to the server.
                        event.setCancelled(true);
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
