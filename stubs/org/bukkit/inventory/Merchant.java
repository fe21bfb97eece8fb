// Stand-in for Bukkit's Merchant: whoever trades in a trading window, with its offers.
package org.bukkit.inventory;

import java.util.List;

public class Merchant {
    private final List<MerchantRecipe> recipes;

    public Merchant(List<MerchantRecipe> recipes) {
        this.recipes = recipes;
    }

    public List<MerchantRecipe> getRecipes() {
        return recipes;
    }
}
