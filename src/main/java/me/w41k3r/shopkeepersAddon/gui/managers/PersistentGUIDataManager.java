package me.w41k3r.shopkeepersAddon.gui.managers;

import me.w41k3r.shopkeepersAddon.ShopkeepersAddon;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Keeps a menu item's click target in its persistent data.
 */
public final class PersistentGUIDataManager {

    /**
     * Built when the class loads, so nothing may touch this class before onEnable sets
     * ShopkeepersAddon.plugin.
     */
    private static final NamespacedKey TARGET_KEY = new NamespacedKey(ShopkeepersAddon.plugin, "target");

    private PersistentGUIDataManager() {
    }

    /** Stores the target in the item and returns the item. */
    public static ItemStack setTarget(ItemStack item, String target) {
        ItemMeta meta = item.getItemMeta();
        // An item without meta is returned untagged.
        if (meta != null) {
            meta.getPersistentDataContainer().set(TARGET_KEY, PersistentDataType.STRING, target);
            // Bukkit's getItemMeta hands out a copy, so the tag exists only once the meta is
            // written back.
            item.setItemMeta(meta);
        }
        return item;
    }

    /** {@return the item's target, or null for an empty slot or an untagged item} */
    public static String getTarget(ItemStack item) {
        if (item == null || !item.hasItemMeta()) {
            return null;
        }
        // Null when the item has meta but no target key.
        return item.getItemMeta().getPersistentDataContainer().get(TARGET_KEY, PersistentDataType.STRING);
    }
}
