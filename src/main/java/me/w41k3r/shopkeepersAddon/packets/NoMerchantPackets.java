package me.w41k3r.shopkeepersAddon.packets;

import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Used when no packet library could be hooked; it changes nothing.
 *
 * Its empty enable and disable hooks mean start and stop can treat it like any other implementation.
 */
public final class NoMerchantPackets implements MerchantPackets {

    @Override
    public String name() {
        return "no packet library";
    }

    @Override
    public List<String> notes() {
        // Logged at startup by MerchantPackets.report when this fallback is in use.
        return List.of(
            "Neither ProtocolLib nor PacketEvents is installed, so nothing can edit outgoing merchant offers.",
            "Shop offers that pay the player in money are drawn as out of stock and cannot be clicked. "
                + "Everything else, including buying and the rest of the economy, is unaffected.",
            "Install either ProtocolLib or PacketEvents and restart to get those offers back."
        );
    }

    @Override
    public void enable(final Plugin plugin) {
    }

    @Override
    public void disable() {
    }
}
