package com.comphenix.protocol;

/**
 * Stand-in for ProtocolLib, which is not served here: the access to its protocol manager, which
 * the server that has ProtocolLib installed sets.
 */
public class ProtocolLibrary {

    private static ProtocolManager protocolManager;

    public static ProtocolManager getProtocolManager() {
        return protocolManager;
    }

    public static void setProtocolManager(ProtocolManager protocolManager) {
        ProtocolLibrary.protocolManager = protocolManager;
    }
}
