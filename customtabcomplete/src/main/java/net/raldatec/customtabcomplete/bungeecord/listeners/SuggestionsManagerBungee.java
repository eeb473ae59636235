/*
 * Filters the commands a player's client is offered, through two proxy events. TabCompleteEvent
 * serves clients below 1.13, and Waterfall's ProxyDefineCommandsEvent rewrites the command tree
 * sent to newer clients. Both skip players with customtabs.bypass. Both empty the suggestions when
 * block-all is set in the plugin's cached config. Otherwise both take the allowed names from
 * PlayerTabListBungee.
 */
package net.raldatec.customtabcomplete.bungeecord.listeners;

import io.github.waterfallmc.waterfall.event.ProxyDefineCommandsEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.TabCompleteEvent;
import net.md_5.bungee.api.plugin.Listener;
import net.md_5.bungee.event.EventHandler;
import net.md_5.bungee.protocol.ProtocolConstants;
import net.raldatec.customtabcomplete.bungeecord.CustomTabsBungee;
import net.raldatec.customtabcomplete.bungeecord.handlers.PlayerTabListBungee;

@SuppressWarnings({"all"})
public class SuggestionsManagerBungee implements Listener {
    private CustomTabsBungee plugin;

    public SuggestionsManagerBungee(CustomTabsBungee plugin){
        this.plugin = plugin;
        ProxyServer.getInstance().getPluginManager().registerListener(plugin, this);
    }

    @EventHandler
    // <= 1.12
    public void onTabComplete(TabCompleteEvent event){
        List<String> tabCompletions = new ArrayList<>();
        // The player is looked up by the sender's string form, which is expected to match the
        // player name.
        ProxiedPlayer player = ProxyServer.getInstance().getPlayer(event.getSender().toString());
        // Clients at 1.13 or above are served by onSuggestionSend instead.
        if (player.getPendingConnection().getVersion() >= ProtocolConstants.MINECRAFT_1_13) return;
        // Bypass 'customtabs.bypass'
        if (player.hasPermission("customtabs.bypass")){
            return;
        }
        // This check uses the cached config, which follows the last reload, while getCompletions
        // reads the file from disk.
        if (plugin.getConfigFile().getBoolean("settings.tab-completions-block-all")){
            // Cancelling the event sends no completions at all.
            event.setCancelled(true);
            return;
        }
        try {
            List<String> suggestions = PlayerTabListBungee.getCompletions(plugin, player);
            for(String completion : suggestions) {
                // Legacy completions need the slash, so "command1" is offered as "/command1".
                tabCompletions.add("/" + completion);
            }
            // Send List
            event.getSuggestions().addAll(tabCompletions);
            return;
        } catch (IOException e) {
            // If the file cannot be read, the event is left unchanged.
            e.printStackTrace();
        }
    }

    @EventHandler
    // >= 1.13
    public void onSuggestionSend(ProxyDefineCommandsEvent event) {
        ProxiedPlayer player = (ProxiedPlayer) event.getReceiver();
        // Bypass 'customtabs.bypass'
        if (player.hasPermission("customtabs.bypass")){
            return;
        }
        if (plugin.getConfigFile().getBoolean("settings.tab-completions-block-all")){
            event.getCommands().clear();
            return;
        }
        try {
            List<String> suggestions = PlayerTabListBungee.getCompletions(plugin, player);
            // Add List
            event.getCommands().clear();
            for(String suggestion : suggestions) {
                // The key is the command name. The map value is left null.
                event.getCommands().put(suggestion, null);
            }
            return;
        } catch (IOException e) {
            // If loading fails, the existing command tree is kept.
            e.printStackTrace();
        }
    }
}
