/*
 * Handles the proxy command CustomTabsBungee, alias ctb, which shows help, shows plugin info or
 * reloads the config. Sub-commands are matched case-insensitively, so "/ctb RELOAD" reloads too.
 */
package net.raldatec.customtabcomplete.bungeecord.commands;

import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Command;
import net.raldatec.customtabcomplete.bungeecord.CustomTabsBungee;

public class CommandsCustomTabsBungee extends Command {
    private CustomTabsBungee plugin;
    public CommandsCustomTabsBungee(CustomTabsBungee plugin) {
        // The arguments are the command name, an empty permission string and the single alias ctb.
        super("CustomTabsBungee", "", "ctb");
        // The command registers itself here, so constructing it is enough to make it live.
        ProxyServer.getInstance().getPluginManager().registerCommand(plugin, this);
        this.plugin = plugin;
    }

    private CustomTabsBungee getPlugin() {
        return this.plugin;
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // Dispatch goes by argument count: none shows help, one picks a sub-command, and two or
        // more get the error line.
        if (args.length == 0) {
            // Help Message
            sendHelpMessage(sender);
            return;
        } else if (args.length == 1) {
            if(args[0].equalsIgnoreCase("help")) {
                // Help Message
                sendHelpMessage(sender);
                return;
            }
            if (args[0].equalsIgnoreCase("info")) {
                // Send Messages
                sender.sendMessage("§c§lCustomTabsBungee§2§l §eCreated by §6Jorvandel§9");
                sender.sendMessage("§eVersion: §60.1");
                return;
            }
            if (args[0].equalsIgnoreCase("reload")) {
                // Only reload is gated, and it checks the node customtabsbungee.disable; help and
                // info need no permission.
                if (sender.hasPermission("customtabsbungee.disable")) {
                    // Reload Config File
                    getPlugin().getConfigFile().reload();
                    // Send Messages
                    sender.sendMessage("§c§lCustomTabs §eReload completed!");
                    return;
                } else {
                    // Send Messages
                    sender.sendMessage("§cFor doing this command you need the permission:§4 customtabsbungee.disable");
                    return;
                }
            }
            // Send Messages
            sender.sendMessage("§cError, use /ct for help.");
            return;
        }else{
            // Send Messages
            sender.sendMessage("§cError, use /ct for help.");
            return;
        }
    }

            private void sendHelpMessage(CommandSender sender) {
        List<String> messages = Arrays.asList("§c§lCustomTabsBungee§2§l §eCommands List:", "§b /ctb info §7- Shows plugin information.", "§b /ctb reload §7- Reloads the plugin configuration file.");
        // Each line is sent as its own message, in list order.
        messages.forEach(sender::sendMessage);
    }
}
