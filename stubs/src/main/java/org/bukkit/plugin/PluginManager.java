// Stand-in: which plug-ins are enabled, and their event listeners.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * registerEvents ignores the plug-in, so listeners outlive disablePlugin, unlike Bukkit, and
 * callEvent runs every matching handler, ignoring priority and ignoreCancelled.
 */
public class PluginManager {
    private final Set<String> enabled = new HashSet<>();
    private final List<Listener> listeners = new ArrayList<>();

    public PluginManager(boolean protocolLib) {
        if (protocolLib) enabled.add("ProtocolLib");
    }

    public boolean isPluginEnabled(String name) {
        return enabled.contains(name);
    }

    public void enablePlugin(JavaPlugin plugin) {
        enabled.add(plugin.getName());
        plugin.onEnable();
    }

    public void disablePlugin(JavaPlugin plugin) {
        if (enabled.remove(plugin.getName())) plugin.onDisable();
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public void callEvent(Object event) throws ReflectiveOperationException {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }
}
