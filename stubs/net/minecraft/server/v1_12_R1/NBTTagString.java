// Stand-in for Minecraft 1.12.2's NBT string (net.minecraft.server.v1_12_R1.NBTTagString).
package net.minecraft.server.v1_12_R1;

public class NBTTagString extends NBTBase {
    private final String data;

    public NBTTagString(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "\"" + data + "\"";
    }
}
