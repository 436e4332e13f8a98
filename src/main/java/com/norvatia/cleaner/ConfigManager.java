/*
 * Reads the cleaner settings from the plugin's config.yml. Every getter except isEnabled asks the
 * loaded configuration on each call and falls back to a default when the key is absent. The
 * enabled flag is cached in a field and written back when it changes. reloadConfig rereads the
 * file and replaces both the configuration and the flag.
 */
package com.norvatia.cleaner;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ConfigManager {

    private final JavaPlugin plugin;
    private FileConfiguration config;
    private boolean enabled;

    public ConfigManager(JavaPlugin plugin) {
        this.plugin = plugin;
        this.config = plugin.getConfig();
        this.enabled = config.getBoolean("enabled", true);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
        // Saving persists the flag, so reloadConfig and the next start read the same value back.
        config.set("enabled", value);
        plugin.saveConfig();
    }

    public long getCleanupIntervalTicks() {
        return config.getLong("cleanup-interval-ticks", 12000);
    }

    public long getItemLifespanTicks() {
        return config.getLong("item-lifespan-ticks", 12000);
    }

    public boolean logCleanup() {
        return config.getBoolean("log-cleanup", false);
    }

    public int getBlacklistSize() {
        return config.getStringList("blacklist-items").size();
    }

    public boolean shouldCleanItem(Material material) {
        List<String> blacklist = config.getStringList("blacklist-items");
        // Matches the material's enum name exactly, so an entry such as diamond does not blacklist
        // DIAMOND.
        return !blacklist.contains(material.toString());
    }

    public void reloadConfig() {
        plugin.reloadConfig();
        this.config = plugin.getConfig();
        this.enabled = config.getBoolean("enabled", true);
    }
}
