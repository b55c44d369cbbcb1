// Stand-in for org.bukkit.plugin.Plugin (Bukkit 1.12.2 API).
package org.bukkit.plugin;

public interface Plugin {
    boolean isEnabled();
}
