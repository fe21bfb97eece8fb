// Stand-in for Shopkeepers' Shopkeeper: a shop with an id, a name, a type and a place in a
// world; one without a location is virtual.
package com.nisovin.shopkeepers.api.shopkeeper;

import java.util.UUID;

import com.nisovin.shopkeepers.api.ShopkeepersAPI;

import org.bukkit.Location;

public class Shopkeeper {
    private final UUID uniqueId = UUID.randomUUID();
    private final int id;
    private final String name;
    private final ShopType type;
    private final Location location;
    private boolean valid = true;

    public Shopkeeper(int id, String name, ShopType type, Location location) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.location = location;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ShopType getType() {
        return type;
    }

    public boolean isVirtual() {
        return location == null;
    }

    public boolean isValid() {
        return valid;
    }

    public String getWorldName() {
        return location == null ? null : location.getWorld().getName();
    }

    public int getX() {
        return location == null ? 0 : location.getBlockX();
    }

    public int getY() {
        return location == null ? 0 : location.getBlockY();
    }

    public int getZ() {
        return location == null ? 0 : location.getBlockZ();
    }

    public Location getLocation() {
        return location;
    }

    /** Removes the shop: it leaves the registry and is no longer valid. */
    public void delete() {
        valid = false;
        ShopkeepersAPI.getShopkeeperRegistry().remove(this);
    }
}
