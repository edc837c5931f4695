// Stand-in: a block of a world.
package org.bukkit.block;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

/**
 * Unset positions read as STONE, and setType only stores the type, with none of the physics or
 * neighbour updates that Bukkit applies.
 */
public class Block {
    private final World world;
    private final int x, y, z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return world.getBlocks().getOrDefault(List.of(x, y, z), Material.STONE);
    }

    public void setType(Material type) {
        world.getBlocks().put(List.of(x, y, z), type);
    }

    public Block getRelative(int modX, int modY, int modZ) {
        return new Block(world, x + modX, y + modY, z + modZ);
    }

    public BlockData getBlockData() {
        return getType().createBlockData();
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(x, y, z);
    }
}
