package org.bukkit;

import org.bukkit.plugin.PluginManager;

/**
 * Stand-in for the Bukkit server API, which is not served here: the static access to the running
 * server.
 */
public final class Bukkit {

    private static Server server;

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }
}
