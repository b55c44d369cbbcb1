/*
 * Shows a team's event log as a 54-slot menu: log entries fill the top 45 slots, newest first, and
 * the bottom row is black glass filler. Each stored entry is split into time, text and type; the
 * type picks the icon and the formatted time becomes the item name. The player's own info item,
 * built from menu.yml, replaces the filler at slot 49. Opening the menu calls checkLogs first, so
 * it also trims the team's stored log to 45 entries.
 */
package com.elretec.poketeam.gui;

import com.elretec.combatpower.api.CombatPowerAPI;
import com.elretec.nyeconomy.Main;
import com.elretec.nyeconomy.api.NyEconomyAPI;
import com.elretec.poketeam.PokeTeam;
import com.elretec.poketeam.data.Team;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class LogsGui {

    public LogsGui(Player p, Team team)
    {
        Inventory inv = Bukkit.createInventory(null, 54, "§8战队事件记录列表");

        ItemStack fg = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);
        ItemMeta im = fg.getItemMeta();
        im.setDisplayName("§f");
        fg.setItemMeta(im);
        for (int i = 45;i < 54;i++) {
            inv.setItem(i, fg);
        }

        int amount = 0;
        // Trimming first keeps the list at 45 or fewer, matching the 45 free slots; the amount >
        // 44 break below guards the same limit.
        team.checkLogs();
        List<String> logs = team.getLogs();
        int i = logs.size();
        // newest entries first
        while (i > 0)
        {
            if (amount > 44) break;
            // An entry like "<millis>//text//Join" splits into time, text and type; an entry with
            // fewer than three parts throws ArrayIndexOutOfBoundsException.
            String[] fgnr = logs.get(i - 1).split("//");
            // Stone stays as the icon when the stored type matches none of the cases.
            ItemStack item = new ItemStack(Material.STONE);
            switch (fgnr[2]) {
                case "Join":
                    item = new ItemStack(Material.INK_SACK, 1, (short) 10);
                    break;
                case "Leave":
                    item = new ItemStack(Material.INK_SACK, 1, (short) 8);
                    break;
                case "LevelUp":
                    item = new ItemStack(Material.EXP_BOTTLE);
                    break;
                case "Kick":
                    item = new ItemStack(Material.REDSTONE);
                    break;
                case "Donation":
                    item = new ItemStack(Material.GOLD_INGOT);
                    break;
            }
            ItemMeta iim = item.getItemMeta();
            // The first part must parse as a long, or NumberFormatException stops the menu from
            // opening.
            Date date = new Date(Long.valueOf(fgnr[0]));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            iim.setDisplayName("§b#" + sdf.format(date));
            List<String> lores = new ArrayList<>();
            lores.add("§d");
            lores.add("§a 事件: §f" + fgnr[1]);
            lores.add("§b");
            iim.setLore(lores);
            item.setItemMeta(iim);

            // amount counts slots up from 0 while i walks the list backwards, so the newest entry
            // lands in slot 0.
            inv.setItem(amount, item);
            amount++;
            i--;
        }

        File f = new File(PokeTeam.getInstance().getDataFolder(), "menu.yml");
        FileConfiguration fc = YamlConfiguration.loadConfiguration(f);
        inv.setItem(49, getMeItem(fc,p,team));
        p.openInventory(inv);
    }


    /**
     * Built from the Me section of menu.yml, where Me.type must be a Material name. Lore
     * placeholders %cp%, %price%, %guild% and %status% are filled from combat power, the balance
     * in the configured economy type, the team name and join status.
     */
    public ItemStack getMeItem(FileConfiguration fc, Player p, Team team)
    {
        ItemStack help = new ItemStack(Material.valueOf(fc.getString("Me.type")), 1, (short) fc.getInt("Me.data"));
        ItemMeta helpim = help.getItemMeta();
        helpim.setDisplayName(fc.getString("Me.name").replace("&", "§"));
        List<String> lores = new ArrayList<>();
        NyEconomyAPI nea = Main.getNyEconomyAPI();
        CombatPowerAPI cpa = com.elretec.combatpower.Main.getCombatPowerAPI();
        String guild = PokeTeam.getPokeTeamAPI().hasTeam(p) ? PokeTeam.getPokeTeamAPI().getPlayerTeam(p).getTeamName() : "无";
        // Without a team, status shows cooldown if the player is in the plugin's delays map, else
        // "waiting to join"; with a team it shows "has a team".
        String status = guild.equals("无") ? (PokeTeam.getInstance().delays.containsKey(p.getName()) ? "§c申请冷却中" : "§e待加入战队") : "§a已有战队";
        for (String l : fc.getStringList("Me.lore")) {
            lores.add(l.replace("&", "§").replace("%cp%", cpa.getPlayerCombatPower(p.getName()) + "").replace("%price%", nea.getBalance(PokeTeam.getInstance().getConfig().getString("CreateSettings.EconomyType"),p.getName()) + "").replace("%guild%", guild).replace("%status%", status));
        }
        helpim.setLore(lores);
        help.setItemMeta(helpim);
        // A clone is returned so later edits to the result don't touch the built stack.
        return help.clone();
    }

}
