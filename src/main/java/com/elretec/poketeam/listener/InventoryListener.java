/*
 * Handles chat formatting and clicks in the plugin's chest menus, telling menus apart by inventory
 * title. Once a title matches, each click handler cancels the event so items stay put. Most
 * handlers then ignore clicks outside the menu's own inventory. They act on the slot by paging
 * (reopening the same GUI with page plus or minus one), opening another GUI, or changing the
 * clicker's Team through the plugin API. Paged titles end in ": <page>", which is parsed back into
 * a number. Permission checks compare Team.getPosition against 队长 and 副队长.
 */
package com.elretec.poketeam.listener;

import com.elretec.poketeam.PokeTeam;
import com.elretec.poketeam.data.Team;
import com.elretec.poketeam.gui.AccessGui;
import com.elretec.poketeam.gui.LogsGui;
import com.elretec.poketeam.gui.MenuGui;
import com.elretec.poketeam.gui.SendGui;
import com.elretec.poketeam.gui.SettingGui;
import com.elretec.poketeam.gui.ShopGui;
import com.elretec.poketeam.gui.TeamGui;
import com.elretec.poketeam.gui.UserGui;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.ItemStack;

public class InventoryListener implements Listener {
    @EventHandler
    public void onPLayerChat(AsyncPlayerChatEvent e){
        if(e.getFormat().contains("%poketeam%")){
            if(PokeTeam.getPokeTeamAPI().hasTeam(e.getPlayer())){
                e.setFormat(e.getFormat().replace("%poketeam%", PokeTeam.getPokeTeamAPI().getPlayerTeam(e.getPlayer()).getTeamName()));
            }
        }
    }

