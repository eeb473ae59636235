package net.raldatec.customtabcomplete.bukkit.packetAdapters;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.plugin.Plugin;

/**
 * Answers by the same rules as ClientTabSuggestion, in the 1.13 form of the reply: the request's
 * transaction id, its first integer field, goes into the reply's first integer field.
 */
public class LegacyClientTabSuggestion extends ClientTabSuggestion {

    public LegacyClientTabSuggestion(Plugin plugin, PacketType... types) {
        super(plugin, types);
    }

    @Override
    protected PacketContainer createReply(PacketContainer request) {
        PacketContainer reply = super.createReply(request);
        reply.getIntegers().write(0, request.getIntegers().read(0));
        return reply;
    }
}
