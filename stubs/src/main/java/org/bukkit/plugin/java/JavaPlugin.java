// Bukkit API stand-in, not the real server.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {

    private Server server;
    private String name;
    private Path configFile;
    private final Map<String, Command> commands = new HashMap<>();
    private FileConfiguration config;
    private boolean enabled;

    public final void init(Server server, String name, Path folder, Map<String, ?> commands) {
        this.server = server;
        this.name = name;
        this.configFile = folder.resolve("config.yml");
        commands.keySet().forEach(command -> this.commands.put(command, new Command()));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /** Does nothing when the state is unchanged. */
    public final void setEnabled(boolean value) {
        if (enabled != value) {
            enabled = value;
            if (value) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public Server getServer() {
        return server;
    }

    /**
     * A plain named logger, unlike Bukkit's plugin logger, which adds a prefix with the plug-in
     * name to each message.
     */
    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    /** Null for a command that plugin.yml does not declare. */
    public Command getCommand(String name) {
        return commands.get(name);
    }

    /** Read once and kept until reloadConfig. */
    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /**
     * Reads only the file on disk. Bukkit's reloadConfig also sets the bundled config.yml as
     * defaults, so here any missing key falls back to the getter's own default.
     */
    public void reloadConfig() {
        config = new FileConfiguration(configFile);
    }

    public void saveConfig() {
        config.save(configFile);
    }

    /** Copies the bundled config.yml only when no file is there yet. */
    public void saveDefaultConfig() {
        if (!Files.exists(configFile)) {
            try (InputStream bundled = getClass().getResourceAsStream("/config.yml")) {
                Files.createDirectories(configFile.getParent());
                Files.copy(bundled, configFile);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
