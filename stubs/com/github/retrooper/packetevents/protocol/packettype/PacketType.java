// Stand-in for PacketEvents' PacketType: the packet kinds the plug-in looks for.
package com.github.retrooper.packetevents.protocol.packettype;

public final class PacketType {
    private PacketType() {
    }

    public static final class Play {
        private Play() {
        }

        public enum Server {
            MERCHANT_OFFERS
        }
    }
}
