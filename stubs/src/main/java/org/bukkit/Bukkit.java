// Stand-in: the server API's entry point.
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Each start replaces both, dropping listeners and queued tasks; Bukkit has no start.
 */
public final class Bukkit {
    private static PluginManager pluginManager;
    private static BukkitScheduler scheduler;

    public static void start(boolean protocolLib) {
        pluginManager = new PluginManager(protocolLib);
        scheduler = new BukkitScheduler();
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }
}
