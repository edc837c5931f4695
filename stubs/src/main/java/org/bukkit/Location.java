// Stand-in: a block position.
package org.bukkit;

/**
 * Keeps whole numbers and no world, unlike Bukkit's.
 */
public class Location {
    private final int x, y, z;

    public Location(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getBlockX() {
        return x;
    }

    public int getBlockY() {
        return y;
    }

    public int getBlockZ() {
        return z;
    }
}
