/*
 * Runs the cleaner plug-in end to end on the stub server. Each test writes an optional config.yml
 * into a temporary folder and builds a Server, which loads and enables the plug-in. The test then
 * drops items, advances ticks and dispatches /cleaner commands. A fake sender collects replies, a
 * filter on the plug-in's logger collects log lines, and assertions check which items remain and
 * what was said or logged. start must run first in every test, because run, drop and items all use
 * the server it creates.
 */
package com.norvatia.cleaner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CleanerPluginTest {

    /**
     * Held in a static field because LogManager keeps loggers only weakly, so without it the
     * logger and its filter could be collected. Logger.getLogger returns one logger per name, so
     * this is the plug-in's logger as long as plugin.yml names it CleanerPlugin.
     */
    static final Logger LOG = Logger.getLogger("CleanerPlugin");
    /**
     * Static and shared by every test, so start clears it before each server is built.
     */
    static final List<String> logged = new ArrayList<>();

    static {
        // The filter sees every record at any level, and List.add returns true, so records are
        // still published as usual.
        LOG.setFilter(record -> logged.add(record.getMessage()));
    }

    @TempDir
    Path dir;
    Server server;
    final List<String> said = new ArrayList<>();
    /**
     * JUnit makes a new instance for each test, so this starts out true in every test.
     * hasPermission gives this one answer for any permission.
     */
    boolean admin = true;
    final CommandSender sender = new CommandSender() {
        public void sendMessage(String message) {
            said.add(message);
        }

        public boolean hasPermission(String permission) {
            return admin;
        }
    };

    /**
     * With null, no file is written, so the plug-in runs on whatever config it writes itself on
     * enable. Calling start again builds a second server on the same folder without shutting down
     * the first.
     */
    void start(String config) throws Exception {
        if (config != null) {
            Files.createDirectories(dir.resolve("plugins/CleanerPlugin"));
            Files.writeString(dir.resolve("plugins/CleanerPlugin/config.yml"), config);
        }
        logged.clear();
        // The constructor points Bukkit.server at this new server, so any earlier server is no
        // longer the one the plug-in's Bukkit calls reach.
        server = new Server(dir);
    }

    String run(String line) {
        // Cleared first, so the result holds only this command's replies, joined by newlines.
        said.clear();
        server.dispatchCommand(sender, line);
        return String.join("\n", said);
    }

    void drop(Material... materials) {
        for (Material material : materials) {
            server.getWorlds().get(0).dropItem(new ItemStack(material));
        }
    }

    List<Material> items() {
        // The cast holds only because these tests spawn nothing but dropped items. Order is drop
        // order, with removed items left out.
        return server.getWorlds().get(0).getEntities().stream().map(e -> ((Item) e).getItemStack().getType()).toList();
    }

    @Test
    void startAndStop() throws Exception {
        start(null);
        assertTrue(Files.exists(dir.resolve("plugins/CleanerPlugin/config.yml")));
        assertTrue(logged.contains("§a[CleanerPlugin] Enabled! Cleaning every 600 seconds."));
        assertEquals(1, server.getPendingTasks().size());
        server.shutdown();
        assertTrue(server.getPendingTasks().isEmpty());
        assertTrue(logged.contains("§c[CleanerPlugin] Disabled!"));
        // 30 ticks at 20 per second is 1.5, shown as 1, so the reported seconds are truncated.
        start("cleanup-interval-ticks: 30\n");
        assertTrue(logged.contains("§a[CleanerPlugin] Enabled! Cleaning every 1 seconds."));
    }

    @Test
    void timedSweep() throws Exception {
        start("cleanup-interval-ticks: 100\nitem-lifespan-ticks: 200\nlog-cleanup: true\nblacklist-items: [DIAMOND]\n");
        drop(Material.DIRT, Material.DIAMOND);
        server.tick(100);
        drop(Material.STONE);
        // The first sweep at tick 100 removes nothing, since every item is younger than the
        // 200-tick lifespan.
        assertEquals(3, items().size());
        server.tick(100);
        // At the second sweep, dirt and diamond have lived 200 ticks and stone 100. Dirt goes, so
        // an age equal to the lifespan is old enough; diamond stays because it is blacklisted, and
        // stone is too young.
        assertEquals(List.of(Material.DIAMOND, Material.STONE), items());
        assertTrue(logged.contains("§eAutocleaned §b1§e items."));
    }

    @Test
    void cleanAndPermissions() throws Exception {
        // Timed cleaning is off here, so this also shows that a manual clean does not depend on
        // the enabled flag.
        start("enabled: false\nblacklist-items: [DIAMOND]\n");
        drop(Material.DIRT, Material.DIAMOND);
        admin = false;
        for (String subcommand : List.of("clean", "reload", "enable", "disable")) {
            assertEquals("§cNo permission!", run("cleaner " + subcommand));
        }
        // Both items are still there, so none of the refused subcommands did any work.
        assertEquals(2, items().size());
        admin = true;
        assertEquals("§aManual cleanup executed!", run("cleaner clean"));
        assertEquals(List.of(Material.DIAMOND), items());
        assertTrue(logged.contains("§aManual clean: removed §b1§a items."));
    }

    @Test
    void reloadReadsEditedConfigAndReplacesTheTimer() throws Exception {
        start("cleanup-interval-ticks: 100\nitem-lifespan-ticks: 0\n");
        // The file is changed after startup, so the new values can only come from the reload.
        Files.writeString(dir.resolve("plugins/CleanerPlugin/config.yml"), "cleanup-interval-ticks: 200\nitem-lifespan-ticks: 0\n");
        assertEquals("§aCleanerPlugin reloaded!", run("cleaner reload"));
        assertTrue(run("cleaner status").contains("§aInterval: 10s"));
        drop(Material.DIRT);
        // The old 100-tick timer would have fired at tick 100 and, with a lifespan of 0, removed
        // the dirt. The dirt surviving 199 ticks shows reload cancelled that timer and started a
        // 200-tick one.
        server.tick(199);
        assertEquals(1, items().size());
        server.tick(1);
        assertEquals(0, items().size());
    }

    @Test
    void statusForAnySenderInAnyCase() throws Exception {
        // 100 ticks shows as 5s and 40 ticks as 2s, and the two blacklist entries give the count
        // of 2.
        start("cleanup-interval-ticks: 100\nitem-lifespan-ticks: 40\nlog-cleanup: true\nblacklist-items: [DIAMOND, STONE]\n");
        admin = false;
        // A non-admin sender and the capitalised "Status" show that status needs no permission and
        // that subcommands match in any case.
        assertEquals("§6=== CleanerPlugin Status ===\n§aEnabled: true\n§aInterval: 5s\n§aItem Lifespan: 2s\n§aLogging: true\n"
                + "§aBlacklisted Items: 2", run("cleaner Status"));
    }

    @Test
    void disableAndEnable() throws Exception {
        start("cleanup-interval-ticks: 10\nitem-lifespan-ticks: 0\n");
        assertEquals("§cCleanerPlugin disabled!", run("cleaner disable"));
        // The restart reuses the folder and its config.yml untouched. The dirt surviving 10 ticks
        // below shows that the disabled state lasted across the restart.
        start(null);
        drop(Material.DIRT);
        server.tick(10);
        assertEquals(1, items().size());
        assertEquals("§aCleanerPlugin enabled!", run("cleaner enable"));
        server.tick(10);
        assertEquals(0, items().size());
    }

    @Test
    void usageAndUnknownSubcommand() throws Exception {
        start(null);
        assertEquals("§c/cleaner <clean|reload|status|enable|disable>", run("cleaner"));
        assertEquals("§cUnknown command. Use: /cleaner <clean|reload|status|enable|disable>", run("cleaner foo"));
    }
}
