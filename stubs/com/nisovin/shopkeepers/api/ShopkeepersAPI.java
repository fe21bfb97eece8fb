// Stand-in for the Shopkeepers plug-in's API entry point: hands out its shop registry.
package com.nisovin.shopkeepers.api;

import com.nisovin.shopkeepers.api.shopkeeper.ShopkeeperRegistry;

public final class ShopkeepersAPI {
    private static ShopkeeperRegistry registry = new ShopkeeperRegistry();

    private ShopkeepersAPI() {
    }

    public static ShopkeeperRegistry getShopkeeperRegistry() {
        return registry;
    }

    /** Host side: a server start with no shops yet. */
    public static void reset() {
        registry = new ShopkeeperRegistry();
    }
}
