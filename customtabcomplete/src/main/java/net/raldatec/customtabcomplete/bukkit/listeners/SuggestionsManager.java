package net.raldatec.customtabcomplete.bukkit.listeners;

import java.util.List;

import net.raldatec.customtabcomplete.bukkit.CustomTabs;
import net.raldatec.customtabcomplete.bukkit.handlers.PlayerTabList;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandSendEvent;

public class SuggestionsManager implements Listener {

    private CustomTabs plugin;

    /**
     * PlayerCommandSendEvent exists only from 1.13 on. The listener is therefore registered only
     * when the version string names 1.13 to 1.16, and older servers rely on the packet adapter.
     */
    public SuggestionsManager(CustomTabs plugin) {
        this.plugin = plugin;

        // register non client listener if server version is 1.13+
        if(plugin.getServer().getVersion().contains("1.13")||plugin.getServer().getVersion().contains("1.14")||plugin.getServer().getVersion().contains("1.15")||plugin.getServer().getVersion().contains("1.16")) {
            plugin.getServer().getPluginManager().registerEvents(this, plugin);
        }
    }

    // handle vanilla
    @EventHandler
    public void onCommandSend(PlayerCommandSendEvent event) {
        // if player has bypass permission abort
        if(event.getPlayer().hasPermission("customtabs.bypass")) return;

        // if block all on, clear list and return
        if(plugin.getConfig().getBoolean("settings.tab-completions-block-all")) {
            // The event's command collection is edited in place, and whatever is left in it is
            // what the client receives.
            event.getCommands().clear();
            return;
        }

        // Completions are fetched before the list is cleared. If reading the config throws, the
        // player keeps the unchanged command list.
        try {
            // get the completions the player is allowed to see
            List<String> suggestions = PlayerTabList.getCompletions(plugin, event.getPlayer());

            // replace the command list; in bungeecord mode the list stays empty
            event.getCommands().clear();
            if(!plugin.getConfig().getBoolean("settings.bungeecord")) {
                event.getCommands().addAll(suggestions);
            }

        } catch (InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }
}
