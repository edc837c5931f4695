// Stand-in for ProtocolLib: hands packets to their listeners.
package com.comphenix.protocol;

import java.util.ArrayList;
import java.util.List;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Unlike ProtocolLib, sending only runs the matching listeners in the order they were added, and
 * nothing reaches the player.
 */
public class ProtocolManager {
    private final List<PacketAdapter> listeners = new ArrayList<>();

    public void addPacketListener(PacketAdapter listener) {
        listeners.add(listener);
    }

    public void removePacketListeners(JavaPlugin plugin) {
        listeners.removeIf(listener -> listener.getPlugin() == plugin);
    }

    public void sendServerPacket(Player player, PacketContainer packet) {
        PacketEvent event = new PacketEvent(player, packet);
        for (PacketAdapter listener : listeners) {
            if (listener.getTypes().contains(packet.getType())) listener.onPacketSending(event);
        }
    }
}
