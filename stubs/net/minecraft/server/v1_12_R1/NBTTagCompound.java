// Stand-in for Minecraft 1.12.2's NBT compound (net.minecraft.server.v1_12_R1.NBTTagCompound): named values,
// printed in Minecraft's {key:value} form.
package net.minecraft.server.v1_12_R1;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {
    private final Map<String, NBTBase> map = new LinkedHashMap<>();

    public void set(String key, NBTBase value) {
        map.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, NBTBase> e : map.entrySet()) {
            sb.append(sb.length() > 1 ? "," : "").append(e.getKey()).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
