// Stand-in: an event handler's priority.
package org.bukkit.event;

/**
 * Only MONITOR; Bukkit also has LOWEST to HIGHEST.
 */
public enum EventPriority {
    MONITOR
}
