/*
 * Hooks PacketEvents so that outgoing merchant offers packets have their economy offers given a
 * raised max uses before they reach the client. enable registers this object as a listener and
 * keeps the handle that disable uses to unregister it. onPacketSend picks out the offers packet
 * and passes it to unlockEconomyOffers, which reads the recipes of the player's open merchant
 * window and pairs them with the packet's offers by index. It asks EconomyOffers which ones to
 * unlock and re-encodes the packet only if one changed. Errors are caught and only the first is
 * logged.
 */
package me.w41k3r.shopkeepersAddon.packets.packetevents;

import com.github.retrooper.packetevents.PacketEvents;
import com.github.retrooper.packetevents.PacketEventsAPI;
import com.github.retrooper.packetevents.event.PacketListener;
import com.github.retrooper.packetevents.event.PacketListenerCommon;
import com.github.retrooper.packetevents.event.PacketListenerPriority;
import com.github.retrooper.packetevents.event.PacketSendEvent;
import com.github.retrooper.packetevents.protocol.packettype.PacketType;
import com.github.retrooper.packetevents.protocol.recipe.data.MerchantOffer;
import com.github.retrooper.packetevents.wrapper.play.server.WrapperPlayServerMerchantOffers;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.w41k3r.shopkeepersAddon.ShopkeepersAddon;
import me.w41k3r.shopkeepersAddon.packets.EconomyOffers;
import me.w41k3r.shopkeepersAddon.packets.MerchantPackets;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantInventory;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.plugin.Plugin;

/**
 * Edits the merchant offers packet through PacketEvents.
 *
 * The packet's items carry no PDC, so economy offers cannot be recognised
 * from the packet itself. Instead the offers are matched by position to the
 * recipes of the merchant window the player has open.
 */
public final class PacketEventsMerchantPackets implements MerchantPackets, PacketListener {

    /**
     * Assigned in enable before the listener is registered, so it is set whenever onPacketSend can
     * run.
     */
    private Logger logger;
    /**
     * Non-null means registered, which makes a second enable do nothing and lets disable remove
     * exactly this listener.
     */
    private PacketListenerCommon registration;
    /**
     * Never reset, so after the first logged failure all later ones on this instance stay silent.
     */
    private boolean failureReported;

    @Override
    public String name() {
        return "PacketEvents";
    }

    @Override
    public List<String> notes() {
        return List.of(
            "Minecraft does not send an item's persistent data to the client, so offers are matched "
                + "to the open trading window by position rather than read out of the packet. "
                + "Install ProtocolLib instead if you would rather this did not depend on the two agreeing."
        );
    }

    @Override
    public void enable(final Plugin plugin) {
        if (this.registration != null) {
            return;
        }

        final PacketEventsAPI<?> api = PacketEvents.getAPI();
        // Throwing lets MerchantPackets.start log a warning and move on to the next candidate or
        // to NoMerchantPackets.
        if (api == null || !api.isInitialized()) {
            throw new IllegalStateException("PacketEvents is present but has not initialised.");
        }

        this.logger = plugin.getLogger();
        this.registration = api.getEventManager().registerListener(this, PacketListenerPriority.NORMAL);
    }

    @Override
    public void disable() {
        if (this.registration == null) {
            return;
        }
        PacketEvents.getAPI().getEventManager().unregisterListener(this.registration);
        this.registration = null;
    }

    @Override
    public void onPacketSend(final PacketSendEvent event) {
        // Every outgoing packet passes through here, so all others return at once.
        if (event.getPacketType() != PacketType.Play.Server.MERCHANT_OFFERS) {
            return;
        }
        try {
            unlockEconomyOffers(event);
        } catch (final RuntimeException | LinkageError failure) {
            // Reported once only, since this runs for every offers packet.
            if (!this.failureReported) {
                this.failureReported = true;
                this.logger.log(Level.WARNING,
                    "Could not adjust a merchant offer packet; economy offers may show as out of stock."
                        + " Further occurrences are not reported.", failure);
            }
        }
    }

    private void unlockEconomyOffers(final PacketSendEvent event) {
        // Only Bukkit players are handled, since inventory and recipes are read through the Bukkit
        // API.
        if (!(event.getPlayer() instanceof Player player)) {
            return;
        }
        // An empty list means no merchant window is open, so there is nothing to match the offers
        // against.
        final List<MerchantRecipe> recipes = openRecipes(player);
        if (recipes.isEmpty()) {
            return;
        }

        final WrapperPlayServerMerchantOffers packet = new WrapperPlayServerMerchantOffers(event);
        final List<MerchantOffer> offers = packet.getMerchantOffers();

        // Offers are matched to recipes by position; if the counts differ the
        // match cannot be trusted, so the packet is left unchanged.
        if (offers.size() != recipes.size()) {
            ShopkeepersAddon.debugLog("Merchant offer packet has " + offers.size()
                + " offers but the open window has " + recipes.size() + " recipes; leaving the packet alone");
            return;
        }
        ShopkeepersAddon.debugLog("Fixing max uses for economy items in merchant recipes");

        boolean edited = false;
        // Example: with three recipes and three offers where only recipe 1 is a used-up economy
        // item and the viewer holds its ingredients, offer 1 gets max uses 1_000_000_000 and
        // edited becomes true.
        for (int index = 0; index < offers.size(); index++) {
            if (EconomyOffers.shouldUnlock(player, recipes.get(index))) {
                offers.get(index).setMaxUses(EconomyOffers.UNLOCKED_MAX_USES);
                edited = true;
            }
        }
        // If nothing changed, the packet is left as it was and is not re-encoded.
        if (!edited) {
            return;
        }

        // Writes the edited list back into the wrapper before the event is marked for re-encoding.
        packet.setMerchantOffers(offers);
        // The offers were changed, so the packet has to be written again.
        event.markForReEncode(true);
    }

    private static List<MerchantRecipe> openRecipes(final Player player) {
        final Inventory open = player.getOpenInventory().getTopInventory();
        // Any top inventory that is not a merchant window yields no recipes.
        if (!(open instanceof MerchantInventory window)) {
            return List.of();
        }
        final Merchant merchant = window.getMerchant();
        // A null merchant also yields an empty list, which the caller treats as nothing to do.
        return merchant == null ? List.of() : merchant.getRecipes();
    }
}
