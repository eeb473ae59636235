package org.bukkit.command;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit server API, which is not served here: a command declared in a plugin.yml.
 * A disabled plug-in's command is refused, and an executor that returns false gets the usage sent.
 */
public class PluginCommand extends Command {

    private final Plugin plugin;
    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(Plugin plugin, String usage) {
        this.plugin = plugin;
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (!plugin.isEnabled()) {
            sender.sendMessage("Cannot execute command '" + label + "': " + plugin.getName() + " is disabled");
            return false;
        }
        if (!executor.onCommand(sender, this, label, args)) {
            sender.sendMessage(usage.replace("<command>", label));
        }
        return true;
    }
}
