// Stand-in: a world's blocks held in memory, STONE where nothing was set.
package org.bukkit;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;

/**
 * Heights are fixed at -64 to 320, and a chunk counts as loaded only after getChunkAt, never
 * unloading.
 */
public class World {
    private final String name;
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    private final Set<List<Integer>> loadedChunks = new HashSet<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getMinHeight() {
        return -64;
    }

    public int getMaxHeight() {
        return 320;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Map<List<Integer>, Material> getBlocks() {
        return blocks;
    }

    // Loads the chunk, as the server does
    public Chunk getChunkAt(int x, int z) {
        loadedChunks.add(List.of(x, z));
        return new Chunk(this, x, z);
    }

    public boolean isChunkLoaded(int x, int z) {
        return loadedChunks.contains(List.of(x, z));
    }
}
