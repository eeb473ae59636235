package io.github.waterfallmc.waterfall.event;

import java.util.Map;

import net.md_5.bungee.api.connection.Connection;
import net.md_5.bungee.api.event.TargetedEvent;
import net.md_5.bungee.api.plugin.Command;

/**
 * Stand-in for Waterfall, which is not served here: fired when the proxy adds its commands to the
 * command list that a server sends a player. What is left in getCommands() is what the client is
 * sent.
 */
public class ProxyDefineCommandsEvent extends TargetedEvent {

    private final Map<String, Command> commands;

    public ProxyDefineCommandsEvent(Connection sender, Connection receiver, Map<String, Command> commands) {
        super(sender, receiver);
        this.commands = commands;
    }

    public Map<String, Command> getCommands() {
        return commands;
    }
}
