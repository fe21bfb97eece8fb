package me.w41k3r.shopkeepersAddon.packets;

import java.util.List;

import me.w41k3r.shopkeepersAddon.economy.PersistantDataManager;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.PlayerInventory;

// What is put on the screen in a trading window is not the server's
// MerchantRecipe but a packet built from it. The item's PDC, which marks
// economy items, is not part of that packet.
//
// An offer whose uses have run out is drawn dimmed by the client and cannot
// be clicked. This decides which economy offers get a raised use limit in the
// outgoing packet so that they stay clickable.
public final class EconomyOffers {

    /**
     * Max uses written into an unlocked offer.
     */
    public static final int UNLOCKED_MAX_USES = 1_000_000_000;

    private EconomyOffers() {}

    /**
     * Whether {@code recipe} should be drawn as available for {@code viewer}.
     *
     * True only when the result is an economy item, the recipe is used up
     * (or has no max uses), and the viewer holds at least one of each
     * ingredient.
     */
    public static boolean shouldUnlock(final Player viewer, final MerchantRecipe recipe) {
        if (viewer == null || recipe == null) {
            return false;
        }
        if (!PersistantDataManager.isEconomyItem(recipe.getResult())) {
            return false;
        }
        // Offers that still have uses left are already clickable; a max of 0 is treated like an
        // exhausted limit and unlocked too.
        if (recipe.getMaxUses() != recipe.getUses() && recipe.getMaxUses() != 0) {
            return false;
        }
        final List<ItemStack> ingredients = recipe.getIngredients();
        if (ingredients.isEmpty()) {
            return false;
        }
        final PlayerInventory inventory = viewer.getInventory();
        // Only one of the first ingredient is needed here, not the recipe's full stack amount.
        if (!inventory.containsAtLeast(ingredients.get(0), 1)) {
            return false;
        }
        // A recipe has one or two ingredients; the second is checked only when present.
        return ingredients.size() < 2 || inventory.containsAtLeast(ingredients.get(1), 1);
    }
}
