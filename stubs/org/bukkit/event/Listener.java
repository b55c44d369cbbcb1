// Stand-in for org.bukkit.event.Listener (Bukkit 1.12.2 API).
package org.bukkit.event;

public interface Listener {
}
