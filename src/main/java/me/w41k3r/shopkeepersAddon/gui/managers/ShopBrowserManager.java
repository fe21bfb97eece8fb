package me.w41k3r.shopkeepersAddon.gui.managers;

import com.nisovin.shopkeepers.api.shopkeeper.Shopkeeper;
import com.nisovin.shopkeepers.api.shopkeeper.player.PlayerShopkeeper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.IntFunction;
import java.util.function.Supplier;

import me.w41k3r.shopkeepersAddon.ShopkeepersAddon;
import me.w41k3r.shopkeepersAddon.gui.BaseGUIHandlers;
import me.w41k3r.shopkeepersAddon.gui.models.Variables;
import me.w41k3r.shopkeepersAddon.gui.objects.VirtualInventoryOwner;
import me.w41k3r.shopkeepersAddon.gui.teleporter.Teleporter;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

/**
 * Menus that list the server's player shops: every player who owns one, and
 * then every shop that player owns. Picking a shop teleports to that shop's
 * shopkeeper.
 *
 * <p>Menu titles and lore are read from {@code messages.shopBrowser.*} in the
 * plugin config.
 */
public final class ShopBrowserManager {

    private ShopBrowserManager() {
    }

    /** Entry slots per browser page. */
    private static final int ENTRIES_PER_PAGE = 45;

    /** 54-slot inventory — 45 entry slots (0–44) and a navigation row (45–53). */
    private static final int INVENTORY_SIZE = 54;

    /** Maximum length of a vanilla inventory title. */
    private static final int MAX_TITLE_LENGTH = 32;

    /** Longest profile name used as a texture-lookup key. */
    private static final int MAX_PROFILE_NAME_LENGTH = 15;

    /** Holder-name prefix marking an owner page, so the listener can recognize it. */
    private static final String OWNERS_HOLDER_PREFIX = "shopBrowserOwners_";

    /** Holder-name prefix marking a shop page of one owner. */
    private static final String SHOPS_HOLDER_PREFIX = "shopBrowserShops_";

    /** Marks an item as harmless so the base click handler ignores it. */
    private static final String IGNORE_TARGET = "ignore";

    /** Texture-lookup fallback when no clean profile name can be formed. */
    private static final String FALLBACK_PROFILE_NAME = "Shopkeeper";

    private static final String UNKNOWN = "?";

    /** Default head URL for a player-shop icon. */
    private static final String DEFAULT_SHOP_HEAD = "http://textures.minecraft.net/texture/5ccf9ea1a6e1b86ad60a804ff800b0dfd76d73e5c91f47f84bb7169306546012";

    /** What a clicked item means, plus the parameters it needs to do it. */
    private static final NamespacedKey ACTION_KEY =
            new NamespacedKey(ShopkeepersAddon.plugin, "shopBrowserAction");

    private static final String ACTION_OWNERS_PAGE = "owners";
    private static final String ACTION_OPEN_OWNER = "owner";
    private static final String ACTION_SHOPS_PAGE = "shops";
    private static final String ACTION_TELEPORT = "shop";
    private static final String ACTION_EXIT = "exit";

    /**
     * The cached rows of the owner grid, shared by every page and every
     * viewer.
     */
    private static volatile List<OwnerEntry> ownerSnapshot;
    private static volatile int ownerSnapshotSignature;

    /**
     * Fully built owner pages, keyed by page index. Inventories are viewer-
     * independent here, so one build serves the whole server.
     */
    private static final Map<Integer, Inventory> ownerPageCache = new ConcurrentHashMap<>();

    /** One row of the owner grid: a player shop owner and how many they have. */
    private record OwnerEntry(UUID uuid, String name, int shopCount) {
    }

    /** One row of a shop list: where a shop is and what it trades. */
    private record ShopEntry(UUID uuid, int id, String name, String typeName,
                              String worldName, int x, int y, int z) {
    }

    // ------------------------------------------------------------------
    // Entry points
    // ------------------------------------------------------------------

