/*
 * Builds and opens a 54-slot list of a team's pending join requests for player p, with one mail
 * item per applicant and the request time in its lore. The constructor calls team.checkSends
 * before it reads the name-to-time map. It places up to 45 entries from slot 0 and fills the
 * bottom row with black panes. It then puts a player summary from menu.yml at slot 49 over the
 * pane there. getMeItem fills that summary's placeholders from the combat power, economy and team
 * APIs.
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
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SendGui {
	public SendGui(Player p, Team team){
		Inventory inv = Bukkit.createInventory(null, 54,"§8入队申请列表");
		ItemStack fg = new ItemStack(Material.STAINED_GLASS_PANE,1,(short)15);
        ItemMeta im = fg.getItemMeta();
        im.setDisplayName("§f");
        fg.setItemMeta(im);
        for(int i = 45; i < 54 ; i ++){
       	 inv.setItem(i, fg);
        }
        
     	int amount = 0;
     	team.checkSends();
     	HashMap<String,Long> sends = team.getSends();
     	// Names and times are copied from the same map with no change between the two calls, so
     	// index k in both arrays belongs to one request.
     	Object[] players = sends.keySet().toArray();
     	Object[] longs = sends.values().toArray();
     	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
     	// Walks the arrays from the last index down to 0 while amount counts slots up from 0. With
     	// three requests, players[2] lands in slot 0, players[1] in slot 1 and players[0] in slot
     	// 2. The amount > 44 check stops the loop after slot 44, so requests never cover the pane
     	// row from 45.
     	for(int i = sends.size(); i > 0 ; ){
     		if(amount > 44){
     			break;
     		}
     		ItemStack item = new ItemStack(Material.valueOf("PIXELMON_POKEMAIL_REPLY"));
    		ItemMeta iim = item.getItemMeta();
    		iim.setDisplayName("§b"+players[i - 1]);
    		List<String> lores = new ArrayList<String>();
    		lores.add("§d");
    		// The stored value is epoch milliseconds boxed as an Object, so it goes through its
    		// string form to get a long for Date.
    		lores.add("§a 申请时间: §f"+sdf.format(new Date(Long.valueOf(String.valueOf(longs[i - 1])))));
    		lores.add("§b");
    		iim.setLore(lores);
    		item.setItemMeta(iim);
    	 	inv.setItem(amount,item);
    	 	i --;
    	 	amount++;
    	}
        File f = new File(PokeTeam.getInstance().getDataFolder(), "menu.yml");
    	FileConfiguration fc = YamlConfiguration.loadConfiguration(f);
    	inv.setItem(49, getMeItem(fc,p,team));
        p.openInventory(inv);
	}
	public ItemStack getMeItem(FileConfiguration fc,Player p,Team team){
	   	 ItemStack help = new ItemStack(Material.valueOf(fc.getString("Me.type")),1,(short)fc.getInt("Me.data"));
	   	 ItemMeta helpim = help.getItemMeta();
	   	 helpim.setDisplayName(fc.getString("Me.name").replace("&", "§"));
	   	 List<String> lores = new ArrayList<String>();
	     NyEconomyAPI nea = Main.getNyEconomyAPI();
	     CombatPowerAPI cpa = com.elretec.combatpower.Main.getCombatPowerAPI();
	     String guild = PokeTeam.getPokeTeamAPI().hasTeam(p) ? PokeTeam.getPokeTeamAPI().getPlayerTeam(p).getTeamName() : "无";
	     // Status has three cases: any team gives the green text; no team with the name in the
	     // plugin's delays map gives the cooldown text; otherwise the waiting text.
	     String status = guild.equals("无") ? (PokeTeam.getInstance().delays.containsKey(p.getName()) ? "§c申请冷却中" : "§e待加入战队") : "§a已有战队";
	   	 for(String l : fc.getStringList("Me.lore")){
	   	  lores.add(l.replace("&", "§")
		  .replace("%cp%", cpa.getPlayerCombatPower(p.getName())+"")
		  .replace("%price%", nea.getBalance(PokeTeam.getInstance().getConfig().getString("CreateSettings.EconomyType"), p.getName())+"")
		  .replace("%guild%", guild)
		  .replace("%status%",status));
	   	 }
	   	 helpim.setLore(lores);
	   	 help.setItemMeta(helpim);
	   	 return help.clone();
	}
}
