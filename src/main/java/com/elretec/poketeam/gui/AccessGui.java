/*
 * Builds and opens a 27-slot confirmation menu asking whether to disband the team. A lime glass
 * "confirm" item sits in slot 11 and a red glass "cancel" item in slot 15. The class only shows
 * the choice; it holds no state and registers no click handling.
 */
package com.elretec.poketeam.gui;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class AccessGui
{

    public AccessGui(Player p)
    {
        Inventory inv = Bukkit.createInventory(null, 27, "§8是否确认解散战队？");

        ItemStack accept = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 5);
        ItemMeta aim = accept.getItemMeta();
        aim.setDisplayName("§a确认");
        accept.setItemMeta(aim);
        inv.setItem(11, accept);

        ItemStack deny = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 14);
        ItemMeta dim = deny.getItemMeta();
        dim.setDisplayName("§c取消");
        deny.setItemMeta(dim);
        inv.setItem(15, deny);

        p.openInventory(inv);
    }

}
