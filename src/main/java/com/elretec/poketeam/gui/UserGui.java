/*
 * Opens a paged 54-slot view for managing member positions in the player's own team, titled with
 * the page number; nothing opens without a team. Unlike the team view, the captain has no head
 * here. The vice, if present, takes slot 0 on every page and listed members fill the rest of slots
 * 0 to 35. Each head's lore ends with a prompt to make that member vice-captain. Styling comes
 * from menu.yml, the same file the join request list uses for its summary item.
 */
package com.elretec.poketeam.gui;

import com.elretec.combatpower.Main;
import com.elretec.combatpower.api.CombatPowerAPI;
import com.elretec.nyeconomy.api.NyEconomyAPI;
import com.elretec.poketeam.PokeTeam;
import com.elretec.poketeam.data.Team;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class UserGui {
	public UserGui(Player p,int page){
		if(PokeTeam.getPokeTeamAPI().hasTeam(p)){
       	  Team team = PokeTeam.getPokeTeamAPI().getPlayerTeam(p);
       	  Inventory inv = Bukkit.createInventory(null, 54, "§8成员职务管理: "+page);
       	  File f = new File(PokeTeam.getInstance().getDataFolder(), "menu.yml");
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
       	  ItemStack fg = new ItemStack(Material.STAINED_GLASS_PANE,1,(short)15);
       	  ItemMeta fgim = fg.getItemMeta();
       	  fgim.setDisplayName("§f");
       	  fg.setItemMeta(fgim);
       	  for(int i = 36; i < 45 ; i ++){
       		  inv.setItem(i, fg);
       	  }
       	  // Slot 49 sits in the bottom row between the page buttons at 45 and 53; the other
       	  // bottom-row slots stay empty.
       	  inv.setItem(49, getMeItem(fc,p,team));
       	  List<String> set = team.getMembers(false);
       	  boolean hasVice = team.hasVice();
       	  if(hasVice){
       		inv.setItem(0, getMemberitem(fc,team.getVice(),team));
       	  }
       	  // The heads fill slots 0 to 35, so a page holds 36 listed members, or 35 with a vice.
       	  int size = hasVice ? 35 : 36;
       	  for(int i = 0; i < size ; i ++){
       		// page must be at least 1. Page 1 reads indices 0 to size - 1, and page 2 the next size.
       		int index = size * (page - 1) + i;
       		if(index >= set.size()){
       			break;
       		}
       	    // With a vice on page 2, list indices 35 to 69 go to slots 1 to 35. With no vice on
       	    // page 1, indices 0 to 35 go to slots 0 to 35.
       	    inv.setItem(hasVice ? (i + 1) : i , getMemberitem(fc,set.get(index),team).clone());
       	  }
       	  p.openInventory(inv);
       	}
	}
	/**
	 * Same lookups as the team view's member head, but with no %points% placeholder. Two extra
	 * lines, a spacer and the vice-captain prompt, are appended after the configured lore.
	 */
	public ItemStack getMemberitem(FileConfiguration fc,String player,Team team){
	   	 ItemStack item = new ItemStack(Material.SKULL_ITEM,1,(short)3);
	   	 List<String> lores = new ArrayList<String>();
	   	 Player p = Bukkit.getPlayer(player);
	   	 boolean online = p != null && p.isOnline();
	   	 CombatPowerAPI cpa = Main.getCombatPowerAPI();
	   	 for(String l : fc.getStringList("Member.lore")){
		   	  lores.add(l.replace("&", "§")
					  .replace("%online%",online ? "§a在线" : "§7离线")
					  .replace("%cp%", cpa.getPlayerCombatPower(player) + "")
					  .replace("%position%", team.getPosition(player)));
		  }
	   	  lores.add("§b");
	   	  lores.add("§e点击设置该成员为副队长");
	   	  ItemMeta im = item.getItemMeta();
	   	  im.setDisplayName("§f"+player);
	   	  im.setLore(lores);
	   	  item.setItemMeta(im);
	   	  return item.clone();
	}
	
	/**
	 * Shows the viewer's combat power and balance in the currency named by
	 * CreateSettings.EconomyType. It also shows the team name or 无, and one of three status texts:
	 * has a team, on cooldown via the delays map, or waiting to join.
	 */
	public ItemStack getMeItem(FileConfiguration fc,Player p,Team team){
	 	 ItemStack help = new ItemStack(Material.valueOf(fc.getString("Me.type")),1,(short)fc.getInt("Me.data"));
	 	 ItemMeta helpim = help.getItemMeta();
	 	 helpim.setDisplayName(fc.getString("Me.name").replace("&", "§"));
	 	 List<String> lores = new ArrayList<String>();
	     NyEconomyAPI nea = com.elretec.nyeconomy.Main.getNyEconomyAPI();
	     CombatPowerAPI cpa = Main.getCombatPowerAPI();
	     String guild = PokeTeam.getPokeTeamAPI().hasTeam(p) ? PokeTeam.getPokeTeamAPI().getPlayerTeam(p).getTeamName() : "无";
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
