package net.raldatec.customtabcomplete.bukkit.handlers;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PlayerTabList {

    /**
     * Collects completions from every group under "groups". A group without a permission key
     * applies to all players, and a group with one applies only to players holding that
     * permission. Lists are appended in key order, and duplicates are kept. The groups section
     * must exist, or getKeys is called on null.
     */
    public static List<String> getCompletions(Plugin plugin, Player player) throws InvalidConfigurationException {
        List<String> tabCompletions = new ArrayList<>();

        //get group info from the plugin config
        ConfigurationSection groups = plugin.getConfig().getConfigurationSection("groups");
        //go though all groups
        for (String key:groups.getKeys(false)) {
                // run if group has permission
                if (plugin.getConfig().contains("groups." + key + ".permission")){
                    // permission check
                    if(player.getPlayer().hasPermission(plugin.getConfig().getString("groups." + key + ".permission"))){
                        // add tab completions to global list (tabCompletions)
                        tabCompletions.addAll(plugin.getConfig().getStringList("groups." + key + ".tab-completions"));
                    }
                   //run if group does not have permission
                } else {
                    // add tab completions to global list (tabCompletions)
                    tabCompletions.addAll(plugin.getConfig().getStringList("groups." + key + ".tab-completions"));
                }
        }
        // return list of all completions the user is allowed to see
        return tabCompletions;
    }
}