    /**
     * Opens the owner grid for a player, building it off the main thread.
     * A server without any player shop gets a chat message instead of an
     * empty inventory.
     */
    public static void open(Player player) {
        openOwnersPage(player, 0);
    }

    /** {@return whether the given inventory is one of the browser's pages} */
    public static boolean isBrowserInventory(Inventory inventory) {
        if (inventory == null || !(inventory.getHolder() instanceof VirtualInventoryOwner holder)) {
            return false;
        }

        String name = holder.getName();
        return name.startsWith(OWNERS_HOLDER_PREFIX) || name.startsWith(SHOPS_HOLDER_PREFIX);
    }

    /** Handles a click that landed in a browser page. */
    public static void handleClick(Player player, ItemStack clicked) {
        String action = readAction(clicked);
        if (action == null) {
            return;
        }

        // Actions are colon-joined strings: "owners:<page>", "owner:<uuid>:<returnPage>",
        // "shops:<uuid>:<page>:<returnPage>", "shop:<uuid>" and "exit". A missing part, a bad
        // number or a bad UUID throws and is only logged by the catch below, so the click does
        // nothing.
        String[] parts = action.split(":");
        try {
            switch (parts[0]) {
                case ACTION_OWNERS_PAGE -> openOwnersPage(player, Integer.parseInt(parts[1]));
                case ACTION_OPEN_OWNER -> openShopsPage(player, UUID.fromString(parts[1]),
                        0, Integer.parseInt(parts[2]));
                case ACTION_SHOPS_PAGE -> openShopsPage(player, UUID.fromString(parts[1]),
                        Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
                case ACTION_TELEPORT -> teleport(player, UUID.fromString(parts[1]));
                case ACTION_EXIT -> exitToPlayerShopsPage(player);
                default -> ShopkeepersAddon.debugLog("Unknown shop browser action: " + action);
            }
        } catch (RuntimeException e) {
            ShopkeepersAddon.debugLog("Could not handle shop browser action '" + action + "': " + e.getMessage());
        }
    }

    /** Drops the cached snapshots. */
    public static void invalidate() {
        ownerSnapshot = null;
        ownerSnapshotSignature = 0;
        ownerPageCache.clear();
    }

    /**
     * Returns to the player shops page, opening it fresh when none is
     * cached.
     */
    private static void exitToPlayerShopsPage(Player player) {
        Inventory returnPage = Variables.playerShopsPage;
        if (returnPage != null) {
            player.openInventory(returnPage);
            return;
        }

        BaseGUIHandlers.safeOpenInventory(player, "PLAYER_SHOPS_PAGE");
    }

    // ------------------------------------------------------------------
    // Owner grid
    // ------------------------------------------------------------------

    private static void openOwnersPage(Player player, int page) {
        List<OwnerEntry> snapshot = ownersSnapshot();
        if (snapshot.isEmpty()) {
            ShopkeepersAddon.sendPlayerMessage(player,
                    ShopkeepersAddon.config.getString("messages.shopBrowser.noShops",
                            "§cNo player shops found."));
            return;
        }

        int totalPages = pageCount(snapshot.size());
        int clamped = clampPage(page, totalPages);

        Inventory cached = ownerPageCache.get(clamped);
        if (cached != null) {
            player.openInventory(cached);
            return;
        }

        // The signature is read now, before the build starts. If a rescan swaps the snapshot while
        // the page builds on another thread, the two values differ and the outdated page is opened
        // for this viewer but not cached.
        int signature = ownerSnapshotSignature;
        buildThenOpen(player, () -> renderOwnersPage(snapshot, clamped, totalPages),
                built -> {
                    // Only cache the page if the snapshot did not change
                    // while it was being built.
                    if (signature == ownerSnapshotSignature) {
                        ownerPageCache.put(clamped, built);
                    }
                });
    }

    /**
     * The owner grid of the current shop state. The cached snapshot and its
     * pages are replaced only when a fresh scan differs from it.
     */
    private static List<OwnerEntry> ownersSnapshot() {
        // Every open rescans all player shops, even when pages are cached. This rescan is the only
        // way a change in owners, names or counts is noticed, and it clears the page cache.
        List<OwnerEntry> scanned = scanOwners();
        int signature = signatureOf(scanned);
        List<OwnerEntry> current = ownerSnapshot;

        // A null snapshot always forces a rebuild. So after invalidate() resets the signature to
        // 0, an empty scan whose hash is also 0 is still stored, not mistaken for the cached grid.
        if (current != null && signature == ownerSnapshotSignature) {
            return current;
        }

        ownerSnapshot = scanned;
        ownerSnapshotSignature = signature;
        ownerPageCache.clear();

        ShopkeepersAddon.debugLog("Shop browser grid rebuilt: " + scanned.size() + " owner(s).");
        return scanned;
    }

    /**
     * The grid's signature is the grid itself: it changes when the set
     * of owners, their shop counts or their names change, via {@code List}'s
     * content-based hash.
     */
    private static int signatureOf(List<OwnerEntry> owners) {
        // Equal lists give equal hashes, but different lists can share a hash. A collision would
        // keep serving the older grid until the next invalidate().
        return owners.hashCode();
    }

    /** Walks every shop once and aggregates the distinct owners. */
    private static List<OwnerEntry> scanOwners() {
        Map<UUID, String> names = new HashMap<>();
        Map<UUID, Integer> counts = new HashMap<>();

        for (PlayerShopkeeper shop : Variables.registry.getAllPlayerShopkeepers()) {
            UUID owner = shop.getOwnerUUID();
            // Owners counted here must match the owner's shop list, which also skips virtual
            // shops. Otherwise an owner with only virtual shops would appear in the grid and lead
            // to an empty list.
            if (owner == null || shop.isVirtual()) {
                continue;
            }

            counts.merge(owner, 1, Integer::sum);

            String ownerName = shop.getOwnerName();
            if (ownerName != null && !ownerName.isBlank()) {
                // The first non-blank name seen for an owner wins. Names that appear later for the
                // same UUID are ignored.
                names.putIfAbsent(owner, ownerName);
            }
        }

        List<OwnerEntry> entries = new ArrayList<>(counts.size());
        counts.forEach((uuid, count) -> entries.add(
                new OwnerEntry(uuid, names.getOrDefault(uuid, shortId(uuid)), count)));

        // Owners are sorted by name, ignoring case. Since a HashMap has no order, this sort is
        // what keeps page contents stable from one scan to the next.
        entries.sort(Comparator.comparing(entry -> entry.name().toLowerCase(Locale.ROOT)));
        return entries;
    }

    private static Inventory renderOwnersPage(List<OwnerEntry> owners, int page, int totalPages) {
        Inventory inventory = Bukkit.createInventory(
                new VirtualInventoryOwner(OWNERS_HOLDER_PREFIX + page),
                INVENTORY_SIZE,
                title(ShopkeepersAddon.config.getString("messages.shopBrowser.title",
                        "§8§lShop Owners: %page%"),
                        Map.of("%page%", (page + 1) + "/" + totalPages)));

        // With 45 per page, page 2 shows entries 90 to 134, placed in slots 0 to 44. On the last
        // page, end stops at the list size, so the remaining entry slots stay empty.
        int start = page * ENTRIES_PER_PAGE;
        int end = Math.min(start + ENTRIES_PER_PAGE, owners.size());

        for (int i = start; i < end; i++) {
            inventory.setItem(i - start, ownerIcon(owners.get(i), page));
        }

        // On the owner grid, Back leaves the browser. Page arrows carry "owners:<target>".
        addNavigationRow(inventory, page, totalPages,
                ACTION_EXIT,
                target -> ACTION_OWNERS_PAGE + ":" + target);

        return inventory;
    }

    private static ItemStack ownerIcon(OwnerEntry owner, int returnPage) {
        Map<String, String> placeholders = Map.of(
                "%player_name%", owner.name(),
                "%shop_count%", String.valueOf(owner.shopCount()));

        String name = format(ShopkeepersAddon.config.getString(
                "messages.shopBrowser.owner.title", "§b%player_name%"), placeholders);
        List<String> lore = formatAll(ShopkeepersAddon.config.getStringList(
                "messages.shopBrowser.owner.lore"), placeholders);

        ItemStack icon;
        try {
            icon = SkinsManager.createPlayerShopIcon(owner.name(), owner.uuid(), name, lore);
        } catch (RuntimeException e) {
            // Icon construction failing must never leave a hole in the grid.
            ShopkeepersAddon.debugLog("Falling back to a plain head for " + owner.name()
                    + ": " + e.getMessage());
            icon = plainHead(name, lore);
        }

        // The owner-grid page is stored in the action so that Back from the shop list returns to
        // the same grid page.
        return tag(icon, ACTION_OPEN_OWNER + ":" + owner.uuid() + ":" + returnPage);
    }

    // ------------------------------------------------------------------
    // Shop list of one owner
    // ------------------------------------------------------------------

    private static void openShopsPage(Player player, UUID ownerUUID, int page, int returnPage) {
        List<ShopEntry> shops = scanOwnerShops(ownerUUID);
        // An empty list means the owner has no non-virtual shops left.
        if (shops.isEmpty()) {
            // The owner's last shop can vanish while their grid page is up.
            // Never strand the viewer: send them to the owner grid instead.
            ShopkeepersAddon.sendPlayerMessage(player,
                    ShopkeepersAddon.config.getString("messages.shopBrowser.ownerGone",
                            "§cThat player no longer has any shops."));
            // The cached grid still lists this owner, so it is dropped before reopening. The next
            // scan then rebuilds the grid without them.
            invalidate();
            // returnPage is clamped again inside openOwnersPage, so it stays valid even if the
            // grid has shrunk. If no shops remain at all, the player gets the noShops message
            // instead.
            openOwnersPage(player, returnPage);
            return;
        }

        String ownerName = ownerName(ownerUUID);
        int totalPages = pageCount(shops.size());
        int clamped = clampPage(page, totalPages);

        // Shop pages are never cached, because each one depends on a single owner and must show
        // that owner's current shops.
        buildThenOpen(player,
                () -> renderShopsPage(ownerUUID, ownerName, shops, clamped, totalPages, returnPage),
                built -> {});
    }

    private static List<ShopEntry> scanOwnerShops(UUID ownerUUID) {
        List<ShopEntry> entries = new ArrayList<>();

        // Virtual shops are skipped here, as in scanOwners. The two filters must agree, or the
        // shop count in the grid will not match this list.
        for (PlayerShopkeeper shop : Variables.registry.getPlayerShopkeepersByOwner(ownerUUID)) {
            // Virtual shops have no location, so there is nothing to
            // teleport to.
            if (shop.isVirtual()) {
                continue;
            }

            entries.add(new ShopEntry(
                    shop.getUniqueId(),
                    shop.getId(),
                    shopName(shop),
                    typeName(shop),
                    shop.getWorldName() == null ? UNKNOWN : shop.getWorldName(),
                    shop.getX(),
                    shop.getY(),
                    shop.getZ()));
        }

        entries.sort(Comparator.comparing(entry -> entry.name().toLowerCase(Locale.ROOT)));
        return entries;
    }

    private static Inventory renderShopsPage(UUID ownerUUID, String ownerName,
                                             List<ShopEntry> shops, int page, int totalPages, int returnPage) {
        Inventory inventory = Bukkit.createInventory(
                new VirtualInventoryOwner(SHOPS_HOLDER_PREFIX + ownerUUID + "_" + page),
                INVENTORY_SIZE,
                title(ShopkeepersAddon.config.getString("messages.shopBrowser.shops.title",
                        "§8§l%player_name%: %page%"),
                        Map.of("%player_name%", ownerName,
                                "%page%", (page + 1) + "/" + totalPages)));

        int start = page * ENTRIES_PER_PAGE;
        int end = Math.min(start + ENTRIES_PER_PAGE, shops.size());

        for (int i = start; i < end; i++) {
            inventory.setItem(i - start, shopIcon(shops.get(i), ownerName));
        }

        addNavigationRow(inventory, page, totalPages,
                ACTION_OWNERS_PAGE + ":" + returnPage,
                target -> ACTION_SHOPS_PAGE + ":" + ownerUUID + ":" + target + ":" + returnPage);

        return inventory;
    }

    private static ItemStack shopIcon(ShopEntry shop, String ownerName) {
        Map<String, String> placeholders = Map.of(
                "%shop_name%", shop.name(),
                "%shop_type%", shop.typeName(),
                "%shop_id%", String.valueOf(shop.id()),
                "%player_name%", ownerName,
                "%world%", shop.worldName(),
                "%x%", String.valueOf(shop.x()),
                "%y%", String.valueOf(shop.y()),
                "%z%", String.valueOf(shop.z()));

        String name = format(ShopkeepersAddon.config.getString(
                "messages.shopBrowser.shop.title", "§b%shop_name%"), placeholders);
        List<String> lore = formatAll(ShopkeepersAddon.config.getStringList(
                "messages.shopBrowser.shop.lore"), placeholders);

        // The configured shop head, or the default texture when none is set.
        ItemStack icon;
        try {
            icon = SkinsManager.getIconHead("messages.shopBrowser.shop",
                    ShopkeepersAddon.config.getString("heads.shopBrowser.shop", DEFAULT_SHOP_HEAD),
                    profileName(ownerName), name);
        } catch (RuntimeException e) {
            ShopkeepersAddon.debugLog("Falling back to a plain head for shop " + shop.uuid()
                    + ": " + e.getMessage());
            icon = plainHead(name, lore);
        }

        // getIconHead is given no lore, so the name and lore are applied again here on both paths.
        applyMeta(icon, name, lore);
        return tag(icon, ACTION_TELEPORT + ":" + shop.uuid());
    }

    // ------------------------------------------------------------------
    // Teleport
    // ------------------------------------------------------------------

    /**
     * Teleports the player to the given shopkeeper, or tells them the shop
     * is gone and drops the cached snapshots.
     */
    private static void teleport(Player player, UUID shopkeeperUUID) {
        Shopkeeper shopkeeper = Variables.registry.getShopkeeperByUniqueId(shopkeeperUUID);

        // A shop picked out of a stale page may have been deleted or
        // unloaded behind the menu's back.
        if (shopkeeper == null || !shopkeeper.isValid() || shopkeeper.isVirtual()) {
            ShopkeepersAddon.sendPlayerMessage(player,
                    ShopkeepersAddon.config.getString("messages.shopBrowser.gone",
                            "§cThat shop no longer exists."));
            // Dropping the snapshot makes the next open rescan, so the deleted shop stops
            // appearing.
            invalidate();
            return;
        }

        ShopkeepersAddon.debugLog(player.getName() + " is teleporting to shopkeeper " + shopkeeperUUID);
        Teleporter.teleportToShopkeeper(player, shopkeeperUUID, false);
    }

    // ------------------------------------------------------------------
    // Shared machinery
    // ------------------------------------------------------------------

    /**
     * Builds an inventory on an asynchronous task, then hands it to the given
     * consumer and opens it on the main thread if the player is still online.
     */
    private static void buildThenOpen(Player player,
                                      Supplier<Inventory> builder,
                                      Consumer<Inventory> onBuilt) {
        // The builder runs off the main thread. It reads config and creates items there, and only
        // the hand-off and the open go back to the main thread.
        Bukkit.getScheduler().runTaskAsynchronously(ShopkeepersAddon.plugin, () -> {
            Inventory built;
            try {
                built = builder.get();
            } catch (Exception e) {
                Bukkit.getLogger().warning("Failed to build the shop browser menu: " + e.getMessage());
                return;
            }

            Bukkit.getScheduler().runTask(ShopkeepersAddon.plugin, () -> {
                // The callback runs on the main thread before the online check, so a page can be
                // cached even if the viewer has logged off.
                onBuilt.accept(built);

                if (player.isOnline()) {
                    player.openInventory(built);
                }
            });
        });
    }

    private static void addNavigationRow(Inventory inventory, int page, int totalPages,
                                         String backAction, IntFunction<String> pageAction) {
        ItemStack filler = ShopkeepersAddon.playerFillerItem != null
                ? ShopkeepersAddon.playerFillerItem
                : BaseGUIHandlers.getFillerItem("playerShop.filler");

        // Filler covers slots 45 to 53 first, and the buttons below overwrite it: 45 is Previous,
        // 49 is Back and 53 is Next.
        for (int slot = ENTRIES_PER_PAGE; slot < INVENTORY_SIZE; slot++) {
            inventory.setItem(slot, filler);
        }

        inventory.setItem(49, tag(navigationHead("messages.back",
                ShopkeepersAddon.config.getString("heads.back")), backAction));

        // No Previous button on the first page and no Next on the last. A single page shows only
        // Back.
        if (page > 0) {
            inventory.setItem(45, tag(navigationHead("messages.previousPage",
                    ShopkeepersAddon.config.getString("heads.previousPage")), pageAction.apply(page - 1)));
        }

        if (page < totalPages - 1) {
            inventory.setItem(53, tag(navigationHead("messages.nextPage",
                    ShopkeepersAddon.config.getString("heads.nextPage")), pageAction.apply(page + 1)));
        }
    }

    /** A back/next/previous arrow, configurable like every other button. */
    private static ItemStack navigationHead(String messagePath, String headURL) {
        try {
            return SkinsManager.getIconHead(messagePath, headURL, FALLBACK_PROFILE_NAME, null);
        } catch (RuntimeException e) {
            ShopkeepersAddon.debugLog("Falling back to a plain head for " + messagePath + ": " + e.getMessage());
            return plainHead(ShopkeepersAddon.config.getString(messagePath + ".title", " "), List.of());
        }
    }

    /** A player head without any texture lookup — the failure path of last resort. */
    private static ItemStack plainHead(String displayName, List<String> lore) {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        applyMeta(head, displayName, lore);
        return head;
    }

    private static void applyMeta(ItemStack item, String displayName, List<String> lore) {
        ItemMeta meta = item.getItemMeta();
        if (meta == null) {
            return;
        }

        if (displayName != null) {
            meta.setDisplayName(displayName);
        }

        // A null or empty lore clears any lore the item already carries.
        meta.setLore(lore != null && !lore.isEmpty() ? new ArrayList<>(lore) : null);
        item.setItemMeta(meta);
    }

    /** Marks an item with its click action and the harmless target. */
    private static ItemStack tag(ItemStack item, String action) {
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.getPersistentDataContainer().set(ACTION_KEY, PersistentDataType.STRING, action);
            item.setItemMeta(meta);
        }

        // Every browser item is also given the ignore target, so the shared click handler leaves
        // it alone and only handleClick acts on it.
        return PersistentGUIDataManager.setTarget(item, IGNORE_TARGET);
    }

