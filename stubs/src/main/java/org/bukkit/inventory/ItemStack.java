// Bukkit API stand-in, not the real server.
package org.bukkit.inventory;

import org.bukkit.Material;

public record ItemStack(Material type) {

    public Material getType() {
        return type;
    }
}
