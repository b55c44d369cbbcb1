/*
 * Each test drives one player-facing job of the plug-in end to end through ServerTest's console
 * lines. found() builds a team from power, 点券 and invitations, and commands, inventory clicks,
 * tick advances and placeholder requests then drive the plug-in. Each test checks the printed
 * lines, the YAML files under the plug-in folder and the state read back through PokeTeamAPI.
 * ServerTest's @BeforeEach gives every test a fresh folder and server, so no team or balance
 * carries over between tests. In the own-team view, slot 47 is the shop, 49 the team actions and
 * 51 the sign-in. In the actions menu, slot 10 manages posts, 12 shows the event log, 14 the
 * applications, 16 the level up and 28 the disband.
 */
package com.elretec.poketeam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elretec.poketeam.api.PokeTeamAPI;
import com.elretec.poketeam.api.nbt.NBTClass;
import com.elretec.poketeam.data.Team;

import net.minecraft.nbt.NBTTagCompound;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** One test for each job in shared/JOBS.md, in its order. */
class JobsTest extends ServerTest {
    /**
     * Start must print the greeting and write every default file and folder. Stop must then save
     * team money and the sign list without touching an existing menu.yml, which the appended
     * marker proves after restart().
     */
    @Test
    void startWritesDefaultsAndStopSavesTeamsAndSigns() throws Exception {
        assertTrue(String.join("\n", out).contains("插件已启动, 欢迎使用PokeTeam"));
        for (String f : new String[] { "config.yml", "menu.yml", "team.yml", "shop.yml", "signs.yml", "quits.yml", "Guilds", "Data" }) {
            assertTrue(file(f).exists(), f);
        }
        found("Steve", "Aces");
        run("eco Steve 5000", "Steve /pt jx 2000");
        // Adding straight to the plug-in's signs list, without a click, tests the save on stop
        // apart from the sign-in flow.
        PokeTeam.getInstance().signs.add("Steve");
        write("menu.yml", read("menu.yml") + "# edited\n");
        restart();
        assertTrue(read("Guilds/Aces.yml").contains("Money: 2000"));
        assertTrue(read("signs.yml").contains("- Steve"));
        assertTrue(read("menu.yml").endsWith("# edited\n"));
        expect("Steve /pt open", "[Steve opens] Aces: 1");
    }

    @Test
    void helpDependsOnAdminPermission() throws Exception {
        // Without op, help lists player commands only; the /pt reload line appears once Steve is
        // an operator.
        String help = expect("Steve /pt", "[Steve] /pt create <战队名> 创建战队");
        assertFalse(help.contains("/pt reload"));
        run("op Steve");
        expect("Steve /pt", "[Steve] /pt reload 重载配置文件");
    }

    @Test
    void createTeam() throws Exception {
        // Creation costs 10000 点券: the 15000 given leaves the 5000 shown in the opened list.
        run("nyeco Steve 15000", "cp Steve 300", "Alex chat hi");
        // The flow view reaches Alex too; the bare "[flow view to Alex]" part only checks that he
        // got one.
        expect("Steve /pt create Aces", "[flow view to Steve] 玩家 Steve 创建了战队 Aces", "[flow view to Alex]",
                "[broadcast] 精灵战队 || 玩家 Steve 创建了战队 Aces！", "[Steve] 精灵战队 || 成功创建战队: Aces",
                "[Steve opens] 精灵战队列表: 1", "点券: 5000");
        assertTrue(read("Data/Steve.yml").contains("Team: Aces"));
        // Log entries end with //text//kind, and the founding entry is stored first, tagged
        // LevelUp.
        assertTrue(PokeTeam.getPokeTeamAPI().getTeam("Aces").getLogs().get(0).endsWith("//玩家 Steve 创建了战队//LevelUp"));
    }

