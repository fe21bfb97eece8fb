// Stand-in for PacketEvents' entry point: the one API instance the running server set up.
package com.github.retrooper.packetevents;

public final class PacketEvents {
    private static PacketEventsAPI<?> api;

    private PacketEvents() {
    }

    public static PacketEventsAPI<?> getAPI() {
        return api;
    }

    public static void setAPI(PacketEventsAPI<?> newApi) {
        api = newApi;
    }
}
