// Bukkit API stand-in, not the real server.
package org.bukkit.entity;

import java.util.List;

public class Entity {

    private final List<Entity> world;
    private int ticksLived;

    public Entity(List<Entity> world) {
        this.world = world;
        world.add(this);
    }

    public int getTicksLived() {
        return ticksLived;
    }

    /**
     * Allows values under one; Bukkit throws.
     */
    public void setTicksLived(int value) {
        ticksLived = value;
    }

    public void remove() {
        world.remove(this);
    }
}
