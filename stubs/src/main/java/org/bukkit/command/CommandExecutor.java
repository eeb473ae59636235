package org.bukkit.command;

/**
 * Stand-in for the Bukkit server API, which is not served here: what a plug-in command runs.
 */
public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