    @Test
    void browseAllTeams() throws Exception {
        found("Steve", "Aces");
        // Slot 0 holds the only team, with the default cap of 5 and the default intro; slots 47,
        // 49 and 51 lead to help, own info and the ranking.
        expect("Steve /pt menu", "[Steve opens] 精灵战队列表: 1",
                "0: PIXELMON_PIXELMON_SPRITE:0 x1 \"Aces\" lore [队长: Steve, 等级: 1, 人数: 1/5, 战力: 300, 介绍: 队长很懒, 没有写任何东西!]",
                "47: BOOK:0 x1 \"帮助\"", "49: SKULL_ITEM:3 x1 \"我的信息\" lore [战力: 300, 点券: 0, 战队: Aces, 状态: 已有战队]",
                "51: NETHER_STAR:0 x1 \"区服战队排行\"");
        // With a single page, both 45 (previous) and 53 (next) refuse.
        expect("Steve click 45", "已经是第一页了");
        expect("Steve click 53", "已经是最后一页了");
        expect("Steve click 51", "[Steve opens] 区服战队排行");
        run("Steve /pt menu");
        expect("Steve click 49", "[Steve opens] Aces: 1");
        run("Alex /pt menu");
        // A teamless player gets a message from slot 49 instead of a view, and no "takes" line
        // follows the click.
        String alex = expect("Alex click 49", "[Alex] 精灵战队 || 你没有加入任何战队");
        assertFalse(alex.contains("takes"));
    }

    @Test
    void leaderboardRanksByCombatPowerAndIsRecomputed() throws Exception {
        found("Steve", "Aces");
        run("nyeco Alex 10000", "cp Alex 900", "Alex /pt create Bees", "nyeco Bob 10000", "cp Bob 600", "Bob /pt create Cats");
        // Team power is refreshed on the 1200th tick: at 1199 Aces still holds the founding 300,
        // and one tick later it holds Steve's new 2000.
        run("cp Steve 2000", "tick 1199");
        assertEquals(300, PokeTeam.getPokeTeamAPI().getTeam("Aces").getTeamCombatPower());
        run("tick 1");
        assertEquals(2000, PokeTeam.getPokeTeamAPI().getTeam("Aces").getTeamCombatPower());
        run("Steve /pt menu");
        // The ranking still orders by the earlier powers (Bees 900, Cats 600, Aces 300) in slots
        // 13, 21 and 23, with barriers for places 4 to 10. Only after 12000 more ticks does Aces
        // lead.
        expect("Steve click 51", "13: PIXELMON_PIXELMON_SPRITE:0 x1 \"第1名 Bees\"", "21: PIXELMON_PIXELMON_SPRITE:0 x1 \"第2名 Cats\"",
                "23: PIXELMON_PIXELMON_SPRITE:0 x1 \"第3名 Aces\"", "28: BARRIER:0 x1 \"第4名  待上榜\"", "34: BARRIER:0 x1 \"第10名  待上榜\"");
        assertFalse(run("Steve click 13").contains("takes"));
        run("tick 12000", "Steve /pt menu");
        expect("Steve click 51", "13: PIXELMON_PIXELMON_SPRITE:0 x1 \"第1名 Aces\"");
    }

    @Test
    void teamIntroduction() throws Exception {
        found("Steve", "Aces", "Alex");
        expect("Steve /pt msg 一起来抓宝可梦吧", "[Steve] 精灵战队 || 设置成功！");
        // Alex, as a member, reads the team intro through the pt_msg placeholder.
        expect("papi Alex %pt_msg%", "一起来抓宝可梦吧");
        expect("Alex /pt msg 你好", "你不是队长/副队长, 无法进行此项操作！");
        // Sixteen characters are refused, and the re-read below shows that the old intro is kept.
        expect("Steve /pt msg 一二三四五六七八九十一二三四五六", "介绍过长！");
        expect("papi Alex %pt_msg%", "一起来抓宝可梦吧");
    }

