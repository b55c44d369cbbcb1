// Stand-in for org.bukkit.ChatColor (Bukkit 1.12.2 API): only stripColor, which drops "§x" colour codes.
package org.bukkit;

public enum ChatColor {
    ;

    public static String stripColor(String input) {
        return input == null ? null : input.replaceAll("(?i)§[0-9a-fk-or]", "");
    }
}
