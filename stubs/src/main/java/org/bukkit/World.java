/* Stand-in for Bukkit's API: the one world, a record of the blocks placed in it. */
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {

    private final Map<String, Material> blocks = new HashMap<>();

    public Block getBlockAt(Location location) {
        return new Block(blocks, location.getBlockX() + " " + location.getBlockY() + " " + location.getBlockZ());
    }
}