    private static String readAction(ItemStack item) {
        // Items without meta, such as empty slots, carry no action.
        if (item == null || !item.hasItemMeta()) {
            return null;
        }

        ItemMeta meta = item.getItemMeta();
        return meta == null ? null
                : meta.getPersistentDataContainer().get(ACTION_KEY, PersistentDataType.STRING);
    }

    private static int pageCount(int entries) {
        // Always at least 1, so an empty list still has page 0. Examples: 45 entries give 1 page,
        // 46 give 2 and 90 give 2.
        return Math.max(1, (int) Math.ceil(entries / (double) ENTRIES_PER_PAGE));
    }

    private static int clampPage(int page, int totalPages) {
        // Keeps a stale or out-of-range page inside 0 to totalPages-1. This relies on totalPages
        // being at least 1, which pageCount guarantees.
        return Math.min(Math.max(page, 0), totalPages - 1);
    }

    /** {@return the owner's name from the first of their shops that knows it} */
    private static String ownerName(UUID ownerUUID) {
        // Only this owner's shops need checking.
        for (PlayerShopkeeper shop : Variables.registry.getPlayerShopkeepersByOwner(ownerUUID)) {
            String ownerName = shop.getOwnerName();
            if (ownerName != null && !ownerName.isBlank()) {
                return ownerName;
            }
        }

        // Last resort: the shortened UUID.
        return shortId(ownerUUID);
    }

