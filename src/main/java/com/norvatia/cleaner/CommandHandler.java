/*
 * Dispatches the /cleaner subcommands. The first argument, lowercased, picks a branch. clean,
 * reload, enable and disable require cleaner.admin, while status needs no permission. clean calls
 * back into the plugin's sweep, enable and disable set and save the flag through the shared
 * ConfigManager, and status reports the current settings. Every branch returns true, so Bukkit
 * never prints the command's usage text itself.
 */
package com.norvatia.cleaner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandHandler implements CommandExecutor {

    private final CleanerPlugin plugin;
    private final ConfigManager configManager;

    public CommandHandler(CleanerPlugin plugin, ConfigManager configManager) {
        this.plugin = plugin;
        this.configManager = configManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (args.length == 0) {
            sender.sendMessage("§c/cleaner <clean|reload|status|enable|disable>");
            return true;
        }

        // Lowercasing makes CLEAN and Clean reach the same branch; arguments after the first are
        // ignored.
        String subcommand = args[0].toLowerCase();

        switch (subcommand) {
            case "clean":
                if (!sender.hasPermission("cleaner.admin")) {
                    sender.sendMessage("§cNo permission!");
                    return true;
                }
                // Removes every item whose material is not blacklisted, whatever its age and even
                // while the timer's flag is off.
                plugin.cleanNow();
                sender.sendMessage("§aManual cleanup executed!");
                return true;

            case "reload":
                if (!sender.hasPermission("cleaner.admin")) {
                    sender.sendMessage("§cNo permission!");
                    return true;
                }
                // getConfig keeps what it read, so config.yml is read again first.
                // Disable must come first, because enabling an already enabled plugin does
                // nothing. Disabling cancels the timer, and enabling runs onEnable again. That
                // builds a new ConfigManager and handler and schedules a fresh timer at the
                // current interval.
                configManager.reloadConfig();
                plugin.getServer().getPluginManager().disablePlugin(plugin);
                plugin.getServer().getPluginManager().enablePlugin(plugin);
                sender.sendMessage("§aCleanerPlugin reloaded!");
                return true;

            case "status":
                sender.sendMessage("§6=== CleanerPlugin Status ===");
                sender.sendMessage("§aEnabled: " + configManager.isEnabled());
                // Ticks are shown as seconds with integer division at 20 ticks per second, so
                // 12000 shows as 600s and 30 shows as 1s.
                sender.sendMessage("§aInterval: " + (configManager.getCleanupIntervalTicks() / 20) + "s");
                sender.sendMessage("§aItem Lifespan: " + (configManager.getItemLifespanTicks() / 20) + "s");
                sender.sendMessage("§aLogging: " + configManager.logCleanup());
                // Counts the entries in blacklist-items as written, whether or not each names a
                // real material.
                sender.sendMessage("§aBlacklisted Items: " + configManager.getBlacklistSize());
                return true;

            case "enable":
                if (!sender.hasPermission("cleaner.admin")) {
                    sender.sendMessage("§cNo permission!");
                    return true;
                }
                // Only sets the flag the timer checks and saves it to config.yml; the timer is not
                // rescheduled or restarted.
                configManager.setEnabled(true);
                sender.sendMessage("§aCleanerPlugin enabled!");
                return true;

            case "disable":
                if (!sender.hasPermission("cleaner.admin")) {
                    sender.sendMessage("§cNo permission!");
                    return true;
                }
                configManager.setEnabled(false);
                sender.sendMessage("§cCleanerPlugin disabled!");
                return true;

            default:
                sender.sendMessage("§cUnknown command. Use: /cleaner <clean|reload|status|enable|disable>");
                return true;
        }
    }
}
