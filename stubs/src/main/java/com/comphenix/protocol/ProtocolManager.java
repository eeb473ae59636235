package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

/**
 * Stand-in for ProtocolLib, which is not served here: client packets go through the registered
 * packet listeners, and server packets go to the connection that the server hands in.
 */
public class ProtocolManager {

    private final List<PacketAdapter> listeners = new ArrayList<>();
    private final BiConsumer<Player, PacketContainer> connection;

    public ProtocolManager(BiConsumer<Player, PacketContainer> connection) {
        this.connection = connection;
    }

    public void addPacketListener(PacketAdapter listener) {
        listeners.add(listener);
    }

    public void removePacketListeners(Plugin plugin) {
        listeners.removeIf(listener -> listener.getPlugin() == plugin);
    }

    public void sendServerPacket(Player receiver, PacketContainer packet) throws InvocationTargetException {
        connection.accept(receiver, packet);
    }

    // Returns whether a listener cancelled the packet, so that the server does not handle it.
    public boolean receiveClientPacket(Player sender, PacketContainer packet) {
        PacketEvent event = new PacketEvent(packet, sender);
        for (PacketAdapter listener : new ArrayList<>(listeners)) {
            if (listener.listensTo(packet.getType())) {
                listener.onPacketReceiving(event);
            }
        }
        return event.isCancelled();
    }
}
