package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit server API, which is not served here: the base of a plug-in's main
 * class. The loading server names it with init; its data folder is plugins/NAME, and getConfig()
 * loads config.yml from there the first time it is called.
 */
public abstract class JavaPlugin implements Plugin {

    private Server server;
    private String name;
    private Logger logger;
    private FileConfiguration config;
    private boolean enabled;

    public void init(Server server, String name) {
        this.server = server;
        this.name = name;
        // Log lines carry the plug-in's name, as the server prints them.
        this.logger = new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                record.setMessage("[" + name + "] " + record.getMessage());
                super.log(record);
            }
        };
        logger.setParent(server.getLogger());
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    public File getDataFolder() {
        return new File("plugins", name);
    }

    public PluginCommand getCommand(String name) {
        return server.getPluginCommand(name);
    }

    @Override
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "config.yml"));
    }

    // Copies the jar's config.yml into the data folder when the folder has none.
    public void saveDefaultConfig() {
        File file = new File(getDataFolder(), "config.yml");
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            if (in != null && !file.exists()) {
                getDataFolder().mkdirs();
                Files.copy(in, file.toPath());
            }
        } catch (IOException e) {
            logger.warning("Could not save config.yml: " + e);
        }
    }
}
