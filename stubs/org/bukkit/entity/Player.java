// Stand-in for org.bukkit.entity.Player (Bukkit 1.12.2 API): a player on the stand-in server. What the
// player is shown is printed by the server; an operator has every permission.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player implements HumanEntity {
    private final String name;
    private boolean online;
    private boolean op;
    private Inventory open;

    public Player(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    /**
     * Only the op flag counts here, so a non-operator lacks even permissions defaulting to true,
     * which Bukkit grants everyone.
     */
    public boolean hasPermission(String permission) {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    public boolean isOnline() {
        return online;
    }

    public Player join() {
        online = true;
        return this;
    }

    public void quit() {
        closeInventory();
        online = false;
    }

    public boolean performCommand(String command) {
        return Bukkit.getServer().dispatchCommand(this, command);
    }

    public InventoryView openInventory(Inventory inventory) {
        open = inventory;
        Bukkit.getServer().print("[" + name + " opens] " + inventory.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                Bukkit.getServer().print("  " + slot + ": " + inventory.getItem(slot));
            }
        }
        return getOpenInventory();
    }

    public void closeInventory() {
        if (open != null) {
            Bukkit.getServer().print("[" + name + " closes] " + open.getTitle());
            open = null;
        }
    }

    public InventoryView getOpenInventory() {
        return new InventoryView(open);
    }
}
