package net.raldatec.customtabcomplete.bungeecord.files;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public abstract class FileManagerBungee {

    private final File file;
    private Configuration configuration;

    /**
     * Creates the file when it is absent and loads it, then create() adds whatever defaults it is
     * missing.
     */
    public FileManagerBungee(File file) {
        this.file = file;
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        reload();
        create();
    }

    public abstract void create();

    // read the file again
    public void reload() {
        try {
            configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // write the configuration back to its file
    public void save() {
        try {
            ConfigurationProvider.getProvider(YamlConfiguration.class).save(configuration, file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean sectionExists(String path) {
        return configuration.contains(path);
    }

    public void set(String path, Object value) {
        configuration.set(path, value);
    }

    public boolean getBoolean(String path) {
        return configuration.getBoolean(path);
    }
}
