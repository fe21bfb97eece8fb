// Stand-in for PacketEvents' PacketListenerCommon: the registration of one listener.
package com.github.retrooper.packetevents.event;

public class PacketListenerCommon {
    final PacketListener listener;

    PacketListenerCommon(PacketListener listener) {
        this.listener = listener;
    }
}
