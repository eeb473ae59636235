package org.bukkit.command;

/**
 * Stand-in for the Bukkit server API, which is not served here: the console or a player.
 */
public interface CommandSender {

    String getName();

    void sendMessage(String message);

    boolean hasPermission(String name);
}
