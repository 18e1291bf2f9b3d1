/* Stand-in for Bukkit's API: the order handlers are called in, lowest first. */
package org.bukkit.event;

public enum EventPriority {
    /**
     * Bukkit also has LOW, HIGH, HIGHEST and MONITOR.
     */
    LOWEST, NORMAL
}
