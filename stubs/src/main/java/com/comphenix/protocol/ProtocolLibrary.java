// Stand-in for ProtocolLib's entry point.
package com.comphenix.protocol;

/**
 * Gives null before start, and each start drops every listener.
 */
public final class ProtocolLibrary {
    private static ProtocolManager manager;

    public static void start() {
        manager = new ProtocolManager();
    }

    public static ProtocolManager getProtocolManager() {
        return manager;
    }
}
