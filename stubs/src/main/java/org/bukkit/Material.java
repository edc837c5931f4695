// Stand-in: the block types that the plug-in and the stand-in server use.
package org.bukkit;

import org.bukkit.block.data.BlockData;

/**
 * Holds only these types, so Material.valueOf throws for any other block name, as in setblock.
 */
public enum Material {
    AIR, STONE, DEEPSLATE, GLASS,
    DIAMOND_ORE, DEEPSLATE_DIAMOND_ORE, EMERALD_ORE, DEEPSLATE_EMERALD_ORE,
    GOLD_ORE, DEEPSLATE_GOLD_ORE, IRON_ORE, DEEPSLATE_IRON_ORE,
    COAL_ORE, DEEPSLATE_COAL_ORE, LAPIS_ORE, DEEPSLATE_LAPIS_ORE,
    REDSTONE_ORE, DEEPSLATE_REDSTONE_ORE, COPPER_ORE, DEEPSLATE_COPPER_ORE,
    ANCIENT_DEBRIS;

    public boolean isAir() {
        return this == AIR;
    }

    public boolean isOccluding() {
        return this != AIR && this != GLASS;
    }

    public BlockData createBlockData() {
        return new BlockData(this);
    }
}