    @Test
    void inviteAndAccept() throws Exception {
        found("Steve", "Aces");
        // No player named Bob exists in this test, so the invite is refused as offline.
        expect("Steve /pt invite Bob", "玩家不在线！");
        expect("Alex /pt accept Aces", "该战队未向你发送入队邀请！");
        expect("Steve /pt invite Alex", "[Steve] 精灵战队 || 已发送入队邀请！", "[Alex] 精灵战队 || 玩家 Steve(队长) 邀请你加入战队 Aces 输入 /pt accept Aces 加入战队！");
        expect("Steve /pt invite Alex", "已邀请过该玩家！");
        // Accepting tells both the captain and the joiner, makes Alex a plain member and writes
        // his data file.
        expect("Alex /pt accept Aces", "[Steve] 精灵战队 || 玩家 Alex 加入了战队！", "[Alex] 精灵战队 || 已同意战队 Aces 的入队邀请！");
        assertEquals("成员", PokeTeam.getPokeTeamAPI().getTeam("Aces").getPosition("Alex"));
        assertTrue(read("Data/Alex.yml").contains("Team: Aces"));
        run("Steve /pt open", "Steve click 49");
        expect("Steve click 12", "事件: 玩家 Alex 加入战队");
    }

    @Test
    void applyAndReview() throws Exception {
        found("Steve", "Aces");
        expect("Alex /pt send Aces", "已发送申请邮件, 等待战队审核！");
        expect("Alex /pt send Aces", "已发送过申请邮件！");
        run("Steve /pt open", "Steve click 49");
        // Slot 14 lists pending applications by name; clicking one accepts it and tells both
        // sides.
        expect("Steve click 14", "[Steve opens] 入队申请列表", "0: PIXELMON_POKEMAIL_REPLY:0 x1 \"Alex\"");
        expect("Steve click 0", "[Alex] 精灵战队 || 战队 Aces 同意了你的入队申请！", "[Steve] 精灵战队 || 已接受玩家 Alex 的入队申请！");
        assertTrue(read("Data/Alex.yml").contains("Team: Aces"));
        expect("Alex /pt send Aces", "你已经加入了战队, 无法申请！");
    }

    @Test
    void ownTeamView() throws Exception {
        expect("Steve /pt open", "[Steve] 精灵战队 || 你没有加入任何战队！");
        found("Steve", "Aces", "Alex", "Bob");
        // Setting Bob as vice through the API puts him second, so here the view lists captain,
        // then vice, then member.
        PokeTeam.getPokeTeamAPI().getTeam("Aces").setVice("Bob");
        expect("Steve /pt open", "[Steve opens] Aces: 1", "0: SKULL_ITEM:3 x1 \"Steve\" lore [状态: 在线, 战力: 300, 职务: 队长, 贡献: 0]",
                "1: SKULL_ITEM:3 x1 \"Bob\" lore [状态: 在线, 战力: 0, 职务: 副队长, 贡献: 0]", "2: SKULL_ITEM:3 x1 \"Alex\"",
                "47: CHEST:0 x1 \"战队商店\"", "49: SKULL_ITEM:3 x1 \"战队信息\" lore [金库: 0, 人数: 3/5, 战力: 300, 等级: 1, 职务: 队长, 贡献: 0",
                "51: BANNER:11 x1 \"每日签到\" lore [状态: 待签到]");
        expect("Steve click 45", "已经是第一页了！");
        expect("Steve click 53", "已经是最后一页了！");
    }

    @Test
    void kick() throws Exception {
        found("Steve", "Aces", "Alex");
        expect("Steve /pt kick Steve", "你不能踢出自己！");
        expect("Alex /pt kick Steve", "你不是队长/副队长, 无法进行此项操作！");
        run("Alex /pt open");
        // The kick is announced to the team, confirmed to the captain, and closes the view Alex
        // had open.
        expect("Steve /pt kick Alex", "[Steve] 精灵战队 || Steve将Alex踢出了战队", "成功将队员 Alex 踢出战队！", "[Alex closes] Aces: 1");
        assertFalse(read("Data/Alex.yml").contains("Team"));
        // Index 2 follows the founding (0) and Alex's join (1), and the entry is tagged Kick.
        assertTrue(PokeTeam.getPokeTeamAPI().getTeam("Aces").getLogs().get(2).endsWith("//Steve将Alex踢出了战队//Kick"));
    }

