package org.bukkit.command;

/**
 * Stand-in for the Bukkit server API, which is not served here: a command that the server runs by
 * its name or an alias.
 */
public abstract class Command {

    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
