/*
 * Plugin entry point that writes the default config if none exists, registers the CustomTabs
 * command executor and the command-list filter, then picks one of two ProtocolLib tab-complete
 * packet listeners. The choice depends on whether the server version string contains 1.13, 1.14,
 * 1.15 or 1.16. Without ProtocolLib, a server whose version string matches none of those four
 * disables the plugin. On disable, ProtocolLib listeners owned by the plugin are removed.
 */
package net.raldatec.customtabcomplete;

import java.io.File;

import net.raldatec.customtabcomplete.commands.CommandCustomTabs;
import net.raldatec.customtabcomplete.hooks.ProtocolLibHook;
import net.raldatec.customtabcomplete.listeners.SuggestionsManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class CustomTabs extends JavaPlugin {

    @Override
    public void onEnable() {

        // Defaults are copied only when no config.yml exists in the data folder, so a file already
        // on disk is left as it is.
        if (!new File(this.getDataFolder(), "config.yml").exists()) {
            getConfig().options().copyDefaults(true);
            saveDefaultConfig();
        }

        new CommandCustomTabs(this);
        new SuggestionsManager(this);

        if (this.getServer().getPluginManager().getPlugin("ProtocolLib") != null) {
            this.getLogger().info("ProtocolLib detected");
            // The version is matched with contains on the whole version string, so a string
            // containing 1.16 takes the legacy hook and any other string takes hookClient.
            if (this.getServer().getVersion().contains("1.13") || this.getServer().getVersion().contains("1.14") || this.getServer().getVersion().contains("1.15") || this.getServer().getVersion().contains("1.16")) {
                ProtocolLibHook.hookLegacyClient(this);
            } else {
                ProtocolLibHook.hookClient(this);
            }
            this.getLogger().info("Hooked into ProtocolLib");
            this.getLogger().info("Successfully enabled");
        }
        else {
            this.getLogger().info("ProtocolLib not detected");
            if (this.getServer().getVersion().contains("1.13") || this.getServer().getVersion().contains("1.14") || this.getServer().getVersion().contains("1.15") || this.getServer().getVersion().contains("1.16")) {
                this.getLogger().warning("ProtocolLib is recomended if hosting legacy clients");
                this.getLogger().info("Successfully enabled");
            }
            else {
                this.getLogger().warning("ProtocolLib is rquired for servers running below minecraft version 1.13.");
                Bukkit.getPluginManager().disablePlugin(this);
            }
        }
    }

    @Override
    public void onDisable() {

        // Listeners are removed only when ProtocolLib is present, matching the check that decided
        // at startup whether any were added.
        if (this.getServer().getPluginManager().getPlugin("ProtocolLib") != null) {
            ProtocolLibHook.disable(this);
        }
    }
}
