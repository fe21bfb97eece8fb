package me.w41k3r.shopkeepersAddon;

import com.github.retrooper.packetevents.PacketEvents;
import com.github.retrooper.packetevents.PacketEventsAPI;
import com.nisovin.shopkeepers.api.ShopkeepersAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import me.w41k3r.shopkeepersAddon.gui.managers.ShopBrowserManager;
import me.w41k3r.shopkeepersAddon.gui.models.Variables;

import org.bukkit.Bukkit;
import host.StandInServer;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

/** Starts a fresh stand-in server and loads the plug-in from its plugin.yml, as a server does. */
public final class TestServer {

    /** What the plug-in logged since the last start. */
    public static final List<LogRecord> LOG = new ArrayList<>();

    // Held here, because the log manager keeps loggers only weakly and a GC would drop the handler.
    private static final Logger PLUGIN_LOGGER = Logger.getLogger("ShopkeepersAddon");

    static {
        // Added once for the whole run; start clears LOG, so each test sees only its own server's
        // lines.
        PLUGIN_LOGGER.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                LOG.add(record);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    private TestServer() {
    }

    /** With the named plug-ins installed beside it, and PacketEvents initialised. */
    public static Plugin start(String... plugins) throws Exception {
        // A fresh, initialised API on every start, so hooks from an earlier test do not carry
        // over.
        PacketEventsAPI<Object> api = new PacketEventsAPI<>();
        api.init();
        return start(api, plugins);
    }

    /**
     * Lets a test pass an API that was never initialised, to see the hook fail.
     */
    public static Plugin start(PacketEventsAPI<?> packetEvents, String... plugins) throws Exception {
        Bukkit.setServer(new StandInServer());
        // Clears the Shopkeepers registry, so shops made by an earlier test are gone.
        ShopkeepersAPI.reset();
        // Set before the plug-in is enabled, because onEnable hooks the packet library.
        PacketEvents.setAPI(packetEvents);
        // Cleared before enabling: tests read the enable messages by index, starting from this
        // start.
        LOG.clear();
        PluginManager manager = Bukkit.getPluginManager();
        for (String name : plugins) {
            // Installed before the plug-in loads, so its enable step finds them.
            manager.addPlugin(name);
        }
        Plugin plugin = manager.loadPlugin("plugin.yml");
        manager.enablePlugin(plugin);
        // The menus keep their state in statics, which outlive one server in a test run.
        ShopBrowserManager.invalidate();
        Variables.playerShopsPage = null;
        return plugin;
    }

    /** {@return the plug-in's log lines, in order} */
    public static List<String> log() {
        // Messages only; tests that check a level read LOG.
        return LOG.stream().map(LogRecord::getMessage).toList();
    }
}
