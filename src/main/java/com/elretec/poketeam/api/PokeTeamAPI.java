/*
 * Lookup and creation helpers over the plugin's team map and the per-player YAML files in Data,
 * where a file's Team key names that player's team. A player counts as having a team when that key
 * is non-null. getPlayerTeam also requires that name to be in the loaded map, so a name with no
 * loaded team yields null. createTeam writes a new guild file, fires a creation event and then
 * registers a Team built from that file. getTeamItem builds the display item used by the ranking
 * menu from menu.yml.
 */
package com.elretec.poketeam.api;

import com.elretec.poketeam.PokeTeam;
import com.elretec.poketeam.api.events.PlayerCreateTeamEvent;
import com.elretec.poketeam.api.stats.PokeStatsAPI;
import com.elretec.poketeam.data.Team;
import com.elretec.poketeam.enums.PositionType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_12_R1.NBTTagCompound;
import net.minecraft.server.v1_12_R1.NBTTagString;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PokeTeamAPI
{
    /**
     * Plugin given at construction; other methods read through PokeTeam.getInstance instead, which
     * refers to the same plugin once onEnable has set it.
     */
    private PokeTeam pt;
    
    public PokeTeamAPI(final PokeTeam pt) {
        this.pt = pt;
    }
    
    /**
     * Reads the player's file from disk on every call; a missing file and a missing Team key both
     * mean no team.
     */
    public boolean hasTeam(final Player p) {
        final File data = new File(pt.getDataFolder() + "/Data/", p.getName() + ".yml");
        if (!data.exists()) {
            return false;
        }
        final FileConfiguration fc = YamlConfiguration.loadConfiguration(data);
        if (fc.getString("Team") == null) {
            return false;
        }
        return true;
    }
    
    /**
     * Same check, keyed by a raw player name instead of a Player.
     */
    public boolean hasTeam(final String p) {
        final File data = new File(pt.getDataFolder() + "/Data/", p + ".yml");
        if (!data.exists()) {
            return false;
        }
        final FileConfiguration fc = YamlConfiguration.loadConfiguration(data);
        if (fc.getString("Team") == null) {
            return false;
        }
        return true;
    }
    
    public boolean inTeams(final String teamname) {
        return PokeTeam.getInstance().teams.containsKey(teamname);
    }
    
    public Team getPlayerTeam(final Player p) {
        final File data = new File(pt.getDataFolder() + "/Data/", p.getName() + ".yml");
        final FileConfiguration fc = YamlConfiguration.loadConfiguration(data);
        // hasTeam loads the same file again; the map check rejects a stored team name that has no
        // loaded Team.
        if (this.hasTeam(p) && pt.teams.containsKey(fc.getString("Team"))) {
            return pt.teams.get(fc.getString("Team"));
        }
        return null;
    }
    
    public Team getPlayerTeam(final String name) {
        final File data = new File(pt.getDataFolder() + "/Data/", name + ".yml");
        final FileConfiguration fc = YamlConfiguration.loadConfiguration(data);
        if (this.hasTeam(name) && pt.teams.containsKey(fc.getString("Team"))) {
            return pt.teams.get(fc.getString("Team"));
        }
        return null;
    }
    
    /**
     * Returns false when the player already has a team, the name is taken, the resolved path
     * leaves the Guilds folder, or an I/O error occurs. The player's own Data file is not written
     * here.
     */
    public boolean createTeam(final Player p, final String team) {
        if (!this.hasTeam(p)) {
            if (this.inTeams(team))
                return false;
            final File guildFolder = new File(pt.getDataFolder() + "/Guilds/");
            final File guildData = new File(guildFolder, team + ".yml");
            try {
                // Comparing canonical paths rejects names such as ../x that would place the file
                // outside Guilds.
                if (!guildData.getCanonicalPath().startsWith(guildFolder.getCanonicalPath() + File.separator)) {
                    return false;
                }
                guildData.createNewFile();
                final FileConfiguration data = YamlConfiguration.loadConfiguration(guildData);
                data.set("TeamName", team);
                data.set("Position.captain", p.getName()); //队长
                data.set("Position.vice", null);
                data.set("Sprite", "001");//精灵
                List<String> list = new ArrayList<String>();
                // The creator is the only member, with President position and zero points, each
                // stored as a name:value string.
                list.add(p.getName() + ":" + PositionType.President.name());
                List<String> list2 = new ArrayList<String>();
                list2.add(p.getName() + ":" + 0);
                data.set("Members", list);//成员
                data.set("Points", list2);
                data.set("Logs", new ArrayList<String>());
                data.set("Msg", "队长很懒, 没有写任何东西!");
                data.set("Level", 1);
                data.set("Max", 5);
                data.set("Money", 0);
                data.save(guildData);
                // The event fires after the file is saved and before the team enters the map; its
                // cancellation state is not checked here.
                final PlayerCreateTeamEvent pcte = new PlayerCreateTeamEvent(p, team, System.currentTimeMillis());
                Bukkit.getPluginManager().callEvent(pcte);
                PokeTeam.getInstance().teams.put(data.getString("TeamName"), new Team(guildData));
                return true;
            }
            catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
    
    /**
     * Creates the file if it is absent; passing null as team removes the Team key, which hasTeam
     * then reports as no team.
     */
    public void setPlayerTeam(final String p, final String team) {
        final File data = new File(pt.getDataFolder() + "/Data/", p + ".yml");
        if (!data.exists()) {
            try {
                data.createNewFile();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        final FileConfiguration fc = YamlConfiguration.loadConfiguration(data);
        fc.set("Team", team);
        try {
            fc.save(data);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public Team getTeam(final String teamname) {
        if (PokeTeam.getInstance().teams.containsKey(teamname))
            return PokeTeam.getInstance().teams.get(teamname);
        return null;
    }
    
    @SuppressWarnings("deprecation")
	public ItemStack getTeamItem(final Team team) {
        final File f = new File(PokeTeam.getInstance().getDataFolder(), "menu.yml");
        final FileConfiguration fc = YamlConfiguration.loadConfiguration(f);
        // The material is resolved by name at run time, and valueOf throws
        // IllegalArgumentException if the server has no such material.
        ItemStack item = new ItemStack(Material.valueOf("PIXELMON_PIXELMON_SPRITE"), 1);
        // The SpriteName tag is set on an NMS copy of the stack, and the tagged copy is converted
        // back to a Bukkit stack.
        net.minecraft.server.v1_12_R1.ItemStack nmsitem = CraftItemStack.asNMSCopy(item);
        NBTTagCompound compound = (nmsitem.hasTag() ? nmsitem.getTag() : new NBTTagCompound());
        compound.set("SpriteName", new NBTTagString(PokeStatsAPI.getSprite(team.getSprite())));
        nmsitem.setTag(compound);
        item = CraftItemStack.asBukkitCopy(nmsitem);
        final List<String> lores = new ArrayList<String>();
        // Each Team.lore line has its & colour codes converted and its placeholders replaced with
        // live team values; an empty list gives an item with no lore.
        for (final String l : fc.getStringList("Team.lore")) {
        	lores.add(l.replace("&", "§").replace("%team%", team.getTeamName()).replace("%amount%", team.getAmount() + "").replace("%max%", team.getMax() + "").replace("%cp%", team.getTeamCombatPower() + "").replace("%captain%", team.getCaptain()).replace("%level%", team.getLevel() + "").replace("%msg%", team.getMsg()));
        }
        final ItemMeta im = item.getItemMeta();
        im.setDisplayName("§f" + team.getTeamName());
        im.setLore(lores);
        item.setItemMeta(im);
        return item.clone();
    }
}
