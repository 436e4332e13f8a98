// Bukkit API stand-in, not the real server.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    /** The console has every permission; a sender that lacks one overrides this. */
    default boolean hasPermission(String permission) {
        return true;
    }
}
