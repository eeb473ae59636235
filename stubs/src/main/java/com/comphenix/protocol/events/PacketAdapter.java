package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;

import java.util.Arrays;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for ProtocolLib, which is not served here: a packet listener of a plug-in for the
 * packet types it is built with.
 */
public abstract class PacketAdapter {

    protected Plugin plugin;
    private final PacketType[] types;

    public PacketAdapter(Plugin plugin, PacketType... types) {
        this.plugin = plugin;
        this.types = types;
    }

    public void onPacketReceiving(PacketEvent event) {
    }

    public Plugin getPlugin() {
        return plugin;
    }

    public boolean listensTo(PacketType type) {
        return Arrays.asList(types).contains(type);
    }
}
