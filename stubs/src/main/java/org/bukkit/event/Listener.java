// Stand-in: the mark of a class with event handlers.
package org.bukkit.event;

public interface Listener {
}
