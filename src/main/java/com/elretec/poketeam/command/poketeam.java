/*
 * Dispatches the /pt subcommands a player types. Each subcommand checks its preconditions in a
 * fixed order and stops at the first one that fails, after sending a prefixed message. Team data
 * is reached through the PokeTeam API and the plugin's teams map, and limits come from the plugin
 * config. Team creation is charged through NyEconomy and gated by a combat power lookup, while
 * donations go through the plugin's own economy field.
 */
package com.elretec.poketeam.command;

import com.elretec.combatpower.Main;
import com.elretec.nyeconomy.api.NyEconomyAPI;
import com.elretec.poketeam.PokeTeam;
import com.elretec.poketeam.data.Team;
import com.elretec.poketeam.enums.LogType;
import com.elretec.poketeam.gui.MenuGui;
import com.elretec.poketeam.gui.TeamGui;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles the /pt subcommands for players only. Returning false makes Bukkit also print the
 * command's usage text, which early refusals and unknown subcommands do. A branch that runs to
 * its end returns true.
 */
public class poketeam implements CommandExecutor {

    /**
     * The create branch reads its prefix and config from this instance, while the other branches
     * go through PokeTeam.getInstance().
     */
    private PokeTeam pt;
    public poketeam(PokeTeam pt){
        this.pt = pt;
    }
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        if(sender instanceof Player){
            Player p = (Player) sender;
            // A bare /pt prints the config list "Help.admin" to holders of poketeam.admin and
            // "Help.default" to everyone else.
            if(args.length == 0){
                if (sender.hasPermission("poketeam.admin")){
                    sendHelp(p,"admin");
                }else{
                    sendHelp(p,"default");
                }
                return true;
            }

            // Matching is case-sensitive, and every case ends in a return, so no case falls
            // through into the next. An unrecognised subcommand leaves the switch and reaches the
            // final return false.
            switch (args[0]) {
                case "create":
                    if(args.length == 1){
                        p.sendMessage(pt.prefix + "§c请输入战队名！");
                        return false;
                    }
                    if(PokeTeam.getPokeTeamAPI().hasTeam(p)){
                        p.sendMessage(pt.prefix+"§c你已在一个战队中, 无法创建！");
                        return false;
                    }
                    String guildName = args[1];
                    // Names are matched exactly against the teams map keys, so "Fire" and "fire"
                    // count as different teams.
                    if (PokeTeam.getInstance().teams.containsKey(guildName)) {
                        p.sendMessage(pt.prefix+"§c该战队已存在！");
                        return false;
                    }
                    // Length counts UTF-16 chars, so each Chinese character counts as one. With
                    // Min 2 and Max 8, "ab" passes, "a" is too short and a nine-character name is
                    // too long.
                    if(guildName.length() < pt.getConfig().getInt("CreateSettings.Min")){
                        p.sendMessage(pt.prefix+"§c战队名不能过短！");
                        return false;
                    }
                    if(guildName.length() > pt.getConfig().getInt("CreateSettings.Max")){
                        p.sendMessage(pt.prefix+"§c战队名不能过长！");
                        return false;
                    }
                    //检测战力值
                    int combatpower = Main.getCombatPowerAPI().getPlayerCombatPower(p.getName());
                    if(combatpower < pt.getConfig().getInt("CreateSettings.CombatPower")){
                        p.sendMessage(pt.prefix+"§c战力未达标, 无法创建战队！");
                        return false;
                    }
                    NyEconomyAPI nea = com.elretec.nyeconomy.Main.getNyEconomyAPI();
                    // The currency type and price come from config on every call. With Price 500,
                    // a balance of 499 is refused and 500 passes.
                    int balance = nea.getBalance(pt.getConfig().getString("CreateSettings.EconomyType"),p.getName());
                    if(balance < pt.getConfig().getInt("CreateSettings.Price")){
                        p.sendMessage(pt.prefix+"§c创建战队所需货币不足, 无法创建战队！");
                        return false;
                    }
                    // Money is taken only after every check has passed. The team is created next,
                    // and the player is bound to it on the following line.
                    nea.withdraw(pt.getConfig().getString("CreateSettings.EconomyType"),p.getName(),pt.getConfig().getInt("CreateSettings.Price"));
                    PokeTeam.getPokeTeamAPI().createTeam(p, guildName);
                    PokeTeam.getPokeTeamAPI().setPlayerTeam(p.getName(),guildName);
                    // getPlayerTeam only finds the new team because setPlayerTeam ran on the line
                    // before, so these three calls must keep their order.
                    PokeTeam.getPokeTeamAPI().getPlayerTeam(p).addLog("玩家 " + p.getName() + " 创建了战队", LogType.LevelUp);
                    p.sendMessage(pt.prefix+"§a成功创建战队: §f" +args[1]);
                    new MenuGui(p,1);
                    return true;
                case "menu":
                    new MenuGui(p,1);
                    return true;
                case "msg":
                    if(PokeTeam.getPokeTeamAPI().hasTeam(p)){
                        if(args.length == 1){
                            p.sendMessage(PokeTeam.getInstance().prefix+"§c请输入介绍！");
                            return false;
                        }
                        Team t = PokeTeam.getPokeTeamAPI().getPlayerTeam(p);
                        // Only the two positions 队长 and 副队长 may change the team intro. The same
                        // string comparison guards invite and kick.
                        if(!t.getPosition(p.getName()).equals("队长") && !t.getPosition(p.getName()).equals("副队长")){
                            p.sendMessage(PokeTeam.getInstance().prefix+"§c你不是队长/副队长, 无法进行此项操作！");
                            return false;
                        }
                        // Arguments are split on spaces and only args[1] is used, so the intro is
                        // a single word. A 16-character word is refused, and that refusal returns
                        // true, so no usage text follows.
                        String msg = args[1];
                        if(msg.length() > 15){
                            p.sendMessage(PokeTeam.getInstance().prefix+"§c介绍过长！");
                            return true;
                        }
                        t.setMsg(msg);
                        p.sendMessage(PokeTeam.getInstance().prefix+"§a设置成功！");
                    }else{
                        p.sendMessage(PokeTeam.getInstance().prefix+"§c你没有加入任何战队！");
                    }
                    return true;
                case "invite":
                    if(PokeTeam.getPokeTeamAPI().hasTeam(p)){
                        if(args.length == 1){
                            p.sendMessage(PokeTeam.getInstance().prefix+"§c请输入玩家名！");
                            return false;
                        }
                        Team t = PokeTeam.getPokeTeamAPI().getPlayerTeam(p);
                        // Capacity is checked before the caller's position, so a full team reports
                        // the limit even to an ordinary member.
                        if(t.getAmount() >= t.getMax()){
                            p.closeInventory();
                            p.sendMessage(PokeTeam.getInstance().prefix+"§c战队人数已达上限, 请提升上限人数/战队等级！");
                            return false;
                        }
                        if(!t.getPosition(p.getName()).equals("队长") && !t.getPosition(p.getName()).equals("副队长")){
                            p.sendMessage(PokeTeam.getInstance().prefix+"§c你不是队长/副队长, 无法进行此项操作！");
                            return false;
                        }
                        String name = args[1];
                        // Bukkit.getPlayer may resolve a name prefix such as "Ste" to an online
                        // "Steve". The later steps therefore use e.getName() rather than args[1].
                        Player e = Bukkit.getPlayer(name);
                        if(e == null || !e.isOnline()){
                            p.sendMessage(PokeTeam.getInstance().prefix+"§c玩家不在线！");
                            return false;
                        }
                        // The invite is stored under the online player's own name, which accept
                        // looks it up by, so a second invite to the same player is refused.
                        if(t.getInvites().contains(e.getName())){
                            p.sendMessage(PokeTeam.getInstance().prefix+"§c已邀请过该玩家！");
                            return false;
                        }
                        t.addInvite(e.getName());
                        p.sendMessage(PokeTeam.getInstance().prefix+"§a已发送入队邀请！");
                        // The target is told to run /pt accept followed by this team name, which
                        // the accept branch then looks up.
                        e.sendMessage(PokeTeam.getInstance().prefix+"§e玩家 §f"+p.getName()+"("+"§b"+t.getPosition(p.getName())+"§f"+")"+" §e邀请你加入战队 §f"+t.getTeamName()+" §e输入 §f/pt accept "+t.getTeamName()+" §e加入战队！");
                    }else{
                        p.sendMessage(PokeTeam.getInstance().prefix+"§c你没有加入任何战队！");
                    }
                    return true;
                case "send":
                    if(args.length == 1){
                        p.sendMessage(PokeTeam.getInstance().prefix+"§c清输入战队名！");
                        return false;
                    }
                    // Applying is open only to players without a team. hasSend keeps a name from
                    // applying twice to the same team.
                    if(!PokeTeam.getPokeTeamAPI().hasTeam(p)){
                        Team t = PokeTeam.getPokeTeamAPI().getTeam(args[1]);
                        if(t == null){
                            p.sendMessage(PokeTeam.getInstance().prefix+"§c该战队不存在");
                            return false;
                        }
                        if(t.hasSend(p.getName())){
                            p.sendMessage(PokeTeam.getInstance().prefix+"§e已发送过申请邮件！");
                            return false;
                        }else{
                            // The team is fetched again by the same name, so this is the same
                            // object as t.
                            PokeTeam.getPokeTeamAPI().getTeam(args[1]).send(p.getName());
                            p.sendMessage(PokeTeam.getInstance().prefix+"§a已发送申请邮件, 等待战队审核！");
                        }
                    }else{
                        p.sendMessage(PokeTeam.getInstance().prefix+"§c你已经加入了战队, 无法申请！");
                    }
                    return true;
                case "open":
                    if(PokeTeam.getPokeTeamAPI().hasTeam(p)){
                        new TeamGui(p,1);
                        return true;
                    }else{
                        p.sendMessage(PokeTeam.getInstance().prefix+"§c你没有加入任何战队！");
                        return false;
                    }
                case "kick":
                    if(PokeTeam.getPokeTeamAPI().hasTeam(p)){
                        if(args.length == 1){
                            p.sendMessage(PokeTeam.getInstance().prefix+"§c请输入队员名！");
                            return false;
                        }
                        // Kicking yourself is refused before the position check, so any member
                        // sees this message.
                        if(args[1].equals(p.getName())){
                            p.sendMessage(PokeTeam.getInstance().prefix+"§c你不能踢出自己！");
                            return false;
                        }
                        Team t = PokeTeam.getPokeTeamAPI().getPlayerTeam(p);
                        if(!t.getPosition(p.getName()).equals("队长") && !t.getPosition(p.getName()).equals("副队长")){
                            p.sendMessage(PokeTeam.getInstance().prefix+"§c你不是队长/副队长, 无法进行此项操作！");
                            return false;
                        }
                        String name = args[1];
                        // getMembers(true) is searched with the exact typed name, so a case
                        // mismatch reports the player as not a member.
                        if(t.getMembers(true).contains(name)){
                            t.kick(name,p.getName()+"将"+name+"踢出了战队");
                            p.sendMessage(PokeTeam.getInstance().prefix+"§e成功将队员 §f"+name+"§e 踢出战队！");
                        }else{
                            p.sendMessage(PokeTeam.getInstance().prefix+"§c该玩家不是战队内成员！");
                        }
                    }else{
                        p.sendMessage(PokeTeam.getInstance().prefix+"§c你没有加入任何战队！");
                        return false;
                    }
                    return true;
                case "leave":
                    if(PokeTeam.getPokeTeamAPI().hasTeam(p)){
                        Team t = PokeTeam.getPokeTeamAPI().getPlayerTeam(p);
                        // The 队长 cannot leave and is told to disband from the team management GUI.
                        // This refusal still returns true.
                        if(t.getPosition(p.getName()).equals("队长")){
                            p.sendMessage(PokeTeam.getInstance().prefix+"§c你是队长, 无法退出, 如果要解散请前往战队管理界面解散！");
                        }else{
                            t.leave(p,p.getName()+"退出战队");
                            p.sendMessage(PokeTeam.getInstance().prefix+"§e成功退出战队！");
                        }
                    }else{
                        p.sendMessage(PokeTeam.getInstance().prefix+"§c你没有加入任何战队！");
                        return false;
                    }
                    return true;
                case "accept":
                    if(args.length == 1){
                        p.sendMessage(PokeTeam.getInstance().prefix+"§c请输入战队名！");
                        return false;
                    }
                    if(!PokeTeam.getPokeTeamAPI().hasTeam(p)){
                        // The checks run in order: the team exists, then an invite is stored under
                        // this player's exact name, then the team has room. Only after all three
                        // does accessInvite run.
                        if(!PokeTeam.getPokeTeamAPI().inTeams(args[1])){
                            p.sendMessage(PokeTeam.getInstance().prefix+"§c该战队不存在！");
                            return false;
                        }

                        Team t = PokeTeam.getPokeTeamAPI().getTeam(args[1]);
                        if(!t.getInvites().contains(p.getName())){
                            p.sendMessage(PokeTeam.getInstance().prefix+"§c该战队未向你发送入队邀请！");
                            return false;
                        }

                        // Capacity is checked again at accept time, because the team may have
                        // filled up since the invite was sent.
                        if(t.getAmount() >= t.getMax()){
                            p.closeInventory();
                            p.sendMessage(PokeTeam.getInstance().prefix+"§c该战队人数已达上限！");
                            return false;
                        }

                        PokeTeam.getPokeTeamAPI().getTeam(args[1]).accessInvite(p.getName());
                        p.sendMessage(PokeTeam.getInstance().prefix+"§e已同意战队 §f"+args[1]+" §e的入队邀请！");
                    }else{
                        p.sendMessage(PokeTeam.getInstance().prefix+"§c你已加入其他战队！");
                        return false;
                    }
                    return true;
                case "jx":
                    if(PokeTeam.getPokeTeamAPI().hasTeam(p)){
                        if(args.length == 1){
                            p.sendMessage(PokeTeam.getInstance().prefix+"§c请输入要捐赠的金额！");
                            return false;
                        }
                        int jxp;
                        try {
                            // Text that is not a number, or that lies outside the int range, makes
                            // parseInt throw, and the player is asked for a valid number.
                            jxp = Integer.parseInt(args[1]);
                        }catch (Exception e){
                            p.sendMessage(PokeTeam.getInstance().prefix+"§c请输入一个正确的数字！");
                            return false;
                        }
                        // Zero and negative amounts fall under this floor as well. "999" is
                        // refused, while "1500" passes if the balance is at least 1500.
                        if(jxp < 1000){
                            p.sendMessage(PokeTeam.getInstance().prefix+"§c最低捐赠金额为§f1000金币");
                            return false;
                        }
                        if(PokeTeam.getInstance().economy.getBalance(p) < jxp){
                            p.sendMessage(PokeTeam.getInstance().prefix+"§c你没有足够的金币！");
                            return false;
                        }
                        // The coins are withdrawn first, and the donation is then credited to the
                        // team under the donor's name.
                        PokeTeam.getInstance().economy.withdrawPlayer(p,jxp);
                        PokeTeam.getPokeTeamAPI().getPlayerTeam(p).donation(p.getName(),jxp);
                        p.sendMessage(PokeTeam.getInstance().prefix+"§e成功向战队金库捐赠了 §f"+jxp+" 金币");
                    }else{
                        p.sendMessage(PokeTeam.getInstance().prefix+"§c你未加入任何战队！");
                        return false;
                    }
                    return true;
                case "reload":
                    // Without poketeam.admin the command does nothing and returns true, so no
                    // usage text is shown. The addmax branch works the same way.
                    if (sender.hasPermission("poketeam.admin")) {
                        PokeTeam.getInstance().load();
                        // The reload message comes from config, with & turned into § colour codes.
                        p.sendMessage(PokeTeam.getInstance().prefix + PokeTeam.getInstance().getConfig().getString("Message.Reload").replace("&","§"));
                    }
                    return true;
                case "addmax":
                    if (sender.hasPermission("poketeam.admin")) {
                        if(args.length == 1){
                            p.sendMessage(PokeTeam.getInstance().prefix+"§c请输入战队名！");
                            return false;
                        }
                        if(!PokeTeam.getInstance().teams.containsKey(args[1])){
                            p.sendMessage(PokeTeam.getInstance().prefix+"§c战队不存在！");
                            return false;
                        }
                        // Each call raises the team's member limit by a fixed 5.
                        PokeTeam.getInstance().teams.get(args[1]).addMax(5);
                        p.sendMessage(PokeTeam.getInstance().prefix + "§a成功为战队 §f" + args[1] + " §a提高人数上限！");
                    }
                    return true;
            }
        }

        // Only non-player senders and unknown subcommands reach this line.
        return false;
    }

    /**
     * Sends each line of the config list "Help."+key with & converted to §. A missing or empty
     * list sends nothing.
     */
    public void sendHelp(Player p,String key) {
        for (String i : PokeTeam.getInstance().getConfig().getStringList("Help."+key)) {
            p.sendMessage(i.replace("&", "§"));
        }
    }
}
