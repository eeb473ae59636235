/*
 * Builds the command names a player may be offered. It loads config.yml from the plugin data
 * folder on every call and adds the tab-completions of each group whose conditions the player
 * meets. Block-all and the bypass permission both short-circuit to an empty list, so callers must
 * check those cases themselves.
 */
package net.raldatec.customtabcomplete.bungeecord.handlers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class PlayerTabListBungee {
    /**
     * Throws IOException when the YAML file cannot be loaded.
     */
    public static List<String> getCompletions(Plugin plugin, ProxiedPlayer player) throws IOException {
        List<String> tabCompletions = new ArrayList<>();
        // Load Config
        File configFile = new File(plugin.getDataFolder(), "config.yml");
        // Read fresh on each call, so edits to the file apply here without a reload.
        Configuration configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(configFile);
        // Setting 'tab-completions-block-all'
        if (configuration.getBoolean("settings.tab-completions-block-all")){
            return tabCompletions;
        }
        // Bypass 'customtabs.bypass'
        if (player.hasPermission("customtabs.bypass")){
            return tabCompletions;
        }
        // Setting 'groups'
        Configuration groups = configuration.getSection("groups");
        // Groups are visited in key order, and lists are appended without removing duplicates, so
        // a name listed in two matching groups appears twice.
        for(String key : groups.getKeys()) {
            // A group with both permission and server needs both to match, a group with one needs
            // that one, and a group with neither always applies. For example, a player holding
            // customtabs.groups.moderator on server lobby gets command1 from default and command2
            // from moderator, but not command3.
            if (configuration.contains("groups." + key + ".permission") && configuration.contains("groups." + key + ".server")) {
                // Condition
                if (player.hasPermission(configuration.getString("groups." + key + ".permission")) && player.getServer().getInfo().getName().equals(configuration.getString("groups." + key + ".server"))) {
                    // Value
                    tabCompletions.addAll(configuration.getStringList("groups." + key + ".tab-completions"));
                }
            } else if (configuration.contains("groups." + key + ".permission")) {
                // Condition
                if (player.hasPermission(configuration.getString("groups." + key + ".permission"))) {
                    // Value
                    tabCompletions.addAll(configuration.getStringList("groups." + key + ".tab-completions"));
                }
            } else if (configuration.contains("groups." + key + ".server")) {
                // Condition
                if (player.getServer().getInfo().getName().equals(configuration.getString("groups." + key + ".server"))) {
                    // Value
                    tabCompletions.addAll(configuration.getStringList("groups." + key + ".tab-completions"));
                }
            }else{
                // No Options
                tabCompletions.addAll(configuration.getStringList("groups." + key + ".tab-completions"));
            }
        }
        // Empty when no group matched.
        return tabCompletions;
    }
}
