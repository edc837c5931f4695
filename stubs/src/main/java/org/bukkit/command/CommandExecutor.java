// Stand-in: what runs a plug-in's command.
package org.bukkit.command;

import org.bukkit.entity.Player;

public interface CommandExecutor {
    /**
     * Takes a Player where Bukkit passes a CommandSender and a Command.
     */
    boolean onCommand(Player sender, PluginCommand command, String label, String[] args);
}
