// Stand-in for the PlaceholderAPI plug-in (me.clip.placeholderapi.PlaceholderAPI): fills each
// %<identifier>_<param>% in a text by asking the hook registered under that identifier.
package me.clip.placeholderapi;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PlaceholderAPI implements Plugin {
    private static final Pattern PLACEHOLDER = Pattern.compile("%([^%_]+)_([^%]+)%");
    private static final Map<String, EZPlaceholderHook> hooks = new HashMap<>();

    public boolean isEnabled() {
        return true;
    }

    public static void register(String identifier, EZPlaceholderHook hook) {
        hooks.put(identifier, hook);
    }

    /**
     * Unlike PlaceholderAPI, this stub leaves '&' colour codes untranslated.
     */
    public static String setPlaceholders(Player player, String text) {
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            EZPlaceholderHook hook = hooks.get(m.group(1));
            String value = hook == null ? null : hook.onPlaceholderRequest(player, m.group(2));
            m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? m.group() : value));
        }
        return m.appendTail(sb).toString();
    }
}
