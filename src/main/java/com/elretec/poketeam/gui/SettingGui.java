/*
 * Opens a 45-slot menu of team actions for player p, where each button's lore says whether p's
 * position allows it. Captain or vice-captain may use member roles, requests and level up, only
 * the captain may disband, and the event log shows as usable for everyone.
 */
package com.elretec.poketeam.gui;

import com.elretec.poketeam.PokeTeam;
import com.elretec.poketeam.data.Team;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SettingGui {
	public SettingGui(Player p, Team team){
		Inventory inv = Bukkit.createInventory(null, 45, "§8战队操作选择界面");
		// The permission flag only changes lore text here; this class has no click handling.
		boolean has = team.getPosition(p).equals("队长") || team.getPosition(p).equals("副队长");
		//成员职务设置
		inv.setItem(10, getShowItem(new ItemStack(Material.valueOf("PIXELMON_TRAINER_EDITOR")),has,"&a队员职务设置"));
		//战队最近事件
		inv.setItem(12, getShowItem(new ItemStack(Material.BOOK_AND_QUILL),true,"&e战队最近事件记录"));
		//申请入队列表
		inv.setItem(14, getShowItem(new ItemStack(Material.valueOf("PIXELMON_POKEMAIL_INQUIRY")),has,"&a申请入队列表"));
		//提升战队等级
		inv.setItem(16, getLevelUpItem(has,team));
		//解散战队
		inv.setItem(28, getShowItem(new ItemStack(Material.BLAZE_ROD),team.getPosition(p).equals("队长"),"&c解散当前战队"));
		ItemStack fg = new ItemStack(Material.STAINED_GLASS_PANE,1,(short)14);
        ItemMeta fgim = fg.getItemMeta();
        fgim.setDisplayName("§c暂无设定");
        fg.setItemMeta(fgim);
        // Slots 30, 32 and 34 each get the same red pane as a placeholder for an action with no
        // setting.
        int[] slots = new int[]{30,32,34};
        for(int i : slots){
            inv.setItem(i, fg);
        }
        p.openInventory(inv);
	}
	/**
	 * Writes name and lore into the passed stack itself, then returns a copy of it.
	 */
	public ItemStack getShowItem(ItemStack itemStack , boolean has,String itemname){
		ItemMeta im = itemStack.getItemMeta();
		im.setDisplayName(itemname.replace("&", "§"));
		List<String> lores = new ArrayList<String>();
		lores.add("§e");
		lores.add("§b 是否可用: §e"+(has ? "§a有权使用✔" : "§c无权使用✖"));
		lores.add("§d");
		im.setLore(lores);
		itemStack.setItemMeta(im);
		return itemStack.clone();
	}
	public ItemStack getLevelUpItem(boolean has,Team team){
		ItemStack itemStack = new ItemStack(Material.EXP_BOTTLE);
		ItemMeta im = itemStack.getItemMeta();
		im.setDisplayName("§e提升战队等级");
		List<String> lores = new ArrayList<String>();
		lores.add("§e");
		lores.add("§b 战队从 §f"+team.getLevel() +"级§b 提升至 §f"+(team.getLevel() + 1) + " 级");
		// The cost grows with the current level: at level 3 with LevelUpPrice 1000, the lore shows
		// 3000.
		lores.add("§b 消耗金库内金币: §f"+team.getLevel() * PokeTeam.getInstance().getConfig().getInt("LevelUpPrice")+"金币");
		lores.add("§b 是否可用: §e"+(has ? "§a有权使用✔" : "§c无权使用✖"));
		lores.add("§d");
		im.setLore(lores);
		itemStack.setItemMeta(im);
		return itemStack.clone();
	}
}
