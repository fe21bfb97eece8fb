// Stand-in for Shopkeepers' PlayerShopkeeper: a shop that a player owns.
package com.nisovin.shopkeepers.api.shopkeeper.player;

import java.util.UUID;

import com.nisovin.shopkeepers.api.shopkeeper.ShopType;
import com.nisovin.shopkeepers.api.shopkeeper.Shopkeeper;

import org.bukkit.Location;

public class PlayerShopkeeper extends Shopkeeper {
    private final UUID ownerUUID;
    private final String ownerName;

    public PlayerShopkeeper(int id, String name, ShopType type, Location location,
                            UUID ownerUUID, String ownerName) {
        super(id, name, type, location);
        this.ownerUUID = ownerUUID;
        this.ownerName = ownerName;
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public String getOwnerName() {
        return ownerName;
    }
}
