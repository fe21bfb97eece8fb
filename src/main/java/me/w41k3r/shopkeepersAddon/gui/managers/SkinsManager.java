package me.w41k3r.shopkeepersAddon.gui.managers;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.UUID;

import me.w41k3r.shopkeepersAddon.ShopkeepersAddon;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

/**
 * Makes the player heads that menus use as icons.
 */
public final class SkinsManager {

    private SkinsManager() {
    }

    /** {@return the head of the shop owner, with the given name and lore} */
    public static ItemStack createPlayerShopIcon(String name, UUID uuid, String displayName, List<String> lore) {
        // The head carries the owner's UUID and name, as the browser tests check.
        return head(Bukkit.createPlayerProfile(uuid, name), displayName, lore);
    }

    /**
     * A head wearing the skin at {@code headURL}, named {@code displayName}, or
     * {@code <messagePath>.title} from the config when that is null.
     *
     * @throws IllegalArgumentException when the URL is missing or malformed
     */
    public static ItemStack getIconHead(String messagePath, String headURL, String profileName, String displayName) {
        // A missing URL throws like a malformed one, rather than giving a blank head.
        if (headURL == null) {
            throw new IllegalArgumentException("No head texture set for " + messagePath);
        }

        // A random UUID on every call, so the profile belongs to no player; only its texture
        // matters.
        PlayerProfile profile = Bukkit.createPlayerProfile(UUID.randomUUID(), profileName);
        PlayerTextures textures = profile.getTextures();
        try {
            textures.setSkin(new URL(headURL));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("Malformed head texture URL: " + headURL, e);
        }
        profile.setTextures(textures);

        // With no display name and no {@code <messagePath>.title} in the config, the head gets a
        // null name.
        return head(profile, displayName != null ? displayName
                : ShopkeepersAddon.config.getString(messagePath + ".title"), List.of());
    }

    /**
     * Icon heads pass an empty lore list; shop heads pass theirs.
     */
    private static ItemStack head(PlayerProfile profile, String displayName, List<String> lore) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        meta.setOwnerProfile(profile);
        meta.setDisplayName(displayName);
        meta.setLore(lore);
        head.setItemMeta(meta);
        return head;
    }
}
