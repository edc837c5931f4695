// Stand-in: a command declared in plugin.yml.
package org.bukkit.command;

import org.bukkit.entity.Player;

/**
 * Ignores a false result, where Bukkit shows usage.
 */
public class PluginCommand {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void execute(Player sender, String label, String[] args) {
        if (executor != null) executor.onCommand(sender, this, label, args);
    }
}
