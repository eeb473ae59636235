/*
 * Static entry points that register or remove the ProtocolLib packet listeners for incoming client
 * tab-complete packets. Both hook methods listen to the same packet type and differ only in the
 * adapter class; disable removes every listener registered under the plugin, whichever was added.
 */
package net.raldatec.customtabcomplete.bukkit.hooks;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import net.raldatec.customtabcomplete.bukkit.CustomTabs;
import net.raldatec.customtabcomplete.bukkit.packetAdapters.ClientTabSuggestion;
import net.raldatec.customtabcomplete.bukkit.packetAdapters.LegacyClientTabSuggestion;

public class ProtocolLibHook {
    // hook into ProtocolLib
    public static void hookClient(CustomTabs plugin){
        // init adapter
        ProtocolLibrary.getProtocolManager().addPacketListener(new ClientTabSuggestion(plugin, PacketType.Play.Client.TAB_COMPLETE));
    }

    public static void hookLegacyClient(CustomTabs plugin){
        // init adapter
        ProtocolLibrary.getProtocolManager().addPacketListener(new LegacyClientTabSuggestion(plugin, PacketType.Play.Client.TAB_COMPLETE));
    }

    public static void disable(CustomTabs plugin){
        // remove adapter
        ProtocolLibrary.getProtocolManager().removePacketListeners(plugin);
    }
}
