// Stand-in for PacketEvents' API: usable once initialised, and holds the packet event manager.
package com.github.retrooper.packetevents;

import com.github.retrooper.packetevents.event.EventManager;

public class PacketEventsAPI<T> {
    private final EventManager eventManager = new EventManager();
    private boolean initialized;

    public void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public EventManager getEventManager() {
        return eventManager;
    }
}
