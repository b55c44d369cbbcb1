// Stand-in for org.bukkit.event.player.AsyncPlayerChatEvent (Bukkit 1.12.2 API).
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class AsyncPlayerChatEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Player player;
    private final String message;
    private String format;

    public AsyncPlayerChatEvent(Player player, String message, String format) {
        this.player = player;
        this.message = message;
        this.format = format;
    }

    public Player getPlayer() {
        return player;
    }

    public String getMessage() {
        return message;
    }

    public String getFormat() {
        return format;
    }

    /**
     * Any format is stored here; Bukkit first tests it with String.format and rejects one that
     * fails.
     */
    public void setFormat(String format) {
        this.format = format;
    }

    public HandlerList getHandlers() {
        return handlers;
    }
}
