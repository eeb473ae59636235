/*
 * Static helpers that register one of two listeners for client tab-complete packets with the
 * ProtocolLib manager, and remove every listener belonging to the plugin when it is disabled. The
 * caller picks hookClient or hookLegacyClient; calling both would register two listeners for the
 * same packet type.
 */
package net.raldatec.customtabcomplete.hooks;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import net.raldatec.customtabcomplete.CustomTabs;
import net.raldatec.customtabcomplete.packetAdapters.ClientTabSuggestion;
import net.raldatec.customtabcomplete.bukkit.packetAdapters.LegacyClientTabSuggestion;

public class ProtocolLibHook {

    public static void hookClient(CustomTabs plugin) {
        ProtocolLibrary.getProtocolManager().addPacketListener(new ClientTabSuggestion(plugin, PacketType.Play.Client.TAB_COMPLETE));
    }

    public static void hookLegacyClient(CustomTabs plugin) {
        ProtocolLibrary.getProtocolManager().addPacketListener(new LegacyClientTabSuggestion(plugin, PacketType.Play.Client.TAB_COMPLETE));
    }

    public static void disable(CustomTabs plugin) {
        ProtocolLibrary.getProtocolManager().removePacketListeners(plugin);
    }
}
