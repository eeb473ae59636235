/*
 * Handles the CustomTabs command: the constructor binds itself as executor for the command
 * declared under that name, and onCommand dispatches on a single case-insensitive subcommand. No
 * arguments or help prints the help list, info prints fixed text, and disable and reload each need
 * their own permission. Any other input, including two or more arguments, sends an error and
 * returns false, so Bukkit also shows the command's usage.
 */
package net.raldatec.customtabcomplete.bukkit.commands;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.raldatec.customtabcomplete.bukkit.CustomTabs;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandCustomTabs implements CommandExecutor {

    private CustomTabs plugin;

    public CommandCustomTabs(CustomTabs plugin){
        // command setup
        this.plugin = plugin;
        // requireNonNull throws if no command of this name is declared for the plugin, which stops
        // construction during onEnable.
        Objects.requireNonNull(plugin.getCommand("CustomTabs")).setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(args.length == 0){
            sendHelpMessage(sender);
            return true;
        }
        if(args.length == 1){
            if(args[0].equalsIgnoreCase("help")){
                sendHelpMessage(sender);
                return true;
            } else if (args[0].equalsIgnoreCase("info")) {
                sender.sendMessage("§c§lCustomTabs§2§l §eCreated by §6Vorlan§9");
                sender.sendMessage("§eVersion: §60.1");
                return true;
            } else if (args[0].equalsIgnoreCase("disable")) {
                // Without customtabs.disable the sender gets a message but the method still
                // returns true, so Bukkit shows no usage text.
                if(sender.hasPermission("customtabs.disable")) {
                    sender.sendMessage("§c§lCustomTabs §ePlugin disabled, to re-enable do /reload");
                    Bukkit.getPluginManager().disablePlugin(plugin);
                    return true;
                } else {
                    sender.sendMessage("§cFor doing this command you need the permission:§4 customtabs.disable");
                    return true;
                }
            } else if (args[0].equalsIgnoreCase("reload")){
                if(sender.hasPermission("customtabs.reload")) {
                    // Reloads the JavaPlugin configuration, which the listeners read through
                    // plugin.getConfig(); the ConfigFile held by CustomTabs is not touched here.
                    plugin.reloadConfig();
                    sender.sendMessage("§c§lCustomTabs §eReload completed!");
                    return true;
                } else {
                    sender.sendMessage("§cFor doing this command you need the permission:§4 customtabs.reload");
                    return true;
                }
            } else {
                sender.sendMessage("§cError, use /ct for help.");
                return false;
            }
        } else {
            sender.sendMessage("§cError, use /ct for help.");
            return false;
        }
    }

    // default help message
    private void sendHelpMessage(CommandSender sender){
        // The lines are sent one message each, in this order.
        List<String> messages = Arrays.asList(
                "§c§lCustomTabs§2§l §eCommands List:",
                "§b /ct info §7- Shows plugin information.",
                "§b /ct reload §7- Reloads the plugin configuration file.",
                "§b /ct disable §7- Disables the plugin.");
        messages.forEach(sender::sendMessage);
    }
}
