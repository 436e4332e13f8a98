/*
 * Removes dropped item entities from every loaded world. On enable it writes the default config,
 * builds the ConfigManager and the CommandHandler that shares it, then schedules a repeating
 * sweep. The sweep removes items older than the configured lifespan unless their material is
 * blacklisted. cleanNow runs the same sweep at once for the clean command, without the age check
 * or the enabled flag.
 */
package com.norvatia.cleaner;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class CleanerPlugin extends JavaPlugin {

    private BukkitTask cleanupTask;
    private ConfigManager configManager;
    private CommandHandler commandHandler;

    @Override
    public void onEnable() {
        // Runs before the ConfigManager is built, so a missing config.yml is written from the
        // bundled defaults before it is read.
        saveDefaultConfig();
        this.configManager = new ConfigManager(this);
        this.commandHandler = new CommandHandler(this, configManager);
        
        getCommand("cleaner").setExecutor(commandHandler);
        
        startCleanupTask();
        getLogger().info("§a[CleanerPlugin] Enabled! Cleaning every " + (configManager.getCleanupIntervalTicks() / 20) + " seconds.");
    }

    @Override
    public void onDisable() {
        // cleanupTask stays null if onEnable stopped before scheduling.
        if (cleanupTask != null) {
            cleanupTask.cancel();
        }
        getLogger().info("§c[CleanerPlugin] Disabled!");
    }

    private void startCleanupTask() {
        // The interval is read once here and used as both delay and period. The first sweep runs
        // one interval after enable, and a changed interval only takes effect after a reload.
        this.cleanupTask = Bukkit.getScheduler().runTaskTimer(this, () -> {
            // The flag only skips the sweep; the timer itself keeps firing.
            if (!configManager.isEnabled()) {
                return;
            }

            int cleaned = 0;
            for (World world : Bukkit.getWorlds()) {
                for (Entity entity : world.getEntities()) {
                    if (entity instanceof Item) {
                        Item item = (Item) entity;
                        long ticksLived = item.getTicksLived();
                        
                        // Only items older than the configured lifespan are removed
                        long itemLifespan = configManager.getItemLifespanTicks();
                        // With 12000 for both settings, an item at 11999 ticks survives this pass
                        // and is removed on the next, at 23999, so an item can live almost two
                        // lifespans.
                        if (ticksLived >= itemLifespan) {
                            if (configManager.shouldCleanItem(item.getItemStack().getType())) {
                                item.remove();
                                cleaned++;
                            }
                        }
                    }
                }
            }

            if (configManager.logCleanup() && cleaned > 0) {
                getLogger().info("§eAutocleaned §b" + cleaned + "§e items.");
            }
        }, configManager.getCleanupIntervalTicks(), configManager.getCleanupIntervalTicks());
    }

    public void cleanNow() {
        int cleaned = 0;
        for (World world : Bukkit.getWorlds()) {
            for (Entity entity : world.getEntities()) {
                if (entity instanceof Item) {
                    Item item = (Item) entity;
                    if (configManager.shouldCleanItem(item.getItemStack().getType())) {
                        item.remove();
                        cleaned++;
                    }
                }
            }
        }
        getLogger().info("§aManual clean: removed §b" + cleaned + "§a items.");
    }
}
