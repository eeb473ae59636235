package org.bukkit.event;

/**
 * Stand-in for the Bukkit server API, which is not served here: a holder of event methods.
 */
public interface Listener {
}
