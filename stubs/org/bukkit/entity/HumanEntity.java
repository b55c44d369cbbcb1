// Stand-in for org.bukkit.entity.HumanEntity (Bukkit 1.12.2 API).
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface HumanEntity extends CommandSender {
    void closeInventory();
}
