package net.raldatec.customtabcomplete.bukkit.files;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class FileManager {

    private final File file;
    private final FileConfiguration config;

    /**
     * Loads the file, then create() adds whatever defaults it is missing.
     */
    public FileManager(File file) {
        this.file = file;
        this.config = YamlConfiguration.loadConfiguration(file);
        create();
    }

    public abstract void create();

    public FileConfiguration getConfig() {
        return config;
    }

    // write the configuration back to its file
    public void save() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
