// Stand-in: the task queue, run once a tick by the stand-in server.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<Runnable> tasks = new ArrayList<>();

    public void runTask(JavaPlugin plugin, Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        tasks.forEach(Runnable::run);
        tasks.clear();
    }
}
