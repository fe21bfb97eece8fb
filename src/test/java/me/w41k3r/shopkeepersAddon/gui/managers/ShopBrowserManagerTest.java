/*
 * Drives the shop browser from end to end on a freshly started server. Each test registers player
 * shops, runs /shopbrowser as a player, clicks slots, then checks the open menu's title, item
 * names and lore, and the player's chat. The browser is a 54-slot menu: owners fill slots 0 to 44
 * and a navigation row sits below, with 45 for the previous page, 49 for Back and 53 for the next
 * page. Clicking an owner lists their shops, and clicking a shop teleports the player there.
 */
package me.w41k3r.shopkeepersAddon.gui.managers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nisovin.shopkeepers.api.ShopkeepersAPI;
import com.nisovin.shopkeepers.api.shopkeeper.ShopkeeperRegistry;
import com.nisovin.shopkeepers.api.shopkeeper.player.PlayerShopkeeper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.w41k3r.shopkeepersAddon.ShopkeepersAddon;
import me.w41k3r.shopkeepersAddon.TestServer;
import me.w41k3r.shopkeepersAddon.gui.models.Variables;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ShopBrowserManagerTest {

    private final World world = new World("world");
    private final Location spawn = new Location(world, 0, 64, 0);
    private final Player steve = new Player("Steve", spawn);
    private ShopkeeperRegistry shops;

    @BeforeEach
    void startServer() throws Exception {
        // Restarting also clears the browser's cached pages and the player shops page, which live
        // in statics, so no menu carries over between tests.
        TestServer.start();
        shops = ShopkeepersAPI.getShopkeeperRegistry();
    }

    private PlayerShopkeeper shop(String name, UUID owner, String ownerName) {
        // Every shop made here stands at 100, 64, -20 in world, which the lore and teleport checks
        // expect; shops created with a null location instead are virtual and never appear in the
        // browser.
        return shops.createPlayerShop(name, new Location(world, 100, 64, -20), owner, ownerName);
    }

    /** 46 owners named owner00 to owner45, one shop each: two grid pages. */
    private List<PlayerShopkeeper> manyOwners() {
        List<PlayerShopkeeper> owned = new ArrayList<>();
        for (int i = 0; i < 46; i++) {
            // Zero-padded names make name order match creation order: 46 owners over 45 grid slots
            // give page 1 with owner00 to owner44 and page 2 with owner45 alone.
            owned.add(shop("Shop", UUID.randomUUID(), String.format("owner%02d", i)));
        }
        return owned;
    }

    private void browse() {
        Bukkit.getServer().dispatchCommand(steve, "shopbrowser");
    }

    private Inventory menu() {
        // With no menu open, the top inventory is the player's own inventory, which tests check to
        // show a menu was closed or never opened.
        return steve.getOpenInventory().getTopInventory();
    }

    private String title() {
        return steve.getOpenInventory().getTitle();
    }

    private String name(int slot) {
        return menu().getItem(slot).getItemMeta().getDisplayName();
    }

    private List<String> lore(int slot) {
        return menu().getItem(slot).getItemMeta().getLore();
    }

    @Test
    void commandOpensOwnerGridSortedByNameWithoutVirtualOnlyOwners() {
        // This owner has two placed shops and one virtual one, so the lore counts 2; the last
        // owner's only shop is virtual, so they are left out and the grid holds just two heads.
        UUID bob = UUID.randomUUID();
        shop("Tools", bob, "bob");
        shop("Forge", bob, "bob");
        shops.createPlayerShop("Stash", null, bob, "bob");
        shop("Bakery", UUID.randomUUID(), "Alice");
        shops.createPlayerShop("Vault", null, UUID.randomUUID(), "carl");

        browse();

        assertEquals("§8§lShop Owners: 1/1", title());
        assertEquals("§bAlice", name(0));
        assertEquals("§bbob", name(1));
        assertEquals(List.of("§7Shops: §f2", "§eClick to see their shops"), lore(1));
        PlayerProfile head = ((SkullMeta) menu().getItem(1).getItemMeta()).getOwnerProfile();
        assertEquals(bob, head.getUniqueId());
        assertEquals("bob", head.getName());
        assertNull(menu().getItem(2));
        assertEquals("§cBack", name(49));
        for (int slot : new int[] {45, 48, 50, 53}) {
            assertEquals(Material.GRAY_STAINED_GLASS_PANE, menu().getItem(slot).getType());
        }
    }

    @Test
    void withoutPlayerShopsThePlayerIsToldAndNoMenuOpens() {
        // An owner with only virtual shops counts as no shops at all, so the command answers in
        // chat and opens nothing.
        shops.createPlayerShop("Vault", null, UUID.randomUUID(), "carl");

        browse();

        assertEquals(List.of("§cNo player shops found."), steve.getMessages());
        assertInstanceOf(PlayerInventory.class, menu());
    }

    @Test
    void moreThan45OwnersArePagedWithArrows() {
        manyOwners();

        browse();
        assertEquals("§8§lShop Owners: 1/2", title());
        assertEquals("§bowner44", name(44));
        assertEquals("§eNext Page", name(53));
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, menu().getItem(45).getType());

        // On page 2 the arrows swap: slot 45 becomes Previous and slot 53 turns to filler.
        steve.click(53);
        assertEquals("§8§lShop Owners: 2/2", title());
        assertEquals("§bowner45", name(0));
        assertNull(menu().getItem(1));
        assertEquals("§ePrevious Page", name(45));
        assertEquals(Material.GRAY_STAINED_GLASS_PANE, menu().getItem(53).getType());
    }

    @Test
    void longTitleIsCutTo32WithoutADanglingColourSign() {
        shop("Tools", UUID.randomUUID(), "bob");
        // The colour code §8 plus 29 characters makes 31. The appended §7 puts a bare colour sign
        // at position 32, so a plain cut to 32 would leave it dangling; it is dropped too, leaving
        // exactly this text.
        String text = "§8Every player shop on the serv";
        ShopkeepersAddon.config.set("messages.shopBrowser.title", text + "§7%page%");

        browse();

        assertEquals(text, title());
    }

    @Test
    void clickingAnOwnerListsTheirShopsSortedWithPlaceholdersFilled() {
        UUID bob = UUID.randomUUID();
        PlayerShopkeeper tools = shop("Tools", bob, "bob");
        // An unnamed shop is shown as its owner's name plus Shopkeeper and its id. The expected
        // order puts it before Tools, even though lowercase letters come after capitals in plain
        // character order.
        PlayerShopkeeper unnamed = shop(null, bob, "bob");
        shops.createPlayerShop("Stash", null, bob, "bob");

        browse();
        steve.click(0);

        assertEquals("§8§lbob: 1/1", title());
        assertEquals("§bbob's Shopkeeper (#" + unnamed.getId() + ")", name(0));
        assertEquals("§bTools", name(1));
        assertEquals(List.of("§7Type: §fSelling shop", "§7ID: §f" + tools.getId(), "§7World: §fworld",
                "§7Location: §f100, 64, -20", "§eClick to teleport"), lore(1));
        assertNull(menu().getItem(2));
    }

    @Test
    void ownerWhoseShopsVanishedLeadsBackToTheRebuiltGrid() {
        List<PlayerShopkeeper> owned = manyOwners();
        browse();
        steve.click(53);
        // Deleting owner45 empties the page being viewed, and deleting owner00 removes the first
        // owner. The stale click therefore finds no shops, and the rebuilt grid shows owner01 to
        // owner44 on a single page.
        owned.get(45).delete();
        owned.get(0).delete();

        steve.click(0);

        assertEquals(List.of("§cThat player no longer has any shops."), steve.getMessages());
        assertEquals("§8§lShop Owners: 1/1", title());
        assertEquals("§bowner01", name(0));
        assertEquals("§bowner44", name(43));
        assertNull(menu().getItem(44));
    }

    @Test
    void clickingAShopTeleportsThePlayerToIt() {
        PlayerShopkeeper tools = shop("Tools", UUID.randomUUID(), "bob");
        browse();
        steve.click(0);

        steve.click(0);

        assertSame(tools.getLocation(), steve.getLocation());
        assertInstanceOf(PlayerInventory.class, menu());
        assertEquals(List.of("§aTeleported to the shop."), steve.getMessages());
    }

    @Test
    void deletedShopIsGoneAndDroppedFromTheBrowser() {
        UUID bob = UUID.randomUUID();
        PlayerShopkeeper anvil = shop("Anvil", bob, "bob");
        shop("Tools", bob, "bob");
        browse();
        steve.click(0);
        // The shop is deleted while its list is open, so the click hits a stale entry: the player
        // gets a message and stays at spawn, and reopening the browser shows the count dropped to
        // one.
        anvil.delete();

        steve.click(0);

        assertEquals(List.of("§cThat shop no longer exists."), steve.getMessages());
        assertSame(spawn, steve.getLocation());
        browse();
        assertEquals(List.of("§7Shops: §f1", "§eClick to see their shops"), lore(0));
        steve.click(0);
        assertEquals("§bTools", name(0));
        assertNull(menu().getItem(1));
    }

    @Test
    void backReturnsToTheGridPageAndLeavesForThePlayerShopsPage() {
        manyOwners();
        browse();
        steve.click(53);
        steve.click(0);
        assertEquals("§8§lowner45: 1/1", title());

        // Back from a shop list returns to the grid page it was opened from, page 2 here, and the
        // click event is cancelled.
        assertTrue(steve.click(49).isCancelled());
        assertEquals("§8§lShop Owners: 2/2", title());

        // Back from the grid leaves for the cached player shops page; its slot 13 button reopens
        // the browser at page 1 and stays in place because clicks are cancelled.
        steve.click(49);
        assertEquals("§8§lPlayer Shops", title());
        assertSame(Variables.playerShopsPage, menu());

        steve.click(13);
        assertEquals("§8§lShop Owners: 1/2", title());
        assertNotNull(Variables.playerShopsPage.getItem(13));
    }

    @Test
    void headWithAMalformedTextureUrlFallsBackToAPlainNamedHead() {
        shop("Tools", UUID.randomUUID(), "bob");
        String texture = "http://textures.minecraft.net/texture/0123456789abcdef";
        ShopkeepersAddon.config.set("heads.back", texture);
        browse();
        SkullMeta textured = (SkullMeta) menu().getItem(49).getItemMeta();

        // Once heads.back is not a URL, the Back button of the next menu falls back to a plain
        // head with the same name and no owner profile, while the shop icon in that menu keeps its
        // skin.
        ShopkeepersAddon.config.set("heads.back", "not a url");
        steve.click(0);
        SkullMeta plain = (SkullMeta) menu().getItem(49).getItemMeta();

        assertEquals("§cBack", textured.getDisplayName());
        assertEquals(texture, textured.getOwnerProfile().getTextures().getSkin().toString());
        assertEquals("§cBack", plain.getDisplayName());
        assertNull(plain.getOwnerProfile());
        assertNotNull(((SkullMeta) menu().getItem(0).getItemMeta()).getOwnerProfile().getTextures().getSkin());
    }
}
