// Stand-in for Forge's net.minecraft.nbt.NBTTagCompound on 1.12.2, under the SRG method names that a
// hybrid server keeps at run time: func_74762_e reads an int and func_74779_i a string, 0 and "" when the
// key is absent; func_74768_a and func_74778_a write them.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound {
    private final Map<String, Object> map = new HashMap<>();

    public void func_74768_a(String key, int value) {
        map.put(key, value);
    }

    public void func_74778_a(String key, String value) {
        map.put(key, value);
    }

    public int func_74762_e(String key) {
        Object value = map.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    public String func_74779_i(String key) {
        Object value = map.get(key);
        return value instanceof String ? (String) value : "";
    }
}
