package org.bukkit.configuration.file;

/**
 * Stand-in for the Bukkit server API, which is not served here: a configuration's options. The
 * stand-in keeps no default values, so there is nothing to copy.
 */
public class FileConfigurationOptions {

    public FileConfigurationOptions copyDefaults(boolean value) {
        return this;
    }
}
