// Stand-in for CraftBukkit 1.12.2's CraftItemStack: copies between a Bukkit item and a Minecraft one. The
// Minecraft item's NBT tag travels in the Bukkit item's meta, as CraftBukkit keeps tags it does not know.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class CraftItemStack {
    public static net.minecraft.server.v1_12_R1.ItemStack asNMSCopy(ItemStack item) {
        return new net.minecraft.server.v1_12_R1.ItemStack(item.clone(), item.getItemMeta().tag);
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_12_R1.ItemStack nms) {
        ItemStack item = nms.getBukkitItem().clone();
        ItemMeta meta = item.getItemMeta();
        meta.tag = nms.getTag();
        item.setItemMeta(meta);
        return item;
    }
}
