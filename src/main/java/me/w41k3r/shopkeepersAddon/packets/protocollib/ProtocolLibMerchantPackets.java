/*
 * Hooks ProtocolLib so that economy offers in the outgoing merchant window packet get a raised max
 * uses. enable creates one adapter and registers it with the protocol manager, and disable removes
 * that same adapter. The listener field being non-null doubles as the registered flag. The adapter
 * reads the packet's recipe lists as Bukkit MerchantRecipes, so EconomyOffers can inspect each
 * result item directly without matching against the open window.
 */
package me.w41k3r.shopkeepersAddon.packets.protocollib;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import java.util.List;

import me.w41k3r.shopkeepersAddon.ShopkeepersAddon;
import me.w41k3r.shopkeepersAddon.packets.EconomyOffers;
import me.w41k3r.shopkeepersAddon.packets.MerchantPackets;

import org.bukkit.entity.Player;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.plugin.Plugin;

/**
 * Edits the merchant offers packet through ProtocolLib, which exposes the
 * offers as Bukkit MerchantRecipes so economy items can be recognised
 * directly.
 */
public final class ProtocolLibMerchantPackets implements MerchantPackets {

    private PacketAdapter listener;

    @Override
    public String name() {
        return "ProtocolLib";
    }

    @Override
    public List<String> notes() {
        // With no notes, MerchantPackets.report logs a single line naming ProtocolLib.
        return List.of();
    }

    @Override
    public void enable(final Plugin plugin) {
        // A second enable call is ignored, so the adapter is never registered twice.
        if (this.listener != null) {
            return;
        }
        this.listener = new MerchantOffersAdapter(plugin);
        ProtocolLibrary.getProtocolManager().addPacketListener(this.listener);
    }

    @Override
    public void disable() {
        if (this.listener == null) {
            return;
        }
        ProtocolLibrary.getProtocolManager().removePacketListener(this.listener);
        this.listener = null;
    }

    private static final class MerchantOffersAdapter extends PacketAdapter {

        private MerchantOffersAdapter(final Plugin plugin) {
            // Subscribes only to this packet type, so no other packet reaches onPacketSending.
            super(plugin, PacketType.Play.Server.OPEN_WINDOW_MERCHANT);
        }

        @Override
        public void onPacketSending(final PacketEvent event) {
            final Player viewer = event.getPlayer();
            // Without a viewer, EconomyOffers.shouldUnlock would have no inventory to check
            // ingredients against.
            if (viewer == null) {
                return;
            }

            ShopkeepersAddon.debugLog("Fixing max uses for economy items in merchant recipes");
            // Each recipe list field in the packet is walked, and every recipe is judged on its
            // own; the ones that qualify have their max uses changed.
            for (final List<MerchantRecipe> recipes : event.getPacket().getMerchantRecipeLists().getValues()) {
                for (final MerchantRecipe recipe : recipes) {
                    if (EconomyOffers.shouldUnlock(viewer, recipe)) {
                        recipe.setMaxUses(EconomyOffers.UNLOCKED_MAX_USES);
                    }
                }
            }
        }
    }
}
