// Bukkit API stand-in, not the real server.
package org.bukkit;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

/** Also its own scheduler and plugin manager. */
public class Server {

    private final List<World> worlds = List.of(new World());
    private final List<BukkitTask> tasks = new ArrayList<>();
    private final JavaPlugin plugin;

    /** Loads and enables the plug-in that plugin.yml names; its data folder is root/plugins/NAME. */
    public Server(Path root) throws ReflectiveOperationException {
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, root.resolve("plugins").resolve(name), (Map<String, ?>) description.get("commands"));
        enablePlugin(plugin);
    }

    public Server getPluginManager() {
        return this;
    }

    public List<World> getWorlds() {
        return worlds;
    }

    /**
     * The owner argument is ignored here, whereas Bukkit's scheduler records it so that a
     * plug-in's tasks can be cancelled together.
     */
    public BukkitTask runTaskTimer(JavaPlugin owner, Runnable task, long delay, long period) {
        BukkitTask timer = new BukkitTask(task, delay, period);
        tasks.add(timer);
        return timer;
    }

    public List<BukkitTask> getPendingTasks() {
        tasks.removeIf(BukkitTask::isCancelled);
        return tasks;
    }

    public void enablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(true);
    }

    /**
     * Only switches the enabled state and so runs onDisable. Bukkit's plugin manager also cancels
     * the plug-in's scheduled tasks, which here stay pending unless the plug-in cancels them
     * itself.
     */
    public void disablePlugin(JavaPlugin plugin) {
        plugin.setEnabled(false);
    }

    public void shutdown() {
        disablePlugin(plugin);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            worlds.forEach(world -> world.getEntities().forEach(entity -> entity.setTicksLived(entity.getTicksLived() + 1)));
            getPendingTasks().forEach(BukkitTask::tick);
        }
    }

    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        Command command = plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        Server server = new Server(Path.of(""));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String line = in.nextLine();
            String[] words = line.split(" ");
            if (words[0].equals("drop")) {
                server.worlds.get(0).dropItem(new ItemStack(Material.valueOf(words[1])));
            } else if (words[0].equals("tick")) {
                server.tick(Integer.parseInt(words[1]));
            } else {
                server.dispatchCommand(System.out::println, line);
            }
        }
        server.shutdown();
    }
}
