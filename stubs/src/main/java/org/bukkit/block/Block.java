/* Stand-in for Bukkit's API: one block of the world. */
package org.bukkit.block;

import java.util.Map;

import org.bukkit.Material;

public class Block {

    private final Map<String, Material> blocks;
    private final String position;

    public Block(Map<String, Material> blocks, String position) {
        this.blocks = blocks;
        this.position = position;
    }

    public Material getType() {
        Material type = blocks.get(position);
        // Positions never set read as AIR; no terrain exists.
        return type == null ? Material.AIR : type;
    }

    public void setType(Material type) {
        blocks.put(position, type);
    }
}
