package com.comphenix.protocol;

/**
 * Stand-in for ProtocolLib, which is not served here: the packet types that the plug-in names.
 */
public class PacketType {

    public static class Play {

        public static class Client {

            public static final PacketType TAB_COMPLETE = new PacketType();
        }

        public static class Server {

            public static final PacketType TAB_COMPLETE = new PacketType();
        }
    }
}
