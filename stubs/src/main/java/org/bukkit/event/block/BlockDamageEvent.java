// Stand-in: a player starts digging a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * Carries no item or insta-break flag and cannot be cancelled, unlike Bukkit's.
 */
public class BlockDamageEvent {
    private final Player player;
    private final Block block;

    public BlockDamageEvent(Player player, Block block) {
        this.player = player;
        this.block = block;
    }

    public Player getPlayer() {
        return player;
    }

    public Block getBlock() {
        return block;
    }
}
