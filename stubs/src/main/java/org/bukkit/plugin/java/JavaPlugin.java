// Stand-in: a plug-in's base class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Plug-ins get their name and folder from init, and reloadConfig sets no defaults from the jar's
 * config.yml, so absent keys take each getter's default; load and save failures are thrown, where
 * Bukkit logs them.
 */
public abstract class JavaPlugin {
    private String name;
    private File configFile;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;

    // The stand-in server hands in what plugin.yml gives
    public void init(String name, File dataFolder, Set<String> commandNames) {
        this.name = name;
        configFile = new File(dataFolder, "config.yml");
        commandNames.forEach(command -> commands.put(command, new PluginCommand()));
    }

    public abstract void onEnable();

    public abstract void onDisable();

    public String getName() {
        return name;
    }

    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public void saveDefaultConfig() {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            configFile.getParentFile().mkdirs();
            if (!configFile.exists()) Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    public void reloadConfig() {
        config = new FileConfiguration();
        try {
            if (configFile.exists()) config.load(configFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
