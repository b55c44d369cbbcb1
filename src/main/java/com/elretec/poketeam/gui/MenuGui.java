/*
 * Builds the paged list of all teams plus a fixed bottom row, and opens it for the player. Paging
 * arrows and filler are hard-coded; the help, self and top items come from menu.yml, which is
 * reloaded from disk on every open. Team icons come from the plugin API's getTeamItem, in the
 * iteration order of the teams map's key set. The title is InventoryTitle.t1 plus ": " and the
 * page, which Team.checkInventory matches by prefix when closing menus.
 */
package com.elretec.poketeam.gui;

import com.elretec.combatpower.api.CombatPowerAPI;
import com.elretec.nyeconomy.Main;
import com.elretec.nyeconomy.api.NyEconomyAPI;
import com.elretec.poketeam.PokeTeam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MenuGui
{
    /**
     * Paged list of all teams with 36 per page. Navigation items sit in slots 45 and 53, and the
     * help, self and top items in slots 47, 49 and 51.
     */
    public MenuGui(Player p, int page)
    {
        // Page 2 gives the title "<t1>: 2", with "&" codes in t1 turned into "§".
        Inventory inv = Bukkit.createInventory(null, 54, PokeTeam.getInstance().getConfig().getString("InventoryTitle.t1").replace("&", "§") + ": " + page);

        File f = new File(PokeTeam.getInstance().getDataFolder(), "menu.yml");
        // Reading the file fresh on each open means edits to menu.yml show on the next open.
        FileConfiguration fc = YamlConfiguration.loadConfiguration(f);

        ItemStack up = new ItemStack(Material.PAPER);
        ItemMeta upim = up.getItemMeta();
        upim.setDisplayName("§f上一页");
        up.setItemMeta(upim);
        inv.setItem(45, up);

        ItemStack next = new ItemStack(Material.PAPER);
        ItemMeta nextim = next.getItemMeta();
        nextim.setDisplayName("§f下一页");
        next.setItemMeta(nextim);
        inv.setItem(53, next);

        ItemStack fg = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short) 15);
        ItemMeta fgim = fg.getItemMeta();
        fgim.setDisplayName("§f");
        fg.setItemMeta(fgim);
        // Team items below fill slots 0–35, above this separator row.
        for (int i = 36;i < 45;i++) {
            inv.setItem(i, fg);
        }
        inv.setItem(47, getHelpItem(fc));
        inv.setItem(49, getMeItem(fc, p));
        inv.setItem(51, getTopItem(fc));

        // A team's slot depends on this key set's iteration order.
        Set<String> set = PokeTeam.getInstance().teams.keySet();

        for (int i = 0;i < 36;i++) {
            // page is 1-based: page 1 starts at index 0 and page 2 at 36. Page 0 or less gives a
            // negative index and throws.
            int index = (36 * (page - 1)) + i;
            // With 40 teams, page 2 fills slots 0–3 from indexes 36–39 and stops at index 40; a
            // page past the end stays empty.
            if (index >= PokeTeam.getInstance().teams.size()) {
                break;
            }
            // The key set is copied to an array on each pass, and the team item is cloned before
            // placement.
            inv.setItem(i, PokeTeam.getPokeTeamAPI().getTeamItem(PokeTeam.getInstance().teams.get(set.toArray()[index])).clone());
        }

        p.openInventory(inv);
    }

    public ItemStack getHelpItem(FileConfiguration fc)
    {
        // Material.valueOf throws IllegalArgumentException for an unknown type name; Help.data
        // becomes the item's damage value.
        ItemStack help = new ItemStack(Material.valueOf(fc.getString("Help.type")), 1, (short) fc.getInt("Help.data"));
        ItemMeta helpim = help.getItemMeta();
        helpim.setDisplayName(fc.getString("Help.name").replace("&", "§"));
        List<String> lores = new ArrayList<>();
        for (String l : fc.getStringList("Help.lore")) {
            lores.add(l.replace("&", "§"));
        }
        helpim.setLore(lores);
        help.setItemMeta(helpim);
        return help.clone();
    }

    public ItemStack getTopItem(FileConfiguration fc)
    {
        // Same layout as the help item, read from the Top section.
        ItemStack help = new ItemStack(Material.valueOf(fc.getString("Top.type")), 1, (short) fc.getInt("Top.data"));
        ItemMeta helpim = help.getItemMeta();
        helpim.setDisplayName(fc.getString("Top.name").replace("&", "§"));
        List<String> lores = new ArrayList<>();
        for (String l : fc.getStringList("Top.lore")) {
            lores.add(l.replace("&", "§"));
        }
        helpim.setLore(lores);
        help.setItemMeta(helpim);
        return help.clone();
    }

    public ItemStack getMeItem(FileConfiguration fc, Player p)
    {
        // Same steps as LogsGui.getMeItem, so the self item looks identical in both menus.
        ItemStack help = new ItemStack(Material.valueOf(fc.getString("Me.type")), 1, (short) fc.getInt("Me.data"));
        ItemMeta helpim = help.getItemMeta();
        helpim.setDisplayName(fc.getString("Me.name").replace("&", "§"));
        List<String> lores = new ArrayList<>();
        NyEconomyAPI nea = Main.getNyEconomyAPI();
        CombatPowerAPI cpa = com.elretec.combatpower.Main.getCombatPowerAPI();
        String guild = PokeTeam.getPokeTeamAPI().hasTeam(p) ? PokeTeam.getPokeTeamAPI().getPlayerTeam(p).getTeamName() : "无";
        String status = guild.equals("无") ? (PokeTeam.getInstance().delays.containsKey(p.getName()) ? "§c申请冷却中" : "§e待加入战队") : "§a已有战队";
        for (String l : fc.getStringList("Me.lore")) {
            // Each lore line gets "&" turned into "§" and all four placeholders replaced; %price%
            // is the balance in the economy type named by CreateSettings.EconomyType.
            lores.add(l.replace("&", "§").replace("%cp%", cpa.getPlayerCombatPower(p.getName()) + "").replace("%price%", nea.getBalance(PokeTeam.getInstance().getConfig().getString("CreateSettings.EconomyType"),p.getName()) + "").replace("%guild%", guild).replace("%status%", status));
        }
        helpim.setLore(lores);
        help.setItemMeta(helpim);
        return help.clone();
    }

}
