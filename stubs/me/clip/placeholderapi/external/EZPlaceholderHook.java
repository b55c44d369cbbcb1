// Stand-in for PlaceholderAPI's EZPlaceholderHook: a plug-in's placeholders under one identifier.
package me.clip.placeholderapi.external;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public abstract class EZPlaceholderHook {
    private final String identifier;

    public EZPlaceholderHook(Plugin plugin, String identifier) {
        this.identifier = identifier;
    }

    public boolean hook() {
        // Always true here; PlaceholderAPI refuses an identifier already registered.
        PlaceholderAPI.register(identifier, this);
        return true;
    }

    public abstract String onPlaceholderRequest(Player player, String identifier);
}
