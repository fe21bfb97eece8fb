package me.w41k3r.shopkeepersAddon.gui.objects;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * The holder of the plug-in's own menus; its name tells the menus apart.
 */
public final class VirtualInventoryOwner implements InventoryHolder {

    /**
     * Fixed at creation; a menu keeps this name for its whole life.
     */
    private final String name;

    /** Creates a holder for the menu of the given name. */
    public VirtualInventoryOwner(String name) {
        this.name = name;
    }

    /** {@return the name of the menu this holder marks} */
    public String getName() {
        return name;
    }

    /** {@return null: a menu is reached through its inventory, never through the holder} */
    @Override
    public Inventory getInventory() {
        return null;
    }
}