    private static String shopName(PlayerShopkeeper shop) {
        String name = shop.getName();
        if (name != null && !name.isBlank()) {
            return name;
        }

        // Unnamed shops would otherwise be a list of identical entries.
        String ownerName = shop.getOwnerName();
        return format(ShopkeepersAddon.config.getString("messages.shopBrowser.shop.unnamed",
                        "%player_name%'s Shopkeeper (#%shop_id%)"),
                Map.of("%player_name%", ownerName == null || ownerName.isBlank() ? UNKNOWN : ownerName,
                        "%shop_id%", String.valueOf(shop.getId())));
    }

    /** The shop type's display name, or "?" when it is unavailable. */
    private static String typeName(PlayerShopkeeper shop) {
        try {
            String type = shop.getType().getDisplayName();
            return type == null || type.isBlank() ? UNKNOWN : type;
        } catch (RuntimeException e) {
            return UNKNOWN;
        }
    }

    private static String shortId(UUID uuid) {
        // The first 8 hex characters of the UUID's text form, the group before the first dash.
        return uuid.toString().substring(0, 8);
    }

    /**
     * The name, reduced to letters and digits and shortened, for the texture
     * lookup. A null or empty result degrades to a placeholder name.
     */
    private static String profileName(String displayName) {
        if (displayName == null) {
            return FALLBACK_PROFILE_NAME;
        }

        // Keeps only ASCII letters and digits, then cuts to 15. For example, "§bAlex_2" becomes
        // "bAlex2", because the color code letter survives.
        String cleaned = displayName.replaceAll("[^A-Za-z0-9]", "");
        if (cleaned.isEmpty()) {
            return FALLBACK_PROFILE_NAME;
        }

        return cleaned.length() > MAX_PROFILE_NAME_LENGTH
                ? cleaned.substring(0, MAX_PROFILE_NAME_LENGTH)
                : cleaned;
    }

