package org.bukkit.event.player;

import java.util.Collection;

import org.bukkit.entity.Player;

/**
 * Stand-in for the Bukkit server API, which is not served here: fired when the server sends a
 * player its command list. What is left in getCommands() is what the player gets.
 */
public class PlayerCommandSendEvent {

    private final Player player;
    private final Collection<String> commands;

    public PlayerCommandSendEvent(Player player, Collection<String> commands) {
        this.player = player;
        this.commands = commands;
    }

    public Player getPlayer() {
        return player;
    }

    public Collection<String> getCommands() {
        return commands;
    }
}
