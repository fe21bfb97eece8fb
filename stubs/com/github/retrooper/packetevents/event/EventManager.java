// Stand-in for PacketEvents' EventManager: keeps the registered listeners and hands each packet
// event to them.
package com.github.retrooper.packetevents.event;

import java.util.ArrayList;
import java.util.List;

public class EventManager {
    private final List<PacketListenerCommon> listeners = new ArrayList<>();

    /**
     * Priority is ignored here; PacketEvents itself runs listeners in priority order.
     */
    public PacketListenerCommon registerListener(PacketListener listener, PacketListenerPriority priority) {
        PacketListenerCommon registration = new PacketListenerCommon(listener);
        listeners.add(registration);
        return registration;
    }

    public void unregisterListener(PacketListenerCommon registration) {
        listeners.remove(registration);
    }

    public void callEvent(PacketSendEvent event) {
        for (PacketListenerCommon registration : List.copyOf(listeners)) {
            registration.listener.onPacketSend(event);
        }
    }
}
