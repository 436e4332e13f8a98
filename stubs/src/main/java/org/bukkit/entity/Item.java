// Bukkit API stand-in, not the real server.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.inventory.ItemStack;

public class Item extends Entity {

    private final ItemStack stack;

    public Item(List<Entity> world, ItemStack stack) {
        super(world);
        this.stack = stack;
    }

    public ItemStack getItemStack() {
        return stack;
    }
}
