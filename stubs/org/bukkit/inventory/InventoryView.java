// Stand-in for org.bukkit.inventory.InventoryView (Bukkit 1.12.2 API): what a player has open. With no menu
// open it is the player's own crafting view, as in Bukkit.
package org.bukkit.inventory;

public class InventoryView {
    private final Inventory top;

    public InventoryView(Inventory top) {
        this.top = top;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public String getTitle() {
        return top == null ? "container.crafting" : top.getTitle();
    }
}