    @Test
    void leave() throws Exception {
        found("Steve", "Aces", "Alex");
        // The captain cannot leave; a member's leave tells the captain and drops the team to 1
        // member.
        expect("Steve /pt leave", "你是队长, 无法退出");
        expect("Alex /pt leave", "[Steve] 精灵战队 || Alex退出战队", "[Alex] 精灵战队 || 成功退出战队！");
        assertFalse(PokeTeam.getPokeTeamAPI().hasTeam("Alex"));
        assertEquals(1, PokeTeam.getPokeTeamAPI().getTeam("Aces").getAmount());
    }

    @Test
    void donate() throws Exception {
        found("Steve", "Aces");
        run("eco Steve 5000");
        expect("Steve /pt jx 2000", "成功向战队金库捐赠了 2000 金币");
        Team team = PokeTeam.getPokeTeamAPI().getTeam("Aces");
        // 2000 moves from Steve's Vault balance of 5000 into the vault and earns 20 points, one
        // per 100 donated.
        assertEquals(3000, PokeTeam.getInstance().economy.getBalance(server.player("Steve")));
        assertEquals(2000, team.getMoneys());
        assertEquals(20, team.getPoints("Steve"));
        assertTrue(team.getLogs().get(1).endsWith("//玩家 Steve 捐献了 2000 金币//Donation"));
    }

    @Test
    void dailySignIn() throws Exception {
        found("Steve", "Aces");
        run("Steve /pt open");
        // Signing in runs /me as Steve, reopens the view and changes the banner's data value from
        // 11 to 10.
        String signed = expect("Steve click 51", "[Steve runs] /me 完成了今日战队签到", "[Steve opens] Aces: 1", "51: BANNER:10 x1 \"每日签到\" lore [状态: 已签到]");
        int reward = (int) PokeTeam.getInstance().economy.getBalance(server.player("Steve"));
        // Steve's Vault balance starts at 0, so after signing in it equals the reward, which lies
        // between 10 and 19.
        assertTrue(reward >= 10 && reward < 20, signed);
        assertTrue(signed.contains("签到成功, 获得 " + reward + "金币！"));
    }

    @Test
    void teamShop() throws Exception {
        found("Steve", "Aces");
        run("eco Steve 5000", "Steve /pt jx 2000", "Steve /pt open");
        // 20 points are enough for slot 12 (cost 20) but not for slot 14 (cost 30); slot 28 stays
        // locked until level 2.
        expect("Steve click 47", "[Steve opens] 战队商店 当前贡献: 20", "12: EXP_BOTTLE:0 x16 \"附魔之瓶\" lore [需要贡献: 20, 贡献充足✔]",
                "14: GOLD_INGOT:0 x8 \"金锭\" lore [需要贡献: 30, 贡献不足✖]", "28: EMERALD:0 x1 \"商品未解锁\" lore [战队等级达到 2 级后解锁]");
        // A purchase gives the item through a console /give, spends all 20 points and reopens the
        // shop at 0.
        expect("Steve click 12", "[CONSOLE runs] /give Steve minecraft:experience_bottle 16", "[Steve opens] 战队商店 当前贡献: 0", "成功购买该商品！");
    }

    @Test
    void levelUp() throws Exception {
        found("Steve", "Aces");
        run("eco Steve 5000", "Steve /pt jx 1500", "Steve /pt open", "Steve click 49");
        // With 1500 in the vault, level 2 costs 1000 and leaves 500. The next step, to level 3, is
        // quoted at 2000, and the member cap rises from 5 to 10.
        expect("Steve click 16", "[Steve] 精灵战队 || 战队等级已提升至 2级", "成功提升战队等级！", "战队从 2级 提升至 3 级", "消耗金库内金币: 2000金币");
        Team team = PokeTeam.getPokeTeamAPI().getTeam("Aces");
        assertEquals(2, team.getLevel());
        assertEquals(10, team.getMax());
        assertEquals(500, team.getMoneys());
        assertTrue(team.getLogs().get(2).endsWith("//战队等级提升至 2 级//LevelUp"));
    }

