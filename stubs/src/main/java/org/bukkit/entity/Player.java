package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/**
 * Stand-in for the Bukkit server API, which is not served here: an online player.
 */
public interface Player extends CommandSender {

    Player getPlayer();
}
