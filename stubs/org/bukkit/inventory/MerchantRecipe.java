// Stand-in for Bukkit's MerchantRecipe: one trade offer, its one or two ingredients and its uses.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

public class MerchantRecipe {
    private final ItemStack result;
    private final List<ItemStack> ingredients = new ArrayList<>();
    private final int uses;
    private int maxUses;

    /**
     * The experience-reward flag is ignored here, whereas Bukkit's recipe keeps it for
     * hasExperienceReward.
     */
    public MerchantRecipe(ItemStack result, int uses, int maxUses, boolean experienceReward) {
        this.result = result;
        this.uses = uses;
        this.maxUses = maxUses;
    }

    public ItemStack getResult() {
        return result;
    }

    public void addIngredient(ItemStack item) {
        ingredients.add(item);
    }

    public List<ItemStack> getIngredients() {
        return new ArrayList<>(ingredients);
    }

    public int getUses() {
        return uses;
    }

    public int getMaxUses() {
        return maxUses;
    }

    public void setMaxUses(int maxUses) {
        this.maxUses = maxUses;
    }
}
