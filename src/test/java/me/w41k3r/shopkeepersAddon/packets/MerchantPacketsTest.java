/*
 * Checks the packet hook that keeps economy trade offers clickable. A test starts the server with
 * a chosen set of packet libraries, opens a trading window and fires a merchant offers packet
 * through PacketEvents, then reads back each offer's max uses. An offer is raised to the unlocked
 * value only when its result carries the economy marker, it is used up, and the viewer holds every
 * ingredient's material. The log tests check which library was hooked and the notes that are
 * printed.
 */
package me.w41k3r.shopkeepersAddon.packets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.retrooper.packetevents.PacketEvents;
import com.github.retrooper.packetevents.PacketEventsAPI;
import com.github.retrooper.packetevents.event.PacketSendEvent;
import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.protocol.recipe.data.MerchantOffer;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import me.w41k3r.shopkeepersAddon.TestServer;
import me.w41k3r.shopkeepersAddon.economy.PersistantDataManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantInventory;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;

class MerchantPacketsTest {

    private static final int UNLOCKED = EconomyOffers.UNLOCKED_MAX_USES;

    private final Player steve = new Player("Steve", new Location(new World("world"), 0, 64, 0));

    private static ItemStack money() {
        ItemStack money = new ItemStack(Material.PAPER);
        ItemMeta meta = money.getItemMeta();
        // Only the marker's presence is checked, so the stored value does not matter.
        meta.getPersistentDataContainer().set(PersistantDataManager.ECONOMY_ITEM_KEY, PersistentDataType.STRING, "10");
        money.setItemMeta(meta);
        return money;
    }

    private static MerchantRecipe recipe(ItemStack result, int uses, int maxUses, Material... ingredients) {
        MerchantRecipe recipe = new MerchantRecipe(result, uses, maxUses, false);
        for (Material ingredient : ingredients) {
            // Each ingredient is a stack of five while the player holds one emerald, so the
            // expected results show that only the material is matched, not the amount.
            recipe.addIngredient(new ItemStack(ingredient, 5));
        }
        return recipe;
    }

    /** Opens a trading window of the recipes, then sends the packet the server builds from them. */
    private PacketSendEvent trade(List<MerchantRecipe> window, List<MerchantRecipe> packet) {
        // The hook compares the packet against the window's recipes; the packet's offers are built
        // separately so that a test can make the two disagree.
        steve.openInventory(new MerchantInventory(new Merchant(window), "Shop"));
        List<MerchantOffer> offers = new ArrayList<>();
        packet.forEach(recipe -> offers.add(new MerchantOffer(recipe.getUses(), recipe.getMaxUses())));
        PacketSendEvent event = new PacketSendEvent(PacketType.Play.Server.MERCHANT_OFFERS, steve, offers);
        PacketEvents.getAPI().getEventManager().callEvent(event);
        return event;
    }

    private static List<Integer> maxUses(PacketSendEvent event) {
        return event.getSentOffers().stream().map(MerchantOffer::getMaxUses).toList();
    }

    @Test
    void packetEventsIsHookedOnStartAndUnhookedOnStop() throws Exception {
        Plugin plugin = TestServer.start("packetevents");
        assertTrue(TestServer.log().contains("Merchant trade display is handled by PacketEvents. Worth knowing:"));
        assertTrue(TestServer.log().stream().anyMatch(line -> line.startsWith("  1. Minecraft does not send")));

        steve.getInventory().setItem(0, new ItemStack(Material.EMERALD));
        List<MerchantRecipe> shop = List.of(recipe(money(), 5, 5, Material.EMERALD));
        // While hooked, the used-up offer is raised; once the plug-in is disabled, the same packet
        // keeps its 5.
        assertEquals(List.of(UNLOCKED), maxUses(trade(shop, shop)));

        Bukkit.getPluginManager().disablePlugin(plugin);
        assertEquals(List.of(5), maxUses(trade(shop, shop)));
    }

