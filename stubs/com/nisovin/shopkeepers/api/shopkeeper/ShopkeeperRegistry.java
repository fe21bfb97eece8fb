// Stand-in for Shopkeepers' ShopkeeperRegistry: the loaded shops, kept in memory.
package com.nisovin.shopkeepers.api.shopkeeper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import com.nisovin.shopkeepers.api.shopkeeper.player.PlayerShopkeeper;

import org.bukkit.Location;

public class ShopkeeperRegistry {
    private static final ShopType SELLING = new ShopType("Selling shop");

    private final List<Shopkeeper> shopkeepers = new ArrayList<>();
    private int lastId;

    /** Host side: a player's selling shop at a location, or a virtual one when it is null. */
    public PlayerShopkeeper createPlayerShop(String name, Location location, UUID ownerUUID, String ownerName) {
        PlayerShopkeeper shop = new PlayerShopkeeper(++lastId, name, SELLING, location,
                ownerUUID, ownerName);
        shopkeepers.add(shop);
        return shop;
    }

    void remove(Shopkeeper shopkeeper) {
        shopkeepers.remove(shopkeeper);
    }

    public Collection<? extends PlayerShopkeeper> getAllPlayerShopkeepers() {
        List<PlayerShopkeeper> shops = new ArrayList<>();
        for (Shopkeeper shopkeeper : shopkeepers) {
            if (shopkeeper instanceof PlayerShopkeeper shop) {
                shops.add(shop);
            }
        }
        return shops;
    }

    public Collection<? extends PlayerShopkeeper> getPlayerShopkeepersByOwner(UUID ownerUUID) {
        List<PlayerShopkeeper> shops = new ArrayList<>(getAllPlayerShopkeepers());
        shops.removeIf(shop -> !ownerUUID.equals(shop.getOwnerUUID()));
        return shops;
    }

    public Shopkeeper getShopkeeperByUniqueId(UUID uniqueId) {
        for (Shopkeeper shopkeeper : shopkeepers) {
            if (shopkeeper.getUniqueId().equals(uniqueId)) {
                return shopkeeper;
            }
        }
        return null;
    }
}
