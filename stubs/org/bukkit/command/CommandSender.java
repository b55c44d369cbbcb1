// Stand-in for org.bukkit.command.CommandSender (Bukkit 1.12.2 API).
package org.bukkit.command;

public interface CommandSender {
    String getName();

    void sendMessage(String message);

    boolean hasPermission(String permission);
}
