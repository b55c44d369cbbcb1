/*
 * Plugin entry point that keeps the team registry, the daily sign list and a 45-slot ranking
 * inventory in memory. onEnable stores the static instance and the API first. load then reads the
 * config, the team files from the Guilds folder and the sign list, after which the listeners, the
 * ranking border and the repeating tasks start. The economy provider and the command executor are
 * set last. Repeating tasks refresh the ranking, save all teams and signs, and clear the sign list
 * when the date changes. onDisable and the periodic save task share save, which writes each Team
 * and then the sign list.
 */
package com.elretec.poketeam;

import com.elretec.poketeam.api.PokeTeamAPI;
import com.elretec.poketeam.command.poketeam;
import com.elretec.poketeam.data.Team;
import com.elretec.poketeam.hook.PlaceholderHook;
import com.elretec.poketeam.listener.CreateListener;
import com.elretec.poketeam.listener.InventoryListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class PokeTeam extends JavaPlugin
{
    private static PokeTeam pt;
    /**
     * Teams keyed by team name; load clears and refills this map, and PokeTeamAPI.createTeam adds
     * newly created teams to it.
     */
    public HashMap<String, Team> teams = new HashMap<String, Team>();
    private static PokeTeamAPI pta;
    public String prefix = "§b精灵战队 §f|| ";
    /**
     * Entries from the Signs list in signs.yml; the list is emptied whenever the stored Time
     * differs from today's date.
     */
    public List<String> signs = new ArrayList<String>();
    public HashMap<String, Integer> delays = new HashMap<String, Integer>();
    /**
     * Created when the field is initialised; setDefaultItem fills the border and setUpTop the
     * ranking slots. Every player is shown this same inventory object, so a refresh changes what
     * all open viewers see.
     */
    public Inventory topInv = Bukkit.createInventory(null, 45, "§8区服战队排行");
    public Economy economy;
    private File signFile;
    private FileConfiguration signData;
    
    public static PokeTeam getInstance() {
        return PokeTeam.pt;
    }
    
    public static PokeTeamAPI getPokeTeamAPI() {
        return PokeTeam.pta;
    }
    
    @Override
    public void onEnable() {
        Bukkit.getServer().getConsoleSender().sendMessage("§b[PokeTeam] §a=============================");
        // Must be set before anything that calls getInstance, such as load creating Team objects
        // or API methods reading the team map.
        PokeTeam.pt = this;
        Bukkit.getServer().getConsoleSender().sendMessage("§b[PokeTeam] §e成功初始化实例, 开始加载插件");
        PokeTeam.pta = new PokeTeamAPI(this);
        Bukkit.getServer().getConsoleSender().sendMessage("§b[PokeTeam] §ePokeTeamAPI已成功初始化");
        this.load();
        Bukkit.getServer().getConsoleSender().sendMessage("§b[PokeTeam] §e配置文件已校验检测完成");
        this.registerLister();
        this.setDefaultItem();
        this.updataTop();
        this.updataSign();
        Bukkit.getServer().getConsoleSender().sendMessage("§b[PokeTeam] §e事件监听/线程已成功启动");
        // The second getPlugin call runs only when the first one returned non-null, so isEnabled
        // is never called on null.
        final boolean papi = Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null && Bukkit.getPluginManager().getPlugin("PlaceholderAPI").isEnabled();
        if (papi) {
            new PlaceholderHook().hook();
        }
        // Every 1200 ticks (60 s at 20 ticks/s) this recomputes each team's combat power on the
        // main thread.
        new BukkitRunnable() {
            public void run() {
                for (final Team t : PokeTeam.this.teams.values()) {
                    t.checkTeamCombatPower();
                }
            }
        }.runTaskTimer(this, 1200L, 1200L);
        Bukkit.getServer().getConsoleSender().sendMessage("§b[PokeTeam] §ePlaceholderAPI 状态: " + (papi ? "§a已挂钩" : "§c未挂钩"));
        // Requires an Economy service registration when this line runs; the command executor below
        // is set only after this line completes.
        this.economy = Bukkit.getServicesManager().getRegistration(Economy.class).getProvider();
        this.getCommand("poketeam").setExecutor(new poketeam(this));
        Bukkit.getServer().getConsoleSender().sendMessage("§b[PokeTeam] §e已初始化经济系统及命令");
        Bukkit.getServer().getConsoleSender().sendMessage("§b[PokeTeam] §e插件已启动, 欢迎使用PokeTeam");
        Bukkit.getServer().getConsoleSender().sendMessage("§b[PokeTeam] §a=============================");
    }
    
    public void registerLister() {
        Bukkit.getPluginManager().registerEvents(new InventoryListener(), this);
        Bukkit.getPluginManager().registerEvents(new CreateListener(), this);
    }
    
    @Override
    public void onDisable() {
        this.save();
    }
    
    /**
     * Each Team writes its own file first, then the in-memory sign list replaces Signs in
     * signs.yml and the file is written.
     */
    public void save() {
        for (final String key : this.teams.keySet()) {
            this.teams.get(key).save();
        }
        try {
            this.signData.set("Signs", this.signs);
            this.signData.save(this.signFile);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Can be called more than once because it clears teams and signs before refilling them from
     * disk. Each file in Guilds becomes a Team keyed by the name it reports, so when two files
     * declare the same name, only the one read later stays in the map. Bundled resources are
     * copied only when the file is missing.
     */
    public void load() {
        final File f = new File(this.getDataFolder(), "config.yml");
        if (!this.getDataFolder().exists()) {
            this.getDataFolder().mkdir();
        }
        if (!f.exists()) {
            this.saveDefaultConfig();
        }
        final File guildData = new File(this.getDataFolder(), "Guilds");
        if (!guildData.exists()) {
            guildData.mkdir();
        }
        this.teams.clear();
        for (final File i : guildData.listFiles()) {
            final Team team = new Team(i);
            this.teams.put(team.getTeamName(), team);
        }
        final File playerData = new File(this.getDataFolder(), "quits.yml");
        final File menu = new File(this.getDataFolder(), "menu.yml");
        final File team = new File(this.getDataFolder(), "team.yml");
        final File data = new File(this.getDataFolder(), "Data");
        final File shop = new File(this.getDataFolder(), "shop.yml");
    
        if (!data.exists()) {
            data.mkdir();
        }
        if (!menu.exists()) {
            this.saveResource("menu.yml", true);
        }
        if (!team.exists()) {
            this.saveResource("team.yml", true);
        }
        if (!shop.exists()) {
       		this.saveResource("shop.yml", true);
       	}
        if (!guildData.exists()) {
            guildData.mkdir();
        }
        if (!playerData.exists()) {
            try {
                playerData.createNewFile();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.signFile = new File(this.getDataFolder(), "signs.yml");
        if (!this.signFile.exists()) {
            this.saveResource("signs.yml", true);
        }
        this.signData = YamlConfiguration.loadConfiguration(this.signFile);
        this.signs.clear();
        for (final String i : this.signData.getStringList("Signs")) {
            this.signs.add(i);
        }
        this.reloadConfig();
        // Converts & colour codes to section signs; Message.Prefix must exist in config.yml, since
        // getString returns null for an absent key.
        this.prefix = this.getConfig().getString("Message.Prefix").replace("&", "§");
    }
    
    public void setDefaultItem() {
        // fg holds 20 border slots and fg2 the four corners of the 9x5 grid (0, 8, 36, 44).
        final int[] fg = { 1, 2, 3, 4, 5, 6, 7, 9, 17, 18, 26, 27, 35, 37, 38, 39, 40, 41, 42, 43 };
        final int[] fg2 = { 0, 8, 36, 44 };
        // In this item API, durability 15 on a stained glass pane is black; the clone for the
        // corners is set to 0, which is white.
        ItemStack fgi = new ItemStack(Material.STAINED_GLASS_PANE, 1, (short)15);
        ItemMeta fgim = fgi.getItemMeta();
        fgim.setDisplayName("§f");
        fgi.setItemMeta(fgim);
        ItemStack fgi2 = fgi.clone();
        fgi2.setDurability((short)0);
        for (final int i : fg) {
            this.topInv.setItem(i, fgi);
        }
        for (final int i : fg2) {
            this.topInv.setItem(i, fgi2);
        }
    }
    
    public void setUpTop() {
        // Ranks 1 to 10 map to these slots in order: rank 1 goes in slot 13, ranks 2 and 3 in
        // slots 21 and 23, and ranks 4 to 10 across slots 28 to 34.
        final int[] slots = { 13, 21, 23, 28, 29, 30, 31, 32, 33, 34 };
        ItemStack item = new ItemStack(Material.BARRIER);
        final String[] color = { "§b", "§a", "§e" };
        ItemMeta im = item.getItemMeta();
        // Placeholders fill all ten slots first, so a rank with no team shows a pending label;
        // only ranks 1 to 3 get the distinct colour codes.
        for (int i = 0; i < 10; ++i) {
            im.setDisplayName(((i < 3) ? color[i] : "§f") + "第" + (i + 1) + "名  §c待上榜");
            item.setItemMeta(im.clone());
            this.topInv.setItem(slots[i], item.clone());
        }
        HashMap<String, Integer> pm = new HashMap<String, Integer>();
        for (final Team team : getInstance().teams.values()) {
            pm.put(team.getTeamName(), team.getTeamCombatPower());
        }
        // values() and keySet() of an unmodified HashMap iterate in the same order, so points[i]
        // and names[i] start paired, and every swap below moves both arrays together.
        Object[] points = pm.values().toArray();
        Object[] names = pm.keySet().toArray();
        // Exchange sort into descending power, e.g. powers 5, 9, 7: when i=0, 5<9 swaps to 9, 5,
        // 7; when i=1, 5<7 swaps to 9, 7, 5. Teams with equal power end up in no defined order.
        for (int i = 0; i < names.length - 1; ++i) {
            for (int x = i + 1; x < names.length; ++x) {
                if ((int)points[i] < (int)points[x]) {
                    final Object tmp = names[i];
                    final Object tmp2 = points[i];
                    names[i] = names[x];
                    points[i] = points[x];
                    names[x] = tmp;
                    points[x] = tmp2;
                }
            }
        }
        // With fewer than ten teams, only the first names.length slots are replaced and the rest
        // keep their placeholder.
        for (int i = 0; i < 10; ++i) {
            if (i < names.length) {
                final String teamName = (String)names[i];
                final Team team = getInstance().teams.get(teamName);
                final ItemStack teamItem = getPokeTeamAPI().getTeamItem(team).clone();
                final ItemMeta teamItemMeta = teamItem.getItemMeta();
                // The rank prefix goes in front of the display name that getTeamItem set.
                teamItemMeta.setDisplayName(((i < 3) ? color[i] : "§f") + "第" + (i + 1) + "名 " + teamItemMeta.getDisplayName());
                teamItem.setItemMeta(teamItemMeta);
                this.topInv.setItem(slots[i], teamItem);
            }
        }
    }
    
    public void openTopInventory(final Player p) {
        p.openInventory(this.topInv);
    }
    
    public void updataTop() {
        // First refresh after 1200 ticks, then every 12000 ticks (10 minutes at 20 ticks/s).
        new BukkitRunnable() {
            public void run() {
                PokeTeam.this.setUpTop();
            }
        }.runTaskTimer(this, 1200L, 12000L);
    }
    
    public void updataSign() {
        // Saves teams and signs every 6000 ticks (5 minutes).
        new BukkitRunnable() {
            public void run() {
                PokeTeam.this.save();
            }
        }.runTaskTimer(this, 6000L, 6000L);
        new BukkitRunnable() {
            public void run() {
                final Date date = new Date();
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                // Runs every 60 ticks and compares today's date, formatted yyyy/MM/dd, with the
                // stored Time. On a change it records the new date and empties the in-memory list,
                // so the next save writes an empty Signs list.
                if (!sdf.format(date).equals(PokeTeam.this.signData.getString("Time"))) {
                    PokeTeam.this.signData.set("Time", sdf.format(date));
                    PokeTeam.this.signs.clear();
                    try {
                        PokeTeam.this.signData.save(PokeTeam.this.signFile);
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.runTaskTimer(this, 60L, 60L);
    }
}
