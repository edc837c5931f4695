// Stand-in for ProtocolLib: the packet types the plug-in listens to.
package com.comphenix.protocol;

public final class PacketType {
    public static final class Play {
        public static final class Server {
            public static final PacketType MAP_CHUNK = new PacketType();
            public static final PacketType MULTI_BLOCK_CHANGE = new PacketType();
        }
    }
}
