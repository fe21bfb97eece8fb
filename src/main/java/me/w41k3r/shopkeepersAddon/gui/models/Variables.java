package me.w41k3r.shopkeepersAddon.gui.models;

import com.nisovin.shopkeepers.api.shopkeeper.ShopkeeperRegistry;

import org.bukkit.inventory.Inventory;

/**
 * State the menus share.
 */
public final class Variables {

    /**
     * Static fields only, so this state is shared by every player and every menu.
     */
    private Variables() {
    }

    /** The player shops page, once built; the browser's Back returns to it. */
    public static Inventory playerShopsPage;

    /** The Shopkeepers registry every menu reads its shops from. */
    public static ShopkeeperRegistry registry;
}