    /** Replaces the given placeholders in one text. */
    private static String format(String message, Map<String, String> placeholders) {
        if (message == null) {
            return "";
        }

        String result = message;
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            // Placeholders are replaced in map order. If a value itself contains another key,
            // whether that key also gets replaced depends on the order.
            result = result.replace(entry.getKey(), entry.getValue());
        }

        return result;
    }

    /** Replaces the given placeholders in every line of a lore. */
    private static List<String> formatAll(List<String> lines, Map<String, String> placeholders) {
        // getStringList from the config is expected to return a list, possibly empty. An empty
        // lore stays empty, which applyMeta then clears.
        List<String> result = new ArrayList<>(lines.size());
        for (String line : lines) {
            result.add(format(line, placeholders));
        }

        return result;
    }

    /**
     * Formats an inventory title and cuts it to 32 characters. Any dangling
     * color prefix left by the cut is trimmed.
     */
    private static String title(String message, Map<String, String> placeholders) {
        String result = format(message, placeholders);
        // The cut counts UTF-16 characters, color codes included. For example, "§8§lShop Owners:
        // 1/3" is 20 characters long and fits.
        if (result.length() > MAX_TITLE_LENGTH) {
            result = result.substring(0, MAX_TITLE_LENGTH);
        }
        // A cut that lands between "§" and its code letter would leave a bare "§", so it is
        // dropped.
        if (result.endsWith("§")) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }
}
