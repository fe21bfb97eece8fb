// Stand-in for Bukkit's Player (an online player, as the host makes one): what the plug-in
// calls, plus the host's side: what the player was told, and a click in the open menu.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final UUID uniqueId = UUID.randomUUID();
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> messages = new ArrayList<>();
    private Location location;
    private InventoryView openView;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
        closeInventory();
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public boolean isOnline() {
        return true;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    /** Host side: every chat line the player was sent, oldest first. */
    public List<String> getMessages() {
        return messages;
    }

    public Location getLocation() {
        return location;
    }

    public boolean teleport(Location destination) {
        location = destination;
        return true;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public InventoryView getOpenInventory() {
        return openView;
    }

    public InventoryView openInventory(Inventory top) {
        openView = new InventoryView(top);
        return openView;
    }

    /** Back to the player's own inventory, as when a menu is closed. */
    public void closeInventory() {
        // Here the player's own inventory becomes the top, but on a server the top is then the
        // crafting grid.
        openView = new InventoryView(inventory);
    }

    /**
     * Host side: the player clicks a slot of the open menu. Unless a listener cancels it, the
     * item leaves the slot for the cursor. Then the queued tasks run, as the next ticks would.
     */
    public InventoryClickEvent click(int slot) {
        InventoryClickEvent event = new InventoryClickEvent(this, openView, slot);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            event.getInventory().setItem(slot, null);
        }
        Bukkit.getScheduler().runPending();
        return event;
    }
}
