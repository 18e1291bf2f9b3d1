/* Stand-in for Bukkit's API: a player, with a name, an op flag and a place in the world. */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class Player {

    public final String name;
    public final List<String> messages = new ArrayList<>();
    public boolean op;
    public Location location;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public boolean isOp() {
        return op;
    }

    public Location getLocation() {
        return new Location(location.getWorld(), location.getX(), location.getY(), location.getZ());
    }

    /**
     * Also prints to standard output, which Bukkit's Player does not.
     */
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + message);
    }
}
