/*
 * Filters the command list the server sends each player, keeping only names that also appear in
 * that player's allowed completions from PlayerTabList. The listener is registered only when the
 * server version string contains 1.13 through 1.16. Players with customtabs.bypass keep the full
 * list, and the block-all option empties it.
 */
package net.raldatec.customtabcomplete.listeners;

import java.util.ArrayList;
import java.util.List;

import net.raldatec.customtabcomplete.CustomTabs;
import net.raldatec.customtabcomplete.handlers.PlayerTabList;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandSendEvent;

public class SuggestionsManager implements Listener {

    private CustomTabs plugin;

    public SuggestionsManager(CustomTabs plugin){
        this.plugin = plugin;

        // Registering the listener only if the server is running minecraft version 1.13 or higher
        if (plugin.getServer().getVersion().contains("1.13") || plugin.getServer().getVersion().contains("1.14") || plugin.getServer().getVersion().contains("1.15") || plugin.getServer().getVersion().contains("1.16")) {
            plugin.getServer().getPluginManager().registerEvents(this, plugin);
        }
    }

    @EventHandler
    public void onCommandSend(PlayerCommandSendEvent event) {

        // A copy is taken before the event's collection is cleared, because the filter below
        // iterates the original names while rebuilding the live collection.
        List<String> commands = new ArrayList<String>(event.getCommands());

        // Bypass
        if (event.getPlayer().hasPermission("customtabs.bypass")) return;

        // Block all tab completes
        if (plugin.getConfig().getBoolean("tab-completions-block-all")) {
            event.getCommands().clear();
            return;
        }

        try {

            // Computed before clearing, so a config exception leaves the player's command list
            // unchanged.
            List<String> suggestions = PlayerTabList.getCompletions(plugin, event.getPlayer());

            // Clearing available commands list
            event.getCommands().clear();

            // Filtering real available commands using filtered commands list
            commands.forEach(s -> {
                // Only names in both lists remain: server commands [spawn, fly, home] with
                // suggestions [home, warp] leave just home. Suggested names the server did not
                // offer are never added.
                if (suggestions.contains(s)) event.getCommands().add(s);
            });

        } catch (InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }
}
