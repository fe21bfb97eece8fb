package me.w41k3r.shopkeepersAddon;

import com.nisovin.shopkeepers.api.ShopkeepersAPI;

import me.w41k3r.shopkeepersAddon.gui.BaseGUIHandlers;
import me.w41k3r.shopkeepersAddon.gui.managers.ShopBrowserManager;
import me.w41k3r.shopkeepersAddon.gui.models.Variables;
import me.w41k3r.shopkeepersAddon.packets.MerchantPackets;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class: loads the config, opens the shop browser on
 * {@code /shopbrowser}, routes menu clicks and hooks the packet library that
 * keeps economy offers clickable.
 */
public final class ShopkeepersAddon extends JavaPlugin {

    /** The enabled plug-in instance. */
    public static ShopkeepersAddon plugin;

    /** The plug-in's config.yml. */
    public static FileConfiguration config;

    /** The pane that fills the browser's navigation row. */
    public static ItemStack playerFillerItem;

    @Override
    public void onEnable() {
        // Set first: the key in PersistentGUIDataManager is built from this field when that class
        // loads, and the filler item below loads it.
        plugin = this;
        saveDefaultConfig();
        // The config must be loaded before the filler item is made, because getFillerItem reads
        // ShopkeepersAddon.config.
        config = getConfig();
        playerFillerItem = BaseGUIHandlers.getFillerItem("playerShop.filler");
        // Read once here; every menu and the teleporter take their shops from Variables.registry.
        Variables.registry = ShopkeepersAPI.getShopkeeperRegistry();

        getServer().getPluginManager().registerEvents(new BaseGUIHandlers(), this);
        getCommand("shopbrowser").setExecutor(this);
        MerchantPackets.start(this);
    }

    @Override
    public void onDisable() {
        // Unhooks the packet handling, so offers go out unchanged once the plug-in is disabled.
        MerchantPackets.stop();
    }

    /** Opens the shop browser for the player who typed {@code /shopbrowser}. */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returning true after the reply keeps Bukkit from also printing the command's usage.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can browse shops.");
            return true;
        }
        ShopBrowserManager.open(player);
        return true;
    }

    /** Logs the message only when {@code debug: true} is set in the config. */
    public static void debugLog(String message) {
        // The setting is read on every call, so a changed debug flag applies at once.
        if (config.getBoolean("debug")) {
            plugin.getLogger().info("[debug] " + message);
        }
    }

    /** Sends a chat message to the player. */
    public static void sendPlayerMessage(Player player, String message) {
        player.sendMessage(message);
    }
}
