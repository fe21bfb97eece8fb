// Stand-in for PacketEvents' PacketListener: told of every packet on its way to a client.
package com.github.retrooper.packetevents.event;

public interface PacketListener {
    default void onPacketSend(PacketSendEvent event) {
    }
}
