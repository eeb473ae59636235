/*
 * Starts the plugin: creates the data folder and config file, registers the CustomTabs command
 * executor and the command-list listener, then picks a ProtocolLib packet listener by server
 * version. The version test is a substring check of the server version string for 1.13, 1.14, 1.15
 * or 1.16; any other version counts as older. Without ProtocolLib an older server disables the
 * plugin, while a 1.13 to 1.16 server stays enabled. On disable, ProtocolLib listeners registered
 * by this plugin are removed.
 */
package net.raldatec.customtabcomplete.bukkit;

import java.io.File;

import net.raldatec.customtabcomplete.bukkit.commands.CommandCustomTabs;
import net.raldatec.customtabcomplete.bukkit.files.ConfigFile;
import net.raldatec.customtabcomplete.bukkit.files.FileManager;
import net.raldatec.customtabcomplete.bukkit.hooks.ProtocolLibHook;
import net.raldatec.customtabcomplete.bukkit.listeners.SuggestionsManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class CustomTabs extends JavaPlugin {

    private FileManager configFile;

    @Override
    public void onEnable(){
        setupFiles();
        // init commands
        new CommandCustomTabs(this);
        // init vanilla
        new SuggestionsManager(this);

        // hook client
        if(getServer().getPluginManager().getPlugin("ProtocolLib") != null) {
            getLogger().info("ProtocolLib detected");
            // A version string containing none of the four markers, for example one reporting
            // 1.12.2, takes this branch and gets the ClientTabSuggestion listener; 1.13 to 1.16
            // get LegacyClientTabSuggestion.
            if(!getServer().getVersion().contains("1.13")&&!getServer().getVersion().contains("1.14")&&!getServer().getVersion().contains("1.15")&&!getServer().getVersion().contains("1.16")){
                ProtocolLibHook.hookClient(this);
                getLogger().info("Hooked into ProtocolLib Legacy");
            } else {
                ProtocolLibHook.hookLegacyClient(this);
                getLogger().info("Hooked into ProtocolLib");
            }
            getLogger().info("Successfully enabled");
        } else {
            getLogger().info("ProtocolLib not detected");
            if(!getServer().getVersion().contains("1.13")&&!getServer().getVersion().contains("1.14")&&!getServer().getVersion().contains("1.15")&&!getServer().getVersion().contains("1.16")) {
                getLogger().warning("ProtocolLib is rquired for servers running below minecraft version 1.13.");
                // onDisable then finds ProtocolLib absent and unhooks nothing.
                Bukkit.getPluginManager().disablePlugin(this);
            } else {
                getLogger().warning("ProtocolLib is recomended if hosting legacy clients");
                getLogger().info("Successfully enabled");
            }
        }
    }

    @Override
    public void onDisable(){
        // unhook client
        if(getServer().getPluginManager().getPlugin("ProtocolLib") != null) {
            ProtocolLibHook.disable(this);
        }
    }

    private void setupFiles(){
        // A relative path, resolved against the server's working directory; mkdir creates only
        // this last level and its result is not checked.
        File directory = new File("plugins/CustomTabs");
        if(!directory.isDirectory()){
            directory.mkdir();
        }
        // Built after the folder exists because ConfigFile points at config.yml inside it.
        configFile = new ConfigFile();
    }

    public FileManager getConfigFile(){
        return configFile;
    }
}
