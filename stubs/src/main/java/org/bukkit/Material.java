/* Stand-in for Bukkit's API: the block types the plug-in places, and AIR where none is. */
package org.bukkit;

public enum Material {
    AIR, DIAMOND_BLOCK, DIRT, GOLD_BLOCK, IRON_BLOCK, REDSTONE_TORCH_ON, TNT
}
