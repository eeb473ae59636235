package org.bukkit.configuration;

import java.util.Set;

/**
 * Stand-in for the Bukkit server API, which is not served here: a section of a configuration.
 */
public interface ConfigurationSection {

    Set<String> getKeys(boolean deep);
}
