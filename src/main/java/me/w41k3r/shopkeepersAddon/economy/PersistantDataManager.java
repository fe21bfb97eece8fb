package me.w41k3r.shopkeepersAddon.economy;

import me.w41k3r.shopkeepersAddon.ShopkeepersAddon;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Reads the economy marker from an item's persistent data.
 */
public final class PersistantDataManager {

    /** Marks an item that pays out money instead of being handed over. */
    public static final NamespacedKey ECONOMY_ITEM_KEY = new NamespacedKey(ShopkeepersAddon.plugin, "economy_item");

    private PersistantDataManager() {
    }

    /** {@return whether the item carries the economy marker; false for null or meta-less items} */
    public static boolean isEconomyItem(ItemStack item) {
        if (item == null || !item.hasItemMeta()) {
            return false;
        }
        ItemMeta meta = item.getItemMeta();
        // Only the key's presence counts; its stored value and type are never read.
        return meta != null && meta.getPersistentDataContainer().has(ECONOMY_ITEM_KEY);
    }
}
