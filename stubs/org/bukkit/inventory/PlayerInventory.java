// Stand-in for Bukkit's PlayerInventory: the 36 slots a player carries.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
    /**
     * 36 slots here; Bukkit's counts 41, with armour and off hand.
     */
    public PlayerInventory() {
        super(null, 36, "Crafting");
    }
}
