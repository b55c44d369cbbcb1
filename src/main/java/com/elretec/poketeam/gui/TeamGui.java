/*
 * Opens a paged 54-slot view of the player's own team, titled with the team name and page number;
 * nothing opens if the player has no team. The top four rows hold member heads. The captain is at
 * slot 0 and the vice, if any, at slot 1 on every page, so the listed members fill the remaining
 * slots page by page. Row five is black panes. The bottom row has paper for the previous and next
 * page, a shop button, a team summary and a sign-in button, all styled from team.yml.
 */
package com.elretec.poketeam.gui;

import com.elretec.combatpower.Main;
import com.elretec.combatpower.api.CombatPowerAPI;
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

public class TeamGui {
	public TeamGui(Player p,int page){
		 if(PokeTeam.getPokeTeamAPI().hasTeam(p)){
       	  Team team = PokeTeam.getPokeTeamAPI().getPlayerTeam(p);
       	  Inventory inv = Bukkit.createInventory(null, 54, "§8"+team.getTeamName()+": "+page);
       	  File f = new File(PokeTeam.getInstance().getDataFolder(), "team.yml");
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
       	  //商店
       	  inv.setItem(47, getShopItem(fc));
       	  inv.setItem(49, getMeItem(fc,p,team));
       	  //签到
       	  inv.setItem(51, getSignItem(fc,p));
       	  List<String> set = team.getMembers(false);
       	  boolean hasVice = team.hasVice();
       	  inv.setItem(0, getMemberitem(fc,team.getCaptain(),team));
       	  if(hasVice){
       		 inv.setItem(1, getMemberitem(fc,team.getVice(),team));
       	  }
       	  // The heads fill slots 0 to 35, so a page holds 35 listed members, or 34 with a vice.
       	  int size = hasVice ? 34 : 35;
       	  for(int i = 0; i < size ; i ++){
       		// page must be at least 1, and page 2 reads list indices size to 2 * size - 1. Page 0
       		// gives a negative index, which List.get rejects.
       		int index = size * (page - 1) + i;
       		if(index >= set.size()){
       			break;
       		}
       	    // Slots shift past the fixed heads: with no vice, page 2 puts list indices 35 to 69
       	    // into slots 1 to 35.
       	    inv.setItem(hasVice ? (i + 2) : (i + 1) , getMemberitem(fc,set.get(index),team).clone());
       	  }
       	  p.openInventory(inv);
       	}
	}
	/**
	 * Takes a member name rather than a Player, so offline members still get a head.
	 * Bukkit.getPlayer returns null for them and the lore shows offline. Durability 3 makes the
	 * skull a player head, and its display name is the member name.
	 */
	public ItemStack getMemberitem(FileConfiguration fc,String player,Team team){
	   	 ItemStack item = new ItemStack(Material.SKULL_ITEM,1,(short)3);
	   	 List<String> lores = new ArrayList<String>();
	   	 Player p = Bukkit.getPlayer(player);
	   	 boolean online = p != null && p.isOnline();
	   	 // %cp%, %position% and %points% are each looked up by name from the combat power API and
	   	 // the team.
	   	 CombatPowerAPI cpa = Main.getCombatPowerAPI();
	   	 for(String l : fc.getStringList("Member.lore")){
		   	  lores.add(l.replace("&", "§")
					  .replace("%online%",online ? "§a在线" : "§7离线")
					  .replace("%cp%", cpa.getPlayerCombatPower(player) + "")
					  .replace("%position%", team.getPosition(player))
					  .replace("%points%", team.getPoints(player)+""));
		  }
	   	  ItemMeta im = item.getItemMeta();
	   	  im.setDisplayName("§f"+player);
	   	  im.setLore(lores);
	   	  item.setItemMeta(im);
	   	  return item.clone();
	}
	public ItemStack getShopItem(FileConfiguration fc){
	   	 // A Shop.type that names no Material makes Material.valueOf throw, so the whole menu does
	   	 // not open.
	   	 ItemStack help = new ItemStack(Material.valueOf(fc.getString("Shop.type")),1,(short)fc.getInt("Shop.data"));
	   	 ItemMeta helpim = help.getItemMeta();
	   	 helpim.setDisplayName(fc.getString("Shop.name").replace("&", "§"));
	   	 List<String> lores = new ArrayList<String>();
	   	 for(String l : fc.getStringList("Shop.lore")){
	   	  lores.add(l.replace("&", "§"));
	   	 }
	   	 helpim.setLore(lores);
	   	 help.setItemMeta(helpim);
	   	 return help.clone();
	}
	public ItemStack getSignItem(FileConfiguration fc,Player p){
	   	 // Whether the player has signed in is read by name from the plugin's signs collection. It
	   	 // also picks the banner's data value: 10 when signed in and 11 when not.
	   	 boolean signin = PokeTeam.getInstance().signs.contains(p.getName());
	   	 ItemStack help = new ItemStack(Material.BANNER,1,(short)(signin ? 10 : 11));
	   	 ItemMeta helpim = help.getItemMeta();
	   	 helpim.setDisplayName(fc.getString("Sign.name").replace("&", "§"));
	   	 List<String> lores = new ArrayList<String>();
	   	 for(String l : fc.getStringList("Sign.lore")){
	   	  lores.add(l.replace("&", "§").replace("%status%", signin ? "§a已签到" : "§e待签到"));
	   	 }
	   	 helpim.setLore(lores);
	   	 help.setItemMeta(helpim);
	   	 return help.clone();
	}

	/**
	 * The summary lore mixes team-wide values (money, member count, max, combat power, level) with
	 * the viewer's own position and points.
	 */
	public ItemStack getMeItem(FileConfiguration fc,Player p,Team team){
	 	 ItemStack help = new ItemStack(Material.valueOf(fc.getString("Me.type")),1,(short)fc.getInt("Me.data"));
	 	 ItemMeta helpim = help.getItemMeta();
	 	 helpim.setDisplayName(fc.getString("Me.name").replace("&", "§"));
	 	 List<String> lores = new ArrayList<String>();
	 	  for(String l : fc.getStringList("Me.lore")){
	 	  	lores.add(l.replace("&", "§")
			.replace("%money%", team.getMoneys()+"")
			.replace("%amount%", team.getAmount()+"")
			.replace("%max%", team.getMax()+"")
			.replace("%cp%", team.getTeamCombatPower()+"")
			.replace("%position%", team.getPosition(p))
			.replace("%level%", team.getLevel()+"")
			.replace("%points%", team.getPoints(p.getName())+""));
		  }
	 	  helpim.setLore(lores);
	 	  help.setItemMeta(helpim);
	 	  return help.clone();
	 }
}
