package me.w41k3r.shopkeepersAddon.gui;

import me.w41k3r.shopkeepersAddon.ShopkeepersAddon;
import me.w41k3r.shopkeepersAddon.gui.managers.PersistentGUIDataManager;
import me.w41k3r.shopkeepersAddon.gui.managers.ShopBrowserManager;
import me.w41k3r.shopkeepersAddon.gui.models.Variables;
import me.w41k3r.shopkeepersAddon.gui.objects.VirtualInventoryOwner;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The shared menu machinery: opens the plug-in's menus by name, makes filler
 * panes, and handles every click in a menu the plug-in owns.
 */
public final class BaseGUIHandlers implements Listener {

    /** Name of the player shops page, the browser's way out. */
    private static final String PLAYER_SHOPS_PAGE = "PLAYER_SHOPS_PAGE";

    /** Target of the button that opens the shop browser. */
    private static final String SHOP_BROWSER_TARGET = "SHOP_BROWSER";

    /** Target of items that do nothing when clicked. */
    private static final String IGNORE_TARGET = "ignore";

    /**
     * Cancels every click in the plug-in's menus, so no item is moved, and
     * acts on the clicked item: browser pages hand it to the browser, other
     * menus act on its target.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        Inventory inventory = event.getInventory();
        // Only menus held by a VirtualInventoryOwner are handled; every other inventory is left
        // alone.
        if (!(inventory.getHolder() instanceof VirtualInventoryOwner)) {
            return;
        }
        // Cancelled before acting, so nothing moves even if the handling below throws.
        // getInventory is the top inventory, so clicks in the player's own inventory under the
        // menu are cancelled too.
        event.setCancelled(true);

        // Real servers type the clicker as a HumanEntity; only players open these menus.
        Player player = (Player) event.getWhoClicked();
        // Browser pages get the raw clicked item, which is null for an empty slot.
        if (ShopBrowserManager.isBrowserInventory(inventory)) {
            ShopBrowserManager.handleClick(player, event.getCurrentItem());
        } else if (SHOP_BROWSER_TARGET.equals(PersistentGUIDataManager.getTarget(event.getCurrentItem()))) {
            ShopBrowserManager.open(player);
        }
    }

    /**
     * Opens the named menu; an unknown name is logged instead of thrown. The
     * player shops page is built on first use and kept in
     * {@link Variables#playerShopsPage}.
     */
    public static void safeOpenInventory(Player player, String guiName) {
        // The player shops page is the only menu this method knows.
        if (!PLAYER_SHOPS_PAGE.equals(guiName)) {
            ShopkeepersAddon.debugLog("No menu named " + guiName);
            return;
        }
        // Built once and shared: every player opens this same Inventory, so config changes reach
        // it only once the field is cleared.
        if (Variables.playerShopsPage == null) {
            Variables.playerShopsPage = createPlayerShopsPage();
        }
        player.openInventory(Variables.playerShopsPage);
    }

    /** {@return a blank pane of the material at {@code <configPath>.material}, which clicks ignore} */
    public static ItemStack getFillerItem(String configPath) {
        // A missing key and an unknown material name both end up as a gray pane.
        Material material = Material.matchMaterial(
                ShopkeepersAddon.config.getString(configPath + ".material", "GRAY_STAINED_GLASS_PANE"));
        return button(material == null ? Material.GRAY_STAINED_GLASS_PANE : material, " ", IGNORE_TARGET);
    }

    private static Inventory createPlayerShopsPage() {
        // 27 slots are three rows of nine; slot 13 is the middle of the middle row (9 + 4).
        Inventory page = Bukkit.createInventory(new VirtualInventoryOwner(PLAYER_SHOPS_PAGE), 27,
                ShopkeepersAddon.config.getString("messages.playerShops.title", "§8§lPlayer Shops"));
        page.setItem(13, button(Material.CHEST,
                ShopkeepersAddon.config.getString("messages.playerShops.browser.title", "§bBrowse player shops"),
                SHOP_BROWSER_TARGET));
        return page;
    }

    private static ItemStack button(Material material, String displayName, String target) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(displayName);
        item.setItemMeta(meta);
        // setTarget returns the same item, now tagged.
        return PersistentGUIDataManager.setTarget(item, target);
    }
}
