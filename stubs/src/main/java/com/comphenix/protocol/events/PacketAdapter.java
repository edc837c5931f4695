// Stand-in for ProtocolLib: a packet listener.
package com.comphenix.protocol.events;

import java.util.List;

import com.comphenix.protocol.PacketType;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Takes a JavaPlugin where ProtocolLib takes any Plugin.
 */
public abstract class PacketAdapter {
    private final JavaPlugin plugin;
    private final List<PacketType> types;

    public PacketAdapter(JavaPlugin plugin, PacketType... types) {
        this.plugin = plugin;
        this.types = List.of(types);
    }

    public JavaPlugin getPlugin() {
        return plugin;
    }

    public List<PacketType> getTypes() {
        return types;
    }

    public void onPacketSending(PacketEvent event) {
    }
}