    @Test
    void eventLog() throws Exception {
        found("Steve", "Aces");
        run("eco Steve 5000", "Steve /pt jx 1000", "Steve /pt open", "Steve click 49");
        // The log lists the newest entry first: the donation in slot 0, the founding in slot 1.
        // Slot 49 leads back to the own-team view.
        expect("Steve click 12", "[Steve opens] 战队事件记录列表", "0: GOLD_INGOT:0 x1 \"#", "事件: 玩家 Steve 捐献了 1000 金币",
                "1: EXP_BOTTLE:0 x1 \"#", "事件: 玩家 Steve 创建了战队", "49: SKULL_ITEM:3 x1 \"我的信息\"");
        expect("Steve click 49", "[Steve opens] Aces: 1");
    }

    @Test
    void appointVice() throws Exception {
        found("Steve", "Aces", "Alex", "Bob");
        run("Steve /pt open", "Steve click 49");
        String users = expect("Steve click 10", "[Steve opens] 成员职务管理: 1", "点击设置该成员为副队长");
        // Alex and Bob may appear in either order, so Alex's slot is read from the printed menu.
        int alex = users.indexOf("\"Alex\"") < users.indexOf("\"Bob\"") ? 0 : 1;
        expect("Steve click " + alex, "[Alex] 精灵战队 || 你的职务已被队长提升为副队长！", "成功将玩家职务设置为副队长");
        expect("Steve click " + alex, "该玩家已经是副队长！");
        run("Steve /pt open", "Steve click 49", "Steve click 10");
        // There is only one vice at a time: appointing the member in slot 1, expected to be Bob
        // after the reopen, demotes Alex and tells both.
        expect("Steve click 1", "[Alex] 精灵战队 || 你的副队长职务已被队长取消！", "[Bob] 精灵战队 || 你的职务已被队长提升为副队长！");
        Team team = PokeTeam.getPokeTeamAPI().getTeam("Aces");
        assertEquals("成员", team.getPosition("Alex"));
        assertEquals("副队长", team.getPosition("Bob"));
    }

    @Test
    void disband() throws Exception {
        found("Steve", "Aces", "Alex");
        run("Alex /pt open", "Steve /pt open", "Steve click 49");
        // Slot 28 asks for confirmation; slot 15 cancels back to the team list, and slot 11
        // confirms.
        expect("Steve click 28", "[Steve opens] 是否确认解散战队？");
        expect("Steve click 15", "[Steve opens] 精灵战队列表: 1");
        run("Steve /pt open", "Steve click 49", "Steve click 28");
        // Confirming closes the views of Steve and Alex, tells Alex, and removes the guild file
        // and both data files.
        expect("Steve click 11", "[Steve closes] 是否确认解散战队？", "[Alex] 精灵战队 || 战队队长解散了战队: Aces", "[Alex closes] Aces: 1");
        assertFalse(file("Guilds/Aces.yml").exists());
        assertFalse(file("Data/Alex.yml").exists() || file("Data/Steve.yml").exists());
        assertFalse(PokeTeam.getPokeTeamAPI().inTeams("Aces"));
    }

    @Test
    void reloadReadsFilesAgain() throws Exception {
        write("config.yml", read("config.yml").replace("'&b精灵战队 &f|| '", "'[PT] '"));
        // A non-operator's reload prints nothing at all.
        assertEquals("", run("Steve /pt reload"));
        run("op Steve");
        expect("Steve /pt reload", "[Steve] [PT] 配置文件已重载！");
    }

    @Test
    void raiseTeamCap() throws Exception {
        found("Steve", "Aces");
        run("op Steve");
        // An operator's addmax raises the cap of Aces from 5 to 10; an unknown team is refused.
        expect("Steve /pt addmax Aces", "成功为战队 Aces 提高人数上限！");
        assertEquals(10, PokeTeam.getPokeTeamAPI().getTeam("Aces").getMax());
        expect("Steve /pt addmax Bees", "战队不存在！");
    }

