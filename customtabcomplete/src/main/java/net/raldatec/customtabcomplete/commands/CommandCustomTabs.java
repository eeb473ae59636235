/*
 * Handles the CustomTabs command. The constructor binds this executor to the command declared for
 * the plugin, and onCommand dispatches on a single case-insensitive subcommand: help, info,
 * disable or reload. No arguments shows the help list, and disable and reload each require their
 * own permission node. An unknown subcommand or more than one argument prints an error and returns
 * false, so Bukkit also shows the command's usage text.
 */
package net.raldatec.customtabcomplete.commands;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.raldatec.customtabcomplete.CustomTabs;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandCustomTabs implements CommandExecutor {

    private CustomTabs plugin;

    public CommandCustomTabs (CustomTabs plugin) {
        this.plugin = plugin;
        // requireNonNull throws while the plugin is enabling if the command is not declared in the
        // plugin description, instead of failing later on a null executor.
        Objects.requireNonNull(plugin.getCommand("CustomTabs")).setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        if (args.length == 0) {
            sendHelpMessage(sender);
            return true;
        }

        else if (args.length == 1) {

            // Subcommands are compared ignoring case, so /ct RELOAD behaves like /ct reload.
            if (args[0].equalsIgnoreCase("help")) {
                sendHelpMessage(sender);
                return true;
            }

            else if (args[0].equalsIgnoreCase("info")) {
                sender.sendMessage("§c§lCustomTabs§2§l §eCreated by §6Varlen§9");
                sender.sendMessage("§eVersion: §60.1");
                return true;
            }

            else if (args[0].equalsIgnoreCase("disable")) {
                // Without customtabs.disable the sender only gets the missing-permission message;
                // both branches return true, so no usage text is added.
                if (sender.hasPermission("customtabs.disable")) {
                    sender.sendMessage("§c§lCustomTabs §ePlugin disabled, to re-enable do /reload");
                    Bukkit.getPluginManager().disablePlugin(plugin);
                    return true;
                }
                else sender.sendMessage("§cFor doing this command you need the permission:§4 customtabs.disable");
                    return true;
            }

            else if (args[0].equalsIgnoreCase("reload")) {
                if (sender.hasPermission("customtabs.reload")) {
                    // The config is reread from disk, and the tab-complete code calls getConfig on
                    // every event, so new groups apply from the next completion on.
                    plugin.reloadConfig();
                    sender.sendMessage("§c§lCustomTabs §eReload completed!");
                    return true;
                }
                else sender.sendMessage("§cFor doing this command you need the permission:§4 customtabs.reload");
                    return true;
            }

            // Reached for any single argument not matched above; returning false makes Bukkit
            // print the command's usage as well.
            sender.sendMessage("§cError, use /ct for help.");
            return false;

        }

        else {

            sender.sendMessage("§cError, use /ct for help.");
            return false;
        }
    }

    private void sendHelpMessage(CommandSender sender) {

        List<String> messages = Arrays.asList(
                "§c§lCustomTabs§2§l §eCommands List:",
                "§b /ct info §7- Shows plugin information.",
                "§b /ct reload §7- Reloads the plugin configuration file.",
                "§b /ct disable §7- Disables the plugin.");

        messages.forEach(sender::sendMessage);
    }
}
