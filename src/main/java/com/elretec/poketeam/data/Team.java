/*
 * Holds one team's state, loaded from its YAML file, and keeps it in memory while members join,
 * leave, donate and change roles. The constructor reads the file, and the mutating methods change
 * only in-memory fields, so nothing reaches disk until save is called. Joins, leaves, kicks,
 * level-ups and donations each append a log entry through addLog, and sendMessage broadcasts to
 * online members. Membership changes are mirrored to the plugin API through setPlayerTeam, and
 * disband also removes the team from the plugin's teams map.
 */
package com.elretec.poketeam.data;

import com.elretec.combatpower.Main;
import com.elretec.poketeam.PokeTeam;
import com.elretec.poketeam.enums.LogType;
import com.elretec.poketeam.enums.PositionType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class Team
{

    /**
     * Member name to role, persisted as "name:RoleName" strings; member count, broadcasts and
     * combat power all iterate this map.
     */
    private HashMap<String, PositionType> members = new HashMap<>();
    private File f;
    private FileConfiguration fc;
    private String guild; // 战队名
    private String sprite; // sprite
    private int max; // 成员上限
    private int teamcp; // 战队战力
    private String captain; // 团长
    private String msg;
    private int level; // 等级
    private int money; // 资金
    private String vice;
    /**
     * Entries in "millis//text//TYPE" form, oldest first; checkLogs trims the list to the newest
     * 45.
     */
    private List<String> logs = new ArrayList<>();
    /**
     * Pending join requests: player name to request time in milliseconds; never written by save.
     */
    private HashMap<String, Long> sends = new HashMap<>();
    private List<String> invites = new ArrayList<>();
    /**
     * Contribution points per member, persisted as "name:points".
     */
    private HashMap<String, Integer> points = new HashMap<>();

    public Team(File f)
    {
        this.f = f;
        // Missing keys read as null for strings and 0 for ints, so a bare file gives level 0, max
        // 0 and money 0.
        fc = YamlConfiguration.loadConfiguration(f);
        guild = fc.getString("TeamName");
        captain = fc.getString("Position.captain");
        vice = fc.getString("Position.vice");
        msg = fc.getString("Msg");
        level = fc.getInt("Level");
        max = fc.getInt("Max");
        sprite = fc.getString("Sprite");
        money = fc.getInt("Money");
        for (String log : fc.getStringList("Logs")) {
            logs.add(log);
        }
        for (String mem : fc.getStringList("Members"))
        {
            // Each entry must look like "Steve:Member": no ":" throws
            // ArrayIndexOutOfBoundsException, and a role that is not an exact PositionType
            // constant name throws IllegalArgumentException, aborting the load.
            String[] fg = mem.split(":");
            members.put(fg[0], PositionType.valueOf(fg[1]));
        }
        for (String mem : fc.getStringList("Points"))
        {
            String[] fg = mem.split(":");
            points.put(fg[0], Integer.valueOf(fg[1]));
        }
        // Combat power is computed once here and goes stale until this method is called again.
        checkTeamCombatPower();
    }

    public List<String> getInvites() {
        return invites;
    }

    public void checkTeamCombatPower()
    {
        // Resets first so repeated calls don't accumulate; the sum is a plain int over every
        // member's API value.
        teamcp = 0;
        for (String m : members.keySet())
        {
            teamcp += Main.getCombatPowerAPI().getPlayerCombatPower(m);
        }
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void levelUp()
    {
       // Announces level + 1 before incrementing, so a level 3 team hears "4" and then ends at
       // level 4 with max raised by 5.
       sendMessage(PokeTeam.getInstance().prefix + "§e战队等级已提升至 §f" + (level + 1) + "级");
       level += 1;
        addMax(5);
        addLog("战队等级提升至 " + level + " 级", LogType.LevelUp);
    }

    public void disband()
    {
        // Broadcast runs while the members map is still full, so every online member receives it.
        sendMessage(PokeTeam.getInstance().prefix + "§c战队队长解散了战队: §f" + getTeamName());
        f.delete();
        for (String m : members.keySet()) {
            // Each member's own data file under Data/ is deleted and their open plugin menus are
            // closed.
            File data = new File(PokeTeam.getInstance().getDataFolder() + "/Data/", m + ".yml");
            data.delete();
            Player p = Bukkit.getPlayer(m);
            checkInventory(p);
        }
        PokeTeam.getInstance().teams.remove(guild);
    }

    public void checkInventory(Player p)
    {
        // Offline or unknown players are skipped; only menus whose titles match this plugin's are
        // closed.
        if (p == null) return;
        if (!p.isOnline()) return;
        if (p.getOpenInventory() == null) return;
        String title = p.getOpenInventory().getTitle();
        if (title != null) {
            // Only this plugin's menus are closed, matched by title. The team detail menu's title
            // is "§8" followed by the team name, ": " and the page.
            if (title.startsWith(PokeTeam.getInstance().getConfig().getString("InventoryTitle.t1").replace("&", "§")) || title.equals("§8区服战队排行") || title.startsWith("§8" + getTeamName() + ": ") || title.equals("§8入队申请列表") || title.equals("§8战队操作选择界面") || title.startsWith("§8战队商店 当前贡献: ") || title.equals("§8战队事件记录列表")) {
                p.closeInventory();
            }
        }
    }

    public int getMoneys() {
        return money;
    }

    /**
     * Returns the role's Chinese label, or "无" for a non-member.
     */
    public String getPosition(Player p)
    {
        if (members.containsKey(p.getName())) {
            return members.get(p.getName()).cn();
        }
        return "无";
    }

    public String getVice() {
        return vice;
    }

    public boolean hasVice() {
        return vice != null;
    }

    public String getPosition(String p)
    {
        if (members.containsKey(p)) {
            return members.get(p).cn();
        }
        return "无";
    }

    public void checkSends()
    {
        // Names are collected first and removed afterwards, because removing from sends while
        // iterating its key set would throw ConcurrentModificationException.
        List<String> clearSend = new ArrayList<>();
        for (String key : sends.keySet())
        {
            if (PokeTeam.getPokeTeamAPI().hasTeam(key)) {
                clearSend.add(key);
            }
        }
        for (String c : clearSend)
        {
            sends.remove(c);
        }
    }

    public void accessInvite(String send)
    {
        // The broadcast goes out before put, so the joining player is not among the recipients.
        sendMessage(PokeTeam.getInstance().prefix + "§e玩家 §f" + send + " §e加入了战队！");
        members.put(send, PositionType.Member);
        invites.remove(send);
        points.put(send, 0);
        PokeTeam.getPokeTeamAPI().setPlayerTeam(send, guild);
        addLog("玩家 " + send + " 加入战队", LogType.Join);
    }

    /**
     * Approves a join request: the applicant gets a direct message instead of a team broadcast,
     * and starts at 0 points as a Member.
     */
    public void access(String send)
    {
        sends.remove(send);
        Player p = Bukkit.getPlayer(send);
        if (p != null && p.isOnline()) {
            p.sendMessage(PokeTeam.getInstance().prefix + "§a战队 §f" + guild + " §a同意了你的入队申请！");
        }
        points.put(send, 0);
        members.put(send, PositionType.Member);
        PokeTeam.getPokeTeamAPI().setPlayerTeam(send, guild);
        addLog("玩家 " + send + " 加入战队", LogType.Join);
    }

    public void save()
    {
        // All persisted fields go into the same FileConfiguration and are written to f in one
        // save; sends and invites are not stored.
        try {
            fc.set("TeamName", guild);
            fc.set("Position.captain", captain);
            fc.set("Position.vice", vice);
            fc.set("Sprite", sprite);
            List<String> list = new ArrayList<>();
            for (String m : members.keySet())
            {
                // name() is written, not cn(), so the constructor's valueOf can parse it back.
                list.add(m + ":" + members.get(m).name());
            }
            fc.set("Members", list);
            fc.set("Logs", logs);
            List<String> list2 = new ArrayList<>();
            for (String m : points.keySet())
            {
                list2.add(m + ":" + points.get(m));
            }
            fc.set("Points", list2);
            fc.set("Msg", msg);
            fc.set("Level", level);
            fc.set("Max", max);
            fc.set("Money", money);
            fc.save(f);
        } catch (IOException e) {e.printStackTrace();
        }
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean hasSend(String name)
    {
        return sends.containsKey(name);
    }

    public void send(String name)
    {
        // A repeated request overwrites the earlier timestamp.
        sends.put(name, System.currentTimeMillis());
    }

    public int getLevel()
    {
        return level;
    }

    public String getMsg()
    {
        return msg;
    }

    public String getSprite() {
        return sprite;
    }

    public String getCaptain()
    {
        return captain;
    }

    public int getTeamCombatPower()
    {
        return teamcp;
    }

    public String getTeamName()
    {
        return guild;
    }

    public int getMax()
    {
        return max;
    }

    public int getAmount()
    {
        return members.size();
    }

    /**
     * true returns every member name; false returns only plain Members, leaving out the vice and
     * captain roles.
     */
    public List<String> getMembers(boolean all)
    {
        List<String> list = new ArrayList<>();
        if (all) {
            for (String obj : members.keySet()) {
                list.add(obj);
            }
        } else {
            for (String key : members.keySet()) {
                if (members.get(key).equals(PositionType.Member))
                    list.add(key);
            }
        }
        return list;
    }

    public void addInvite(String name)
    {
        invites.add(name);
    }

    public void addMax(int amount)
    {
        max += amount;
    }

    public void donation(String name, int amount)
    {
        // The full amount goes to team funds, but points use integer division by 100: 250 adds 2
        // points and 99 adds none.
        money += amount;
        if (points.containsKey(name)) {
            points.replace(name, points.get(name) + amount / 100);
        } else {
            points.put(name, amount / 100);
        }
        addLog("玩家 " + name + " 捐献了 " + amount + " 金币", LogType.Donation);
    }

    public int getPoints(String name)
    {
        if (points.containsKey(name)) {
            return points.get(name);
        }
        return 0;
    }

    public List<String> getLogs() {
        return logs;
    }

    /**
     * Clears the vice slot if the leaver held it; the captain field is left unchanged.
     */
    public void leave(Player p, String text)
    {
        members.remove(p.getName());
        if (vice != null) {
            if (vice.equals(p.getName())) {
                vice = null;
            }
        }
        points.remove(p.getName());
        PokeTeam.getPokeTeamAPI().setPlayerTeam(p.getName(), null);
        // Broadcast happens after removal, so the leaving player does not receive it.
        sendMessage(PokeTeam.getInstance().prefix + "§e" + text);
        addLog(text, LogType.Leave);
    }

    public void sendMessage(String text)
    {
        for (String playername : members.keySet())
        {
            Player player = Bukkit.getServer().getPlayer(playername);
            if (player != null && player.isOnline()) {
                player.sendMessage(text.replace("&", "§"));
            }
        }
    }

    public HashMap<String, Long> getSends() {
        return sends;
    }

    public void kick(String name, String text)
    {
        members.remove(name);
        if (vice != null) {
            if (vice.equals(name)) {
                vice = null;
            }
        }
        points.remove(name);
        PokeTeam.getPokeTeamAPI().setPlayerTeam(name, null);
        sendMessage(PokeTeam.getInstance().prefix + "§e" + text);
        addLog(text, LogType.Kick);
        Player p = Bukkit.getPlayer(name);
        // Closes the kicked player's open plugin menus, if they are online.
        checkInventory(p);
    }

    public void takePoints(String name, int point)
    {
        // The name must already have a points entry, or unboxing null throws NullPointerException;
        // there is no lower bound, so points can go negative.
        points.replace(name, points.get(name) - point);
    }

    public void addLog(String text, LogType lt)
    {
       // LogsGui splits on "//" and reads the type from the third part, so text containing "//"
       // shifts the fields.
       logs.add(System.currentTimeMillis() + "//" + text + "//" + lt.name());
    }

    public void setVice(String name)
    {
        // Non-members are ignored. The old vice is demoted to Member and notified before the new
        // one is promoted, so re-naming the current vice sends both messages.
        if (!members.containsKey(name)) return;
        if (this.vice != null) {
            Player vice = Bukkit.getPlayer(getVice());
            if (vice != null && vice.isOnline()) {
                vice.sendMessage(PokeTeam.getInstance().prefix + "§e你的副队长职务已被队长取消！");
            }
            members.replace(this.vice, PositionType.Member);
        }
        this.vice = name;
        Player vice = Bukkit.getPlayer(getVice());
        if (vice != null && vice.isOnline()) {
            vice.sendMessage(PokeTeam.getInstance().prefix + "§e你的职务已被队长提升为副队长！");
        }
        members.replace(name, PositionType.Vice_President);
    }

    public void checkLogs()
    {
        // Drops entries from the front, which is the oldest: 50 entries lose the first 5, leaving
        // 45.
        if (logs.size() > 45) {
            int cc = logs.size() - 45;
            while (cc > 0) {
                logs.remove(0);
                cc--;
            }
        }
    }


}
