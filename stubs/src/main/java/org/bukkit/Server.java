package org.bukkit;

import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginManager;

/**
 * Stand-in for the Bukkit server API, which is not served here: the running server.
 */
public interface Server {

    String getVersion();

    PluginManager getPluginManager();

    PluginCommand getPluginCommand(String name);

    Logger getLogger();
}
