// Stand-in for Minecraft 1.12.2's item stack (net.minecraft.server.v1_12_R1.ItemStack): an item and its
// NBT tag. It keeps the Bukkit item it was copied from, in place of Minecraft's own item data.
package net.minecraft.server.v1_12_R1;

public class ItemStack {
    private final org.bukkit.inventory.ItemStack item;
    private NBTTagCompound tag;

    public ItemStack(org.bukkit.inventory.ItemStack item, NBTTagCompound tag) {
        this.item = item;
        this.tag = tag;
    }

    public org.bukkit.inventory.ItemStack getBukkitItem() {
        return item;
    }

    public boolean hasTag() {
        return tag != null;
    }

    public NBTTagCompound getTag() {
        return tag;
    }

    public void setTag(NBTTagCompound tag) {
        this.tag = tag;
    }
}
