/*
 * Opens the team shop for a player who has a team, titled with that player's contribution points;
 * a player with no team gets no menu. All 45 slots start as black panes. Eight fixed slots are
 * then filled from shop.yml sections named s plus the slot number. Each of these slots shows the
 * configured goods if the team level reaches the section's level, a locked emerald naming that
 * level if not, or a barrier if no section exists.
 */
package com.elretec.poketeam.gui;

import com.elretec.poketeam.PokeTeam;
import com.elretec.poketeam.data.Team;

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

public class ShopGui {
	public ShopGui(Player p){
		if(PokeTeam.getPokeTeamAPI().hasTeam(p)){
			Team team = PokeTeam.getPokeTeamAPI().getPlayerTeam(p);
			int points = team.getPoints(p.getName());
			Inventory inv = Bukkit.createInventory(null, 45, "§8战队商店 当前贡献: "+points);
			File f = new File(PokeTeam.getInstance().getDataFolder(), "shop.yml");
		    FileConfiguration data = YamlConfiguration.loadConfiguration(f);
		    ItemStack fg = new ItemStack(Material.STAINED_GLASS_PANE,1,(short)15);
	        ItemMeta fgim = fg.getItemMeta();
	        fgim.setDisplayName("§f");
	        fg.setItemMeta(fgim);
	       	for(int i = 0; i < 45 ; i ++){
	       		inv.setItem(i, fg);
	    	}
	       	int[] slots = new int[]{10,12,14,16,28,30,32,34};
	       	Set<String> set = data.getKeys(false);
	    	for(int i : slots){
	    		if(set.contains("s"+i)){
	    			// A section with no level key reads as 0 here, so it is unlocked at any team
	    			// level.
	    			int level = data.getInt("s"+i+".level");
	    			if(team.getLevel() >= level){
		    	  		inv.setItem(i,getSlotItem(data,i,points));
		    	  	}else{
		    	  		inv.setItem(i, getBarrierItem(level));
		    	  	}
	    		}else{
	    		 	inv.setItem(i,getBarrier());
	    		}
	    	}
	    	p.openInventory(inv);
	 	}
	}
	/**
	 * Builds the goods from the section's type, amount and data. %status% in the lore compares the
	 * player's points with the section's points value, so 50 points against a price of 60 shows
	 * the shortage text.
	 */
	public ItemStack getSlotItem(FileConfiguration data,int slot,int points){
		String key = "s" + slot;
		ItemStack item = new ItemStack(Material.valueOf(data.getString(key + ".type")), data.getInt(key + ".amount"), (short)data.getInt(key + ".data"));
		ItemMeta im = item.getItemMeta();
		im.setDisplayName(data.getString(key + ".name").replace("&", "§"));
		List<String> lores = new ArrayList<String>();
		int needpoints = data.getInt(key + ".points");
		for(String l : data.getStringList(key + ".lore")){
			lores.add(l.replace("&", "§").replace("%status%", points >= needpoints ? "§a贡献充足✔" : "§c贡献不足✖"));
		}
		im.setLore(lores);
		item.setItemMeta(im);
		return item;
	}
	public ItemStack getBarrier(){
		ItemStack item = new ItemStack(Material.BARRIER);
		ItemMeta im = item.getItemMeta();
		im.setDisplayName("§c无商品");
		item.setItemMeta(im);
		return item.clone();
	}
	/**
	 * Name and lore come from Barrier in the main config, with %level% replaced by the required
	 * team level.
	 */
	public ItemStack getBarrierItem(int level){
		ItemStack item = new ItemStack(Material.EMERALD);
		ItemMeta im = item.getItemMeta();
		im.setDisplayName(PokeTeam.getInstance().getConfig().getString("Barrier.name").replace("&", "§"));
		List<String> lores = new ArrayList<String>();
		for(String l : PokeTeam.getInstance().getConfig().getStringList("Barrier.lore")){
			lores.add(l.replace("&", "§").replace("%level%", level+""));
		}
		im.setLore(lores);
		item.setItemMeta(im);
		return item.clone();
	}
}
