/*
 * Proxy plugin entry point. On enable it makes sure the plugins/CustomTabs directory exists and
 * builds the config wrapper, then creates the command and the suggestion listener, which register
 * themselves. Both later read the config back through getConfigFile.
 */
package net.raldatec.customtabcomplete.bungeecord;

import java.io.File;

import net.md_5.bungee.api.plugin.Plugin;
import net.raldatec.customtabcomplete.bungeecord.commands.CommandsCustomTabsBungee;
import net.raldatec.customtabcomplete.bungeecord.files.ConfigFileBungee;
import net.raldatec.customtabcomplete.bungeecord.files.FileManagerBungee;
import net.raldatec.customtabcomplete.bungeecord.listeners.SuggestionsManagerBungee;

public class CustomTabsBungee extends Plugin {
    private FileManagerBungee configFile;

    @Override
    public void onEnable() {
        setupFiles();
        // Commands
        new CommandsCustomTabsBungee(this);
        // Setup Listeners
        new SuggestionsManagerBungee(this);
    }

    private void setupFiles() {
        // Directory
        File directory = new File("plugins/CustomTabs");
        if (!directory.isDirectory()) {
            // mkdir makes only the last directory, so the plugins parent must already exist.
            directory.mkdir();
        }
        // Files
        this.configFile = new ConfigFileBungee();
    }

    /**
     * Stays null until onEnable has run setupFiles.
     */
    public FileManagerBungee getConfigFile() {
        return this.configFile;
    }
}
