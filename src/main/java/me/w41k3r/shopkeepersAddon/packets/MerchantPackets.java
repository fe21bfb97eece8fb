package me.w41k3r.shopkeepersAddon.packets;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * Rewrites the merchant offer packet on its way out.
 *
 * The PDC that marks economy items is not sent to the client, so the client
 * draws used-up economy offers as out of stock. An implementation hooks a
 * packet library (ProtocolLib or PacketEvents) to edit those offers before
 * they are sent.
 */
public interface MerchantPackets {
    String PROTOCOLLIB_PLUGIN = "ProtocolLib";
    String PACKETEVENTS_PLUGIN = "packetevents";

    // A class each library cannot work without; it is looked up before
    // anything is registered.
    String PROTOCOLLIB_MARKER = "com.comphenix.protocol.ProtocolLibrary";
    String PACKETEVENTS_MARKER = "com.github.retrooper.packetevents.PacketEvents";

    // Loaded by name, because the library an implementation depends on may be
    // missing from the classpath.
    String PROTOCOLLIB_IMPL = "me.w41k3r.shopkeepersAddon.packets.protocollib.ProtocolLibMerchantPackets";
    String PACKETEVENTS_IMPL = "me.w41k3r.shopkeepersAddon.packets.packetevents.PacketEventsMerchantPackets";

    String name();

    /**
     * Things worth telling the server owner about this implementation.
     */
    List<String> notes();

    void enable(Plugin plugin);

    void disable();

    final class Holder {
        private static volatile MerchantPackets current;
        private Holder() {}
    }

    /**
     * Finds an available packet library, hooks the first one that works and
     * logs which one is in use. Falls back to {@link NoMerchantPackets}.
     */
    static void start(final Plugin plugin) {
        final Logger logger = plugin.getLogger();

        // Starts as the do-nothing fallback, so the holder is never left empty after start.
        MerchantPackets found = new NoMerchantPackets();
        // Order from detect decides preference: ProtocolLib is tried before PacketEvents.
        for (final MerchantPackets candidate : detect(logger)) {
            try {
                candidate.enable(plugin);
            } catch (final RuntimeException | LinkageError failure) {
                logger.log(Level.WARNING, candidate.name()
                    + " is installed but could not be hooked.", failure);
                continue;
            }
            // Only the first candidate that enables is kept; later ones are never enabled.
            found = candidate;
            break;
        }

        Holder.current = found;
        report(logger, found);
    }

    /**
     * Unhooks whatever was hooked. Safe to call when nothing is.
     */
    static void stop() {
        final MerchantPackets previous = Holder.current;
        // Cleared before disabling, so a failing disable still leaves nothing registered.
        Holder.current = null;
        if (previous == null) {
            return;
        }
        try {
            previous.disable();
        } catch (final RuntimeException | LinkageError ignored) {
            // Disabling the plugin should not fail because of this.
        }
    }

    static MerchantPackets current() {
        return Holder.current;
    }

    /**
     * Each library is listed only if its plugin is enabled and its marker class loads; an adapter
     * that cannot be built is logged and left out, so the list may be empty.
     */
    static List<MerchantPackets> detect(final Logger logger) {
        final List<MerchantPackets> found = new ArrayList<>(2);
        if (isUsable(PROTOCOLLIB_PLUGIN, PROTOCOLLIB_MARKER)) {
            add(found, PROTOCOLLIB_IMPL, PROTOCOLLIB_PLUGIN, logger);
        }
        if (isUsable(PACKETEVENTS_PLUGIN, PACKETEVENTS_MARKER)) {
            add(found, PACKETEVENTS_IMPL, PACKETEVENTS_PLUGIN, logger);
        }
        return found;
    }

    private static void report(final Logger logger, final MerchantPackets inUse) {
        final List<String> notes = inUse.notes();
        if (notes.isEmpty()) {
            logger.info("Merchant trade display is handled by " + inUse.name() + ".");
            return;
        }
        logger.info("Merchant trade display is handled by " + inUse.name() + ". Worth knowing:");
        int number = 1;
        for (final String note : notes) {
            // Notes are numbered from 1 in the log.
            logger.info("  " + number++ + ". " + note);
        }
    }

    private static boolean isUsable(final String pluginName, final String marker) {
        final Plugin plugin = Bukkit.getPluginManager().getPlugin(pluginName);
        if (plugin == null || !plugin.isEnabled()) {
            return false;
        }
        try {
            // Only the marker class is loaded here; the adapter class is loaded later in add.
            Class.forName(marker);
            return true;
        } catch (final ClassNotFoundException | LinkageError ignored) {
            // The plugin is enabled but its API is not reachable; treat it as missing.
            return false;
        }
    }

    private static void add(final List<MerchantPackets> found, final String classname,
                            final String label, final Logger logger) {
        try {
            // The adapter needs a public no-argument constructor; its class is loaded only after
            // the marker check passed.
            found.add((MerchantPackets) Class.forName(classname)
                .getDeclaredConstructor().newInstance());
        } catch (final ReflectiveOperationException | RuntimeException | LinkageError failure) {
            logger.log(Level.WARNING, label
                + " is installed, but the adapter for it could not be created.", failure);
        }
    }
}
