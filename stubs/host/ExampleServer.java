// The example: does a server's part around the plug-in (stand-in host, see README) and prints
// what the player sees and what the console log says.
package host;

import com.github.retrooper.packetevents.PacketEvents;
import com.github.retrooper.packetevents.PacketEventsAPI;
import com.github.retrooper.packetevents.event.PacketSendEvent;
import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.protocol.recipe.data.MerchantOffer;
import com.nisovin.shopkeepers.api.ShopkeepersAPI;
import com.nisovin.shopkeepers.api.shopkeeper.ShopkeeperRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.w41k3r.shopkeepersAddon.economy.PersistantDataManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantInventory;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;

public final class ExampleServer {
    private ExampleServer() {
    }

    public static void main(String[] args) throws Exception {
        System.setErr(System.out); // the console log and the player's view in one stream, in order
        StandInServer server = new StandInServer();
        Bukkit.setServer(server);
        PacketEventsAPI<Object> packetEvents = new PacketEventsAPI<>();
        packetEvents.init();
        PacketEvents.setAPI(packetEvents);
        server.getPluginManager().addPlugin("Shopkeepers");
        server.getPluginManager().addPlugin("packetevents");

        World world = new World("world");
        ShopkeeperRegistry shops = ShopkeepersAPI.getShopkeeperRegistry();
        UUID alice = UUID.randomUUID();
        UUID bob = UUID.randomUUID();
        shops.createPlayerShop("Tools", new Location(world, 100, 64, -20), bob, "bob");
        shops.createPlayerShop(null, new Location(world, 12, 70, 5), alice, "Alice");
        shops.createPlayerShop("Bakery", new Location(world, -40, 65, 300), alice, "Alice");
        shops.createPlayerShop("Admin stash", null, UUID.randomUUID(), "carl");

        Plugin plugin = server.getPluginManager().loadPlugin("plugin.yml");
        server.getPluginManager().enablePlugin(plugin);

        Player steve = new Player("Steve", new Location(world, 0, 64, 0));
        System.out.println("\n> Steve types /shopbrowser");
        server.dispatchCommand(steve, "shopbrowser");
        show(steve);
        System.out.println("\n> Steve clicks the first owner");
        steve.click(0);
        show(steve);
        System.out.println("\n> Steve clicks the first shop");
        steve.click(0);
        System.out.println("Steve is at " + steve.getLocation() + "; chat: " + steve.getMessages());

        System.out.println("\n> Steve, holding 3 emeralds, opens a trade whose money offer is used up");
        ItemStack money = new ItemStack(Material.PAPER);
        ItemMeta meta = money.getItemMeta();
        meta.getPersistentDataContainer().set(PersistantDataManager.ECONOMY_ITEM_KEY, PersistentDataType.STRING, "100");
        money.setItemMeta(meta);
        MerchantRecipe sellForMoney = new MerchantRecipe(money, 5, 5, false);
        sellForMoney.addIngredient(new ItemStack(Material.EMERALD));
        MerchantRecipe diamond = new MerchantRecipe(new ItemStack(Material.DIAMOND), 5, 5, false);
        diamond.addIngredient(new ItemStack(Material.EMERALD));
        steve.getInventory().setItem(0, new ItemStack(Material.EMERALD, 3));
        steve.openInventory(new MerchantInventory(new Merchant(List.of(sellForMoney, diamond)), "Bakery"));
        List<MerchantOffer> offers = new ArrayList<>();
        for (MerchantRecipe recipe : List.of(sellForMoney, diamond)) {
            offers.add(new MerchantOffer(recipe.getUses(), recipe.getMaxUses()));
        }
        PacketSendEvent packet = new PacketSendEvent(PacketType.Play.Server.MERCHANT_OFFERS, steve, offers);
        packetEvents.getEventManager().callEvent(packet);
        for (MerchantOffer offer : packet.getSentOffers()) {
            System.out.println("client gets an offer with uses " + offer.getUses() + "/" + offer.getMaxUses());
        }

        System.out.println("\n> The server stops");
        server.getPluginManager().disablePlugin(plugin);
    }

    /** Prints the open menu's title and every slot's item name and lore. */
    private static void show(Player player) {
        Inventory menu = player.getOpenInventory().getTopInventory();
        System.out.println("Steve sees \"" + player.getOpenInventory().getTitle() + "\"");
        for (int slot = 0; slot < menu.getSize(); slot++) {
            ItemStack item = menu.getItem(slot);
            if (item != null && !" ".equals(item.getItemMeta().getDisplayName())) {
                ItemMeta itemMeta = item.getItemMeta();
                System.out.println("  slot " + slot + ": " + itemMeta.getDisplayName()
                        + (itemMeta.getLore() == null ? "" : " " + itemMeta.getLore()));
            }
        }
    }
}
