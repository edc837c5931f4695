// Stand-in: a 16 x 16 column of a world.
package org.bukkit;

import org.bukkit.block.Block;

public class Chunk {
    private final World world;
    private final int x, z;

    public Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public World getWorld() {
        return world;
    }

    // x and z are within the chunk (0 to 15), y is the world's
    public Block getBlock(int x, int y, int z) {
        return world.getBlockAt((this.x << 4) + x, y, (this.z << 4) + z);
    }
}
