// Stand-in for org.bukkit.event.Event (Bukkit 1.12.2 API).
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();
}
