// Bukkit API stand-in, not the real server.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {

    private final List<Entity> entities = new ArrayList<>();

    /** A copy, so that entities may be removed while it is walked. */
    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public Item dropItem(ItemStack stack) {
        return new Item(entities, stack);
    }
}