    @Test
    void onlyUsedUpEconomyOffersThatTheViewerCanPayForAreRaised() throws Exception {
        TestServer.start("packetevents");
        steve.getInventory().setItem(0, new ItemStack(Material.EMERALD));
        List<MerchantRecipe> shop = List.of(
                recipe(money(), 5, 5, Material.EMERALD),
                recipe(money(), 0, 0, Material.EMERALD),
                recipe(money(), 4, 5, Material.EMERALD),
                recipe(new ItemStack(Material.DIAMOND), 5, 5, Material.EMERALD),
                recipe(money(), 5, 5, Material.DIAMOND),
                recipe(money(), 5, 5, Material.EMERALD, Material.DIAMOND),
                recipe(money(), 5, 5, Material.EMERALD, Material.EMERALD));

        PacketSendEvent event = trade(shop, shop);

        // Used up at 5 of 5 and at 0 of 0 is raised; 4 of 5 is not used up; a diamond result has
        // no marker; a diamond ingredient cannot be paid; two emerald ingredients both match the
        // one held emerald.
        assertEquals(List.of(UNLOCKED, UNLOCKED, 5, 5, 5, 5, UNLOCKED), maxUses(event));
        assertTrue(event.needsReEncode());
    }

    @Test
    void packetIsLeftAloneWhenItCannotBeMatchedOrNeedsNothing() throws Exception {
        TestServer.start("packetevents");
        steve.getInventory().setItem(0, new ItemStack(Material.EMERALD));
        MerchantRecipe unlockable = recipe(money(), 5, 5, Material.EMERALD);
        MerchantRecipe plain = recipe(new ItemStack(Material.DIAMOND), 5, 5, Material.EMERALD);

        // A window of one recipe against a packet of two offers cannot be matched, so nothing
        // changes. The same goes for a packet with no economy offer, and for one sent with no
        // trading window open, which keeps its very list.
        PacketSendEvent mismatch = trade(List.of(unlockable), List.of(unlockable, plain));
        PacketSendEvent nothingToDo = trade(List.of(plain), List.of(plain));
        steve.closeInventory();
        List<MerchantOffer> offers = List.of(new MerchantOffer(5, 5));
        PacketSendEvent noWindow = new PacketSendEvent(PacketType.Play.Server.MERCHANT_OFFERS, steve, offers);
        PacketEvents.getAPI().getEventManager().callEvent(noWindow);

        assertEquals(List.of(5, 5), maxUses(mismatch));
        assertFalse(mismatch.needsReEncode());
        assertFalse(nothingToDo.needsReEncode());
        assertSame(offers, noWindow.getSentOffers());
        assertFalse(noWindow.needsReEncode());
    }

    @Test
    void protocolLibThatCannotBeHookedFallsThroughToPacketEvents() throws Exception {
        TestServer.start("ProtocolLib", "packetevents");

        // A ProtocolLib that cannot be hooked is logged as a warning, and PacketEvents is then
        // tried and used.
        assertEquals(Level.WARNING, TestServer.LOG.get(1).getLevel());
        assertEquals("ProtocolLib is installed but could not be hooked.", TestServer.LOG.get(1).getMessage());
        assertEquals("Merchant trade display is handled by PacketEvents. Worth knowing:", TestServer.log().get(2));
    }

    @Test
    void uninitialisedPacketEventsLeavesNoPacketLibrary() throws Exception {
        // A PacketEventsAPI that was never initialised cannot be hooked, so no packet library is
        // used.
        TestServer.start(new PacketEventsAPI<>(), "packetevents");

        assertEquals("PacketEvents is installed but could not be hooked.", TestServer.log().get(1));
        assertEquals("Merchant trade display is handled by no packet library. Worth knowing:", TestServer.log().get(2));
    }

    @Test
    void withoutAPacketLibraryTheFallbackLogsItsThreeNotes() throws Exception {
        TestServer.start();

        List<String> log = TestServer.log();
        assertEquals("Merchant trade display is handled by no packet library. Worth knowing:", log.get(1));
        assertTrue(log.get(2).startsWith("  1. Neither ProtocolLib nor PacketEvents"));
        assertTrue(log.get(3).startsWith("  2. Shop offers that pay"));
        assertTrue(log.get(4).startsWith("  3. Install either"));
    }

    @Test
    void unlockRuleRejectsMissingViewerRecipeOrIngredients() throws Exception {
        TestServer.start();
        MerchantRecipe noIngredients = recipe(money(), 5, 5);

        // Without a viewer, a recipe or any ingredients there is nothing to check, so shouldUnlock
        // answers false.
        assertFalse(EconomyOffers.shouldUnlock(null, recipe(money(), 5, 5, Material.EMERALD)));
        assertFalse(EconomyOffers.shouldUnlock(steve, null));
        assertFalse(EconomyOffers.shouldUnlock(steve, noIngredients));
    }
}