    @EventHandler
    public void onMenuGuiListener(InventoryClickEvent e){
        // The menu title is configurable; & is turned into § so it matches the colored title of
        // the open menu.
        String title = PokeTeam.getInstance().getConfig().getString("InventoryTitle.t1").replace("&","§");
        if(e.getInventory().getTitle().startsWith(title)) {
            // Cancelling before the clicked-inventory check also blocks clicks in the player's own
            // inventory while the menu is open.
            e.setCancelled(true);
            if (e.getClickedInventory() == null || !e.getClickedInventory().getTitle().startsWith(title)) return;
            // The text after the first ": " in the title must be the page number alone, or
            // parseInt throws.
            int page = Integer.parseInt(e.getInventory().getTitle().split(": ")[1]);
            // This is the ceiling of teams/36 with a minimum of 1: 0 teams gives 1 page, 36 gives
            // 1, 37 gives 2 and 73 gives 3.
            int maxpage = PokeTeam.getInstance().teams.size() / 36;
            maxpage = maxpage < 1 ? 1 : maxpage;
            if (PokeTeam.getInstance().teams.size() > 36 && PokeTeam.getInstance().teams.size() % 36 > 0) maxpage++;
            switch (e.getSlot()) {
                // Slot 49 opens the clicker's own team view at page 1, slots 45 and 53 page within
                // 1..maxpage, and slot 51 hands off to openTopInventory.
                case 49:
                    if (PokeTeam.getPokeTeamAPI().hasTeam((Player) e.getWhoClicked())) {
                        new TeamGui((Player) e.getWhoClicked(), 1);
                    } else {
                        e.getWhoClicked().sendMessage(PokeTeam.getInstance().prefix + "§c你没有加入任何战队");
                    }
                    break;
                case 45:
                    if (page > 1) {
                        new MenuGui((Player) e.getWhoClicked(), page - 1);
                    } else {
                        e.getWhoClicked().sendMessage(PokeTeam.getInstance().prefix + "§c已经是第一页了！");
                    }
                    break;
                case 53:
                    if (page < maxpage) {
                        new MenuGui((Player) e.getWhoClicked(), page + 1);
                    } else {
                        e.getWhoClicked().sendMessage(PokeTeam.getInstance().prefix + "§c已经是最后一页了！");
                    }
                    break;
                case 51:
                    PokeTeam.getInstance().openTopInventory((Player) e.getWhoClicked());
                    break;
            }
        }else if(e.getInventory().getTitle().equals("§8区服战队排行")){
            e.setCancelled(true);
        }
    }
    @EventHandler
    public void onTeamGuiListener(InventoryClickEvent e){
        Player p = (Player) e.getWhoClicked();
        // Players without a team return before the title is built, because the expected title is
        // derived from the clicker's own team name.
        if(!PokeTeam.getPokeTeamAPI().hasTeam(p)) return;
        String title = "§8"+PokeTeam.getPokeTeamAPI().getPlayerTeam(p).getTeamName();
        if(e.getInventory().getTitle().startsWith(title)) {
            e.setCancelled(true);
            if (e.getClickedInventory() == null || !e.getClickedInventory().getTitle().startsWith(title)) return;
            Team team = PokeTeam.getPokeTeamAPI().getPlayerTeam(p);
            int page = Integer.parseInt(e.getInventory().getTitle().split(": ")[1]);
            // This uses the same page arithmetic as the team menu, counted over the members that
            // TeamGui lists after the captain and vice, 35 a page or 34 with a vice.
            int size = team.hasVice() ? 34 : 35;
            int maxpage = team.getMembers(false).size() / size;
            maxpage = maxpage < 1 ? 1 : maxpage;
            if (team.getMembers(false).size() > size && team.getMembers(false).size() % size > 0) maxpage++;
            switch (e.getSlot()) {
                case 49:
                    // Slot 49 opens settings, 47 the shop, 51 the sign-in, and 45 and 53 page
                    // through the member list.
                    new SettingGui(p, team);
                    break;
                case 47:
                    new ShopGui(p);
                    break;
                case 51:
                    // signs holds the names of players who have already signed in. Adding the name
                    // before paying out makes a second click refuse. Reopening TeamGui at the same
                    // page refreshes the view.
                    if(!PokeTeam.getInstance().signs.contains(p.getName())){
                        PokeTeam.getInstance().signs.add(p.getName());
                        sign(p);
                        new TeamGui(p, page);
                    }else{
                        p.sendMessage(PokeTeam.getInstance().prefix+"§c今日已签到！");
                    }
                    break;
                case 53:
                    if (page < maxpage) {
                        new TeamGui(p, page + 1);
                    } else {
                        e.getWhoClicked().sendMessage(PokeTeam.getInstance().prefix + "§c已经是最后一页了！");
                    }
                    break;
                case 45:
                    if (page > 1) {
                        new TeamGui(p, page - 1);
                    } else {
                        e.getWhoClicked().sendMessage(PokeTeam.getInstance().prefix + "§c已经是第一页了！");
                    }
                    break;
            }
        }
    }
    @EventHandler
    public void onSendGuiListener(InventoryClickEvent e){
        Player p = (Player) e.getWhoClicked();
        String title = "§8入队申请列表";
        if(e.getInventory().getTitle().startsWith(title)) {
            e.setCancelled(true);
            // The title check comes first, so the click is cancelled even for a player who is no
            // longer in a team.
            if(!PokeTeam.getPokeTeamAPI().hasTeam(p)) return;
            if (e.getClickedInventory() == null || !e.getClickedInventory().getTitle().startsWith(title)) return;
            Team team = PokeTeam.getPokeTeamAPI().getPlayerTeam(p);
            // Only 队长 or 副队长 may act on applications; other members just get a refusal.
            if (!team.getPosition(p).equals("队长") && !team.getPosition(p).equals("副队长")) {
                p.sendMessage(PokeTeam.getInstance().prefix + "§c你无权这么做！");
                return;
            }
            // Slots 0-44 hold applicant heads; of the other slots, only 49 (back to the team view)
            // does anything.
            if (e.getSlot() >= 0 && e.getSlot() < 45) {
                ItemStack item = e.getCurrentItem();
                if (item == null || item.getType().equals(Material.AIR) || !item.hasItemMeta()|| !item.getItemMeta().hasDisplayName()) return;
                // The member cap is checked before accepting: with amount 10 and max 10 the menu
                // closes and no one is added.
                if(team.getAmount()>=team.getMax()){
                    p.closeInventory();
                    p.sendMessage(PokeTeam.getInstance().prefix+"§c战队人数已达上限, 请提升上限人数/战队等级！");
                    return;
                }
                // The head's display name, with colors stripped, is the applicant's player name
                // used for the lookups below.
                String name = ChatColor.stripColor(item.getItemMeta().getDisplayName());
                // hasSend catches an application already handled by another officer, and
                // hasTeam(name) catches an applicant who has joined another team; only past both
                // does access add the player and the list get rebuilt.
                if(team.hasSend(name)){
                    if(!PokeTeam.getPokeTeamAPI().hasTeam(name)){
                        PokeTeam.getPokeTeamAPI().getPlayerTeam(p).access(name);
                        new SendGui(p, team);
                        p.sendMessage(PokeTeam.getInstance().prefix + "§a已接受玩家 §f" + name + " §a的入队申请！");
                    }else{
                        p.sendMessage(PokeTeam.getInstance().prefix + "§c该玩家已加入其他战队！");
                    }
                }else{
                    p.sendMessage(PokeTeam.getInstance().prefix + "§c已被其他管理员审核！");
                }
            }else{
                if (e.getSlot() == 49) {
                    p.closeInventory();
                    new TeamGui(p, 1);
                }
            }
        }
    }
    @EventHandler
    public void onSettingGuiListener(InventoryClickEvent e){
        Player p = (Player) e.getWhoClicked();
        String title = "§8战队操作选择界面";
        if(e.getInventory().getTitle().startsWith(title)) {
            e.setCancelled(true);
            if(!PokeTeam.getPokeTeamAPI().hasTeam(p)) return;
            if (e.getClickedInventory() == null || !e.getClickedInventory().getTitle().startsWith(title)) return;
            Team team = PokeTeam.getPokeTeamAPI().getPlayerTeam(p);
            // Slot 12 (logs) is open to any member, 10 and 14 (member management and applications)
            // need 队长 or 副队长, 28 needs 队长 alone, and 16 levels the team up.
            if (e.getSlot() == 12) {
                new LogsGui(p, team);
            }else if(e.getSlot() == 10 || e.getSlot() == 14){
                if (!team.getPosition(p).equals("队长") && !team.getPosition(p).equals("副队长")) {
                    p.sendMessage(PokeTeam.getInstance().prefix + "§c你无权这么做！");
                    return;
                }
                if(e.getSlot()==10){
                    new UserGui(p, 1);
                }else{
                    new SendGui(p, team);
                }
            }else if(e.getSlot() == 28){
                if (team.getPosition(p).equals("队长")) {
                    new AccessGui(p);
                } else {
                    p.sendMessage(PokeTeam.getInstance().prefix + "§c你无权这么做！");
                }
            }else if(e.getSlot() == 16){
                if (!team.getPosition(p).equals("队长") && !team.getPosition(p).equals("副队长")) {
                    p.sendMessage(PokeTeam.getInstance().prefix + "§c你无权这么做！");
                    return;
                }
                // The cost scales with the current level: at level 3 with LevelUpPrice 500 it is
                // 1500, paid from the team's money.
                int price = team.getLevel()*PokeTeam.getInstance().getConfig().getInt("LevelUpPrice");
                if (team.getMoneys() >= price) {
                    // The stored Team is fetched from teams by name for both updates, and
                    // SettingGui is reopened afterwards to show the new level and balance.
                    PokeTeam.getInstance().teams.get(team.getTeamName()).setMoney(team.getMoneys() - price);
                    PokeTeam.getInstance().teams.get(team.getTeamName()).levelUp();
                    new SettingGui(p, team);
                    p.sendMessage(PokeTeam.getInstance().prefix + "§a成功提升战队等级！");
                } else {
                    p.closeInventory();
                    p.sendMessage(PokeTeam.getInstance().prefix + "§c战队金库没有足够的资金来升级！");
                }
            }
        }else if(e.getInventory().getTitle().equals("§8是否确认解散战队？")){
            e.setCancelled(true);
            if(e.getSlot()==11){
                if (PokeTeam.getPokeTeamAPI().hasTeam(p)) {
                    if (PokeTeam.getPokeTeamAPI().getPlayerTeam(p).getPosition(p).equals("队长")) {
                        e.getWhoClicked().closeInventory();
                        PokeTeam.getPokeTeamAPI().getPlayerTeam(p).disband();
                    }
                }
            }else if(e.getSlot()==15){
                new MenuGui(p,1);
            }
        }else if(e.getInventory().getTitle().equals("§8战队事件记录列表")){
            e.setCancelled(true);
            if(e.getSlot()==49) {
                new TeamGui(p,1);
            }
        }else if(e.getInventory().getTitle().startsWith("§8战队商店 当前贡献: ")){
            e.setCancelled(true);
            if (e.getClickedInventory() == null || !e.getClickedInventory().getTitle().startsWith("§8战队商店 当前贡献: ")) return;
            if(!PokeTeam.getPokeTeamAPI().hasTeam(p)) return;
            Team team = PokeTeam.getPokeTeamAPI().getPlayerTeam(p);
            ItemStack item = e.getCurrentItem();
            // Empty slots, glass panes and barriers are decoration; an item whose material name
            // equals Barrier.type marks a product locked by team level.
            if (item == null || item.getType().equals(Material.AIR) || item.getType().equals(Material.STAINED_GLASS_PANE) || item.getType().equals(Material.BARRIER)) return;
            if(item.getType().name().equals(PokeTeam.getInstance().getConfig().getString("Barrier.type"))){
                p.sendMessage(PokeTeam.getInstance().prefix+"§c战队等级未达到, 无法购买！");
                return;
            }
            // shop.yml is read from disk on each purchase click, and the slot number picks the
            // entry: slot 12 reads s12.points and s12.commands.
            File f = new File(PokeTeam.getInstance().getDataFolder(), "shop.yml");
            FileConfiguration data = YamlConfiguration.loadConfiguration(f);
            int slot = e.getSlot();
            int needpoints = data.getInt("s"+ slot +".points");
            int playerpoints = team.getPoints(p.getName());
            // Points are taken before the commands run; the commands run from the console with
            // %player% replaced by the buyer's name.
            if(playerpoints>=needpoints){
                PokeTeam.getPokeTeamAPI().getPlayerTeam(p).takePoints(p.getName(),needpoints);
                for(String command : data.getStringList("s"+slot+".commands")){
                    Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", p.getName()));
                }
                new ShopGui(p);
                p.sendMessage(PokeTeam.getInstance().prefix+"§a成功购买该商品！");
            }else{
                p.closeInventory();
                p.sendMessage(PokeTeam.getInstance().prefix+"§c你没有足够的贡献来购买这个物品！");
            }
        }else if(e.getInventory().getTitle().startsWith("§8成员职务管理: ")){
            e.setCancelled(true);
            if (e.getClickedInventory() == null || !e.getClickedInventory().getTitle().startsWith("§8成员职务管理: ")) return;
            if(!PokeTeam.getPokeTeamAPI().hasTeam(p)) return;
            int page = Integer.parseInt(e.getInventory().getTitle().split(": ")[1]);
            Team team = PokeTeam.getPokeTeamAPI().getPlayerTeam(p);
            // UserGui lists 36 members a page after the vice, or 35 with one.
            int size = team.hasVice() ? 35 : 36;
            int maxpage = team.getMembers(false).size() / size;
            maxpage = maxpage < 1 ? 1 : maxpage;
            if (team.getMembers(false).size() > size && team.getMembers(false).size() % size > 0) maxpage++;
            ItemStack item = e.getCurrentItem();
            // Slots 0-35 are member heads, and clicking one makes that member the vice unless they
            // already are. The return keeps these clicks away from the navigation switch below.
            if(e.getSlot()>=0&&e.getSlot()<36) {
                if (item != null &&  item.getType().equals(Material.SKULL_ITEM)) {
                    String name = ChatColor.stripColor(item.getItemMeta().getDisplayName());
                    if(team.hasVice()&&team.getVice().equals(name)){
                        p.closeInventory();
                        p.sendMessage(PokeTeam.getInstance().prefix+"§c该玩家已经是副队长！");
                        return;
                    }
                    PokeTeam.getPokeTeamAPI().getPlayerTeam(p).setVice(name);
                    p.sendMessage(PokeTeam.getInstance().prefix + "§a成功将玩家职务设置为副队长");
                }
                return;
            }
            // Slot 49 returns to the team view, and 45 and 53 page within 1..maxpage, counted as
            // above.
            switch (e.getSlot()) {
                case 49:
                    if (PokeTeam.getPokeTeamAPI().hasTeam(p)) {
                        new TeamGui(p, 1);
                    } else {
                        e.getWhoClicked().sendMessage(PokeTeam.getInstance().prefix + "§c你没有加入任何战队");
                    }
                    break;
                case 45:
                    if (page > 1) {
                        new UserGui(p, page - 1);
                    } else {
                        e.getWhoClicked().sendMessage(PokeTeam.getInstance().prefix + "§c已经是第一页了！");
                    }
                    break;
                case 53:
                    if (page < maxpage) {
                        new UserGui(p, page + 1);
                    } else {
                        e.getWhoClicked().sendMessage(PokeTeam.getInstance().prefix + "§c已经是最后一页了！");
                    }
                    break;
            }
        }
    }
    public void sign(Player p){
        // When max exceeds min, this gives a whole number from min to max - 1, because the
        // fraction is truncated. With min 10, max 20 and Math.random() 0.57 the sum is 15.7,
        // stored as 15.
        int price = (int) (PokeTeam.getInstance().getConfig().getInt("SignIn.Price.min")+(Math.random()*(PokeTeam.getInstance().getConfig().getInt("SignIn.Price.max")-PokeTeam.getInstance().getConfig().getInt("SignIn.Price.min"))));
        // A zero or negative price pays nothing through the economy.
        if(price>0){
            PokeTeam.getInstance().economy.depositPlayer(p,price);
        }
        // SignIn.Commands run as the player through performCommand, not from the console, so that
        // player's permissions apply.
        for (String command : PokeTeam.getInstance().getConfig().getStringList("SignIn.Commands")) {
            p.performCommand(command.replace("%player%",p.getName()));
        }
        // The message shows the computed price even when it was zero or negative and nothing was
        // deposited.
        p.sendMessage(PokeTeam.getInstance().prefix+"§a签到成功, 获得 §f%price%§e金币§a！".replace("%price%",price+""));
    }
}
