// Stand-in for Bukkit's MerchantInventory: the top inventory of an open trading window.
package org.bukkit.inventory;

public class MerchantInventory extends Inventory {
    private final Merchant merchant;

    public MerchantInventory(Merchant merchant, String title) {
        super(null, 3, title);
        this.merchant = merchant;
    }

    public Merchant getMerchant() {
        return merchant;
    }
}
