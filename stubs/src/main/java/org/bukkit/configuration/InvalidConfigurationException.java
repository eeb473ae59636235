package org.bukkit.configuration;

/**
 * Stand-in for the Bukkit server API, which is not served here: a configuration that cannot be
 * read.
 */
public class InvalidConfigurationException extends Exception {
}
