// Bukkit API stand-in, not the real server.
package org.bukkit;

import java.util.List;

public final class Bukkit {

    static Server server;

    public static Server getScheduler() {
        return server;
    }

    public static List<World> getWorlds() {
        return server.getWorlds();
    }
}
