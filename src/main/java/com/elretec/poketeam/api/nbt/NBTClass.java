/*
 * Wraps an NBTTagCompound and reads integer and string entries from it by reflection. Each call
 * looks up a method by the fixed name in one of the two constants, taking a single String key, and
 * invokes it on the wrapped compound.
 */
package com.elretec.poketeam.api.nbt;

import net.minecraft.nbt.NBTTagCompound;

public class NBTClass {

    private final String METHOD_GET_INTEGER = "func_74762_e";
    private final String METHOD_GET_STRING = "func_74779_i";
    private final NBTTagCompound nbtTagCompound;

    public NBTClass(NBTTagCompound nbtTagCompound) {
        this.nbtTagCompound = nbtTagCompound;
    }

    /**
     * getDeclaredMethod only sees methods declared on the runtime class itself, not inherited
     * ones. Any lookup, access or invocation failure, including a null compound, prints the stack
     * trace and returns 0. A failed read therefore looks the same as a stored zero.
     */
    public Integer getInteger(String key) {
        try {
            return (Integer) nbtTagCompound.getClass()
                    .getDeclaredMethod(METHOD_GET_INTEGER, String.class)
                    .invoke(nbtTagCompound,key);
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * This follows the same lookup path as getInteger, but a failure yields an empty string
     * instead of 0.
     */
    public String getString(String key) {
        try {
            return (String) nbtTagCompound.getClass()
                    .getDeclaredMethod(METHOD_GET_STRING, String.class)
                    .invoke(nbtTagCompound,key);
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    public NBTTagCompound getNbtTagCompound() {
        return nbtTagCompound;
    }
}
