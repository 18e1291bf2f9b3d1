/* Stand-in for Bukkit's API: the static door to the running server. */
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {

    static Server server;

    /**
     * Returns nothing, while Bukkit's returns the number of recipients.
     */
    public static void broadcastMessage(String message) {
        for (Player player : server.players.values()) {
            player.sendMessage(message);
        }
    }
}
