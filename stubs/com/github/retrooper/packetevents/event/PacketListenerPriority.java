// Stand-in for PacketEvents' PacketListenerPriority: when a listener runs among the others.
package com.github.retrooper.packetevents.event;

/**
 * Only NORMAL here, unlike PacketEvents, which also has LOWEST, LOW, HIGH, HIGHEST and MONITOR.
 */
public enum PacketListenerPriority {
    NORMAL
}
