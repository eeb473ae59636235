package org.bukkit.plugin;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * Stand-in for the Bukkit server API, which is not served here: a loaded plug-in.
 */
public interface Plugin {

    String getName();

    boolean isEnabled();

    FileConfiguration getConfig();
}
