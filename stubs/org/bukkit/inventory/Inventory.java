// Stand-in for Bukkit's Inventory: numbered slots of items, with the holder and the title it was
// made with.
package org.bukkit.inventory;

public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    final String title;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    /** {@return whether the slots hold at least that many items similar to the given one} */
    public boolean containsAtLeast(ItemStack item, int amount) {
        int found = 0;
        for (ItemStack stack : items) {
            if (stack != null && stack.isSimilar(item)) {
                found += stack.getAmount();
            }
        }
        return found >= amount;
    }
}
