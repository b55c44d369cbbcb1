// Stand-in for org.bukkit.command.ConsoleCommandSender (Bukkit 1.12.2 API): the server console, which may do all.
package org.bukkit.command;

import org.bukkit.Bukkit;

public class ConsoleCommandSender implements CommandSender {
    public String getName() {
        return "CONSOLE";
    }

    public void sendMessage(String message) {
        Bukkit.getServer().print("[console] " + message);
    }

    public boolean hasPermission(String permission) {
        return true;
    }
}
