/*
 * Builds the list of command names a player may see in tab completion by walking every group under
 * groups in the plugin config and concatenating the lists of the groups that apply to that player.
 */
package net.raldatec.customtabcomplete.handlers;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PlayerTabList {

    // Reading and merging tab completions groups
    public static List<String> getCompletions(Plugin plugin, Player player) throws InvalidConfigurationException {

        List<String> tabCompletions = new ArrayList<>();

        ConfigurationSection groups = plugin.getConfig().getConfigurationSection("groups");

        // getKeys(false) yields only the direct children of groups, so each group name is visited
        // once.
        for (String key : groups.getKeys(false)) {
            // A group without a permission key applies to everyone; a group with one contributes
            // only if the player holds that node. For example, group a (no permission, [spawn])
            // and group b (permission x, [fly]) give [spawn] without x and [spawn, fly] with it. A
            // name listed in two matching groups appears twice.
            if (plugin.getConfig().contains("groups." + key + ".permission")) {
                if (player.getPlayer().hasPermission(plugin.getConfig().getString("groups." + key + ".permission"))) {
                    tabCompletions.addAll(plugin.getConfig().getStringList("groups." + key + ".tab-completions"));
                }
            } else tabCompletions.addAll(plugin.getConfig().getStringList("groups." + key + ".tab-completions"));
        }
        return tabCompletions;
    }
}
