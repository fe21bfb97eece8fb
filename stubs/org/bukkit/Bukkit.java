// Stand-in for the Bukkit server API (the Minecraft server is the host): the static facade over
// the one running Server, with only the members the plug-in and ProtocolLib's loading call.
package org.bukkit;

import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    /** Host side: installs the running server; a new one replaces the old. */
    public static void setServer(Server newServer) {
        server = newServer;
    }

    public static Server getServer() {
        return server;
    }

    public static String getVersion() {
        return server.getVersion();
    }

    public static Logger getLogger() {
        return server.getLogger();
    }

    public static PluginManager getPluginManager() {
        return server.getPluginManager();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is taken here, but Bukkit rejects a size that is not a multiple of 9.
        return new Inventory(owner, size, title);
    }

    public static PlayerProfile createPlayerProfile(UUID uniqueId, String name) {
        return new PlayerProfile(uniqueId, name);
    }
}
