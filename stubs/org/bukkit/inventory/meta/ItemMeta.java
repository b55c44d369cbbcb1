// Stand-in for org.bukkit.inventory.meta.ItemMeta (Bukkit 1.12.2 API): display name and lore. Like
// CraftBukkit's meta it also carries the item's other NBT tag, so a tag put on through CraftItemStack stays.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_12_R1.NBTTagCompound;

public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    public NBTTagCompound tag;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public boolean hasDisplayName() {
        return displayName != null;
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.lore = lore == null ? null : new ArrayList<>(lore);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "\"" + displayName + "\"" + (lore == null ? "" : " lore " + lore) + (tag == null ? "" : " nbt " + tag);
    }
}
