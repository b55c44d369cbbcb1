// Stand-in for org.bukkit.Material (Bukkit 1.12.2 API): the types that the plug-in and its shipped files
// name. The PIXELMON_ ones are the mod items that a Forge + Pixelmon hybrid server adds under such names.
package org.bukkit;

public enum Material {
    AIR, STONE, PAPER, BOOK, SKULL_ITEM, BANNER, BARRIER, EMERALD, DIAMOND, GOLD_INGOT, REDSTONE, INK_SACK,
    EXP_BOTTLE, GOLDEN_APPLE, NETHER_STAR, CHEST, BOOK_AND_QUILL, BLAZE_ROD, STAINED_GLASS_PANE,
    PIXELMON_PIXELMON_SPRITE, PIXELMON_POKEMAIL_REPLY, PIXELMON_POKEMAIL_INQUIRY, PIXELMON_TRAINER_EDITOR,
    PIXELMON_RARE_CANDY, PIXELMON_MASTER_BALL
}
