package me.w41k3r.shopkeepersAddon.gui.teleporter;

import com.nisovin.shopkeepers.api.shopkeeper.Shopkeeper;

import java.util.UUID;

import me.w41k3r.shopkeepersAddon.ShopkeepersAddon;
import me.w41k3r.shopkeepersAddon.gui.models.Variables;

import org.bukkit.Location;
import org.bukkit.entity.Player;

/**
 * Moves players to shops.
 */
public final class Teleporter {

    private Teleporter() {
    }

    /**
     * Closes the player's menu and teleports them to the shopkeeper. Unless
     * {@code silent}, the player is told they arrived.
     */
    public static void teleportToShopkeeper(Player player, UUID shopkeeperUUID, boolean silent) {
        Shopkeeper shopkeeper = Variables.registry.getShopkeeperByUniqueId(shopkeeperUUID);
        // Null both for a deleted shop and for a shop with no location.
        Location location = shopkeeper == null ? null : shopkeeper.getLocation();
        // The one caller has already told the player about a shop that is gone.
        if (location == null) {
            // Returns with the menu still open and the player not moved.
            return;
        }

        player.closeInventory();
        player.teleport(location);
        if (!silent) {
            // The default applies when messages.teleported is not in the config.
            ShopkeepersAddon.sendPlayerMessage(player, ShopkeepersAddon.config.getString(
                    "messages.teleported", "§aTeleported to the shop."));
        }
    }
}
