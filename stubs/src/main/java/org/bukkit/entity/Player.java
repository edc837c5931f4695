// Stand-in: an online player; what it is sent is printed and kept for tests.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public class Player {
    private final String name;
    private final UUID uniqueId = UUID.randomUUID();
    private final World world;
    private final List<String> received = new ArrayList<>();
    private boolean op = true;

    public Player(String name, World world) {
        this.name = name;
        this.world = world;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public World getWorld() {
        return world;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    // No permissions plug-in: an op has every permission, anyone else none
    public boolean hasPermission(String permission) {
        return op;
    }

    public void sendMessage(String message) {
        received.add(message);
        System.out.println("[" + name + "] " + message);
    }

    /**
     * Recorded as the text "block x y z TYPE", which the tests compare.
     */
    public void sendBlockChange(Location at, BlockData data) {
        sendMessage("block " + at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ() + " " + data.getMaterial());
    }

    public List<String> getReceived() {
        return received;
    }
}
