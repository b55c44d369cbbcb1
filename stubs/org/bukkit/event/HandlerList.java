// Stand-in for org.bukkit.event.HandlerList (Bukkit 1.12.2 API): the stand-in PluginManager finds handlers
// by their parameter type, so the list itself holds nothing.
package org.bukkit.event;

public class HandlerList {
}