    @Test
    void teamTagInChat() throws Exception {
        found("Steve", "Aces");
        expect("Steve chat hi", "[chat] [Aces] <Steve> hi");
        // A teamless player's chat line keeps the raw %poketeam% token.
        expect("Alex chat hi", "[chat] [%poketeam%] <Alex> hi");
    }

    @Test
    void placeholders() throws Exception {
        found("Steve", "Aces");
        run("eco Steve 5000", "Steve /pt jx 1000");
        String all = "%pt_name% %pt_level% %pt_team% %pt_amount% %pt_cp% %pt_msg% %pt_captain% %pt_max% %pt_money% %pt_other%.";
        // For a member, each placeholder gives team data and pt_money is the 1000 donated; the
        // unknown pt_other gives nothing. A teamless player gets 无 and 0.
        expect("papi Steve " + all, "[Aces] 1 Aces 1 300 队长很懒, 没有写任何东西! Steve 5 1000 .");
        expect("papi Alex " + all, "[无] 0 无 0 0 无 无 0 0 .");
    }

    @Test
    void apiForOtherPlugins() throws Exception {
        PokeTeamAPI api = PokeTeam.getPokeTeamAPI();
        Player alex = server.player("Alex");
        // createTeam announces the team but does not make Alex a member; a taken name returns
        // false, and so does ../x.
        assertTrue(api.createTeam(alex, "Cats"));
        assertTrue(String.join("\n", out).contains("[broadcast] 精灵战队 || 玩家 Alex 创建了战队 Cats！"));
        assertTrue(api.inTeams("Cats"));
        assertFalse(api.hasTeam(alex));
        assertFalse(api.createTeam(server.player("Bob"), "Cats"));
        assertFalse(api.createTeam(server.player("Bob"), "../x"));
        // setPlayerTeam links a name to the same Team object that getTeam returns, whether looked
        // up by Player or by name; null removes the link.
        api.setPlayerTeam("Alex", "Cats");
        assertSame(api.getTeam("Cats"), api.getPlayerTeam(alex));
        assertSame(api.getTeam("Cats"), api.getPlayerTeam("Alex"));
        api.setPlayerTeam("Alex", null);
        assertFalse(api.hasTeam("Alex"));
        // The team item carries the default sprite 001 in its SpriteName tag.
        assertTrue(api.getTeamItem(api.getTeam("Cats")).toString().endsWith("nbt {SpriteName:\"pixelmon:sprites/pokemon/001\"}"));
    }

    @Test
    void readForgeNbtAndFallBack() {
        NBTTagCompound compound = new NBTTagCompound();
        compound.func_74768_a("Level", 5);
        compound.func_74778_a("Name", "Pikachu");
        NBTClass nbt = new NBTClass(compound);
        assertEquals(5, nbt.getInteger("Level"));
        assertEquals("Pikachu", nbt.getString("Name"));
        // Reading a key under the wrong type gives 0 or an empty string instead of failing.
        assertEquals(0, nbt.getInteger("Name"));
        assertEquals("", nbt.getString("Level"));
        // A subclass does not declare the Forge methods itself, so the lookup fails.
        NBTClass subclass = new NBTClass(new NBTTagCompound() { });
        assertEquals(0, subclass.getInteger("Level"));
        assertEquals("", subclass.getString("Name"));
    }

    @Test
    void autosave() throws Exception {
        found("Steve", "Aces");
        // Autosave runs on the 6000th tick: at tick 5999 the file still lacks the donation.
        run("eco Steve 5000", "Steve /pt jx 2000", "tick 5999");
        assertFalse(read("Guilds/Aces.yml").contains("Money: 2000"));
        run("tick 1");
        assertTrue(read("Guilds/Aces.yml").contains("Money: 2000"));
    }
}
