/*
 * Tests the checks behind each job: the order of creation refusals, page limits, slot rights, the
 * member cap, the shop and level gates, the sign-in reset, the 45-entry log and the donation
 * limits. Where a case needs many teams or an old date, it writes the YAML files directly and
 * starts the server again.
 */
package com.elretec.poketeam;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

/** The rules, branches and refusals that the jobs rest on. */
class RulesTest extends ServerTest {
    /**
     * Each check stops the command, in this order: no name, already in a team, name taken, 1 and 9
     * characters, no power, then 9999 点券 against the 10000 price. The refused attempt charges
     * nothing, and the successful one takes exactly 10000.
     */
    @Test
    void createChecksRunInOrderAndChargeOnlyWhenAllPass() throws Exception {
        found("Alex", "Aces");
        expect("Steve /pt create", "请输入战队名！");
        expect("Alex /pt create Aces", "你已在一个战队中, 无法创建！");
        expect("Steve /pt create Aces", "该战队已存在！");
        expect("Steve /pt create A", "战队名不能过短！");
        expect("Steve /pt create Abcdefghi", "战队名不能过长！");
        expect("Steve /pt create Ab", "战力未达标, 无法创建战队！");
        run("cp Steve 300", "nyeco Steve 9999");
        expect("Steve /pt create Abcdefgh", "创建战队所需货币不足, 无法创建战队！");
        assertEquals(9999, com.elretec.nyeconomy.Main.getNyEconomyAPI().getBalance("点券", "Steve"));
        run("nyeco Steve 1");
        expect("Steve /pt create Abcdefgh", "成功创建战队: Abcdefgh");
        assertEquals(0, com.elretec.nyeconomy.Main.getNyEconomyAPI().getBalance("点券", "Steve"));
    }

    @Test
    void pagesStopAtFirstAndLastPage() throws Exception {
        StringBuilder members = new StringBuilder();
        for (int i = 0; i < 46; i++) {
            // 46 one-member teams plus Big make 47 teams, and Big's 46 extra members overflow the
            // member pages the same way; Data/Cap.yml ties Cap to Big.
            write("Guilds/T" + i + ".yml", "TeamName: T" + i + "\nPosition:\n  captain: P" + i + "\nSprite: '001'\nMembers:\n- P" + i + ":President\nLevel: 1\nMax: 5\nMsg: hi\n");
            members.append("- M").append(i).append(":Member\n");
        }
        write("Guilds/Big.yml", "TeamName: Big\nPosition:\n  captain: Cap\nSprite: '001'\nMembers:\n- Cap:President\n" + members + "Level: 1\nMax: 50\nMsg: hi\n");
        write("Data/Cap.yml", "Team: Big\n");
        restart();
        expect("Cap /pt menu", "36: STAINED_GLASS_PANE");
        // Page 1 shows 36 teams in slots 0 to 35, with glass from slot 36 on, so page 2 holds the
        // other 11, the last in slot 10.
        expect("Cap click 53", "[Cap opens] 精灵战队列表: 2", "10: PIXELMON_PIXELMON_SPRITE");
        expect("Cap click 53", "已经是最后一页了！");
        expect("Cap click 45", "[Cap opens] 精灵战队列表: 1");
        expect("Cap /pt open", "36: STAINED_GLASS_PANE", "45: PAPER:0 x1 \"上一页\"");
        expect("Cap click 53", "[Cap opens] Big: 2", "11: SKULL_ITEM:3 x1");
        expect("Cap click 53", "已经是最后一页了！");
        expect("Cap click 45", "[Cap opens] Big: 1");
        run("Cap click 49");
        expect("Cap click 10", "[Cap opens] 成员职务管理: 1", "36: STAINED_GLASS_PANE", "45: PAPER:0 x1 \"上一页\"");
        // The appointment list leaves out the captain: 46 members give 36 on page 1 and 10 on page
        // 2, the last in slot 9.
        expect("Cap click 53", "[Cap opens] 成员职务管理: 2", "9: SKULL_ITEM:3 x1");
        expect("Cap click 53", "已经是最后一页了！");
        expect("Cap click 45", "[Cap opens] 成员职务管理: 1");
        expect("Cap click 45", "已经是第一页了！");
    }

    @Test
    void officerActionsAreRefusedToMembersAndAdminOnesToNonOperators() throws Exception {
        found("Steve", "Aces", "Alex");
        run("Bob /pt send Aces", "Alex /pt open", "Alex click 49");
        // A plain member is refused appointments, applications, level up and disband, but may read
        // the event log.
        for (int slot : new int[] { 10, 14, 16, 28 }) {
            expect("Alex click " + slot, "[Alex] 精灵战队 || 你无权这么做！");
        }
        expect("Alex click 12", "[Alex opens] 战队事件记录列表");
        expect("Alex /pt invite Bob", "你不是队长/副队长, 无法进行此项操作！");
        PokeTeam.getPokeTeamAPI().getTeam("Aces").setVice("Alex");
        run("Alex /pt open", "Alex click 49");
        // A vice may handle applications but still may not disband. A non-operator's addmax prints
        // nothing and leaves the cap at 5.
        expect("Alex click 28", "你无权这么做！");
        expect("Alex click 14", "[Alex opens] 入队申请列表");
        expect("Alex click 0", "已接受玩家 Bob 的入队申请！");
        assertEquals("", run("Steve /pt addmax Aces"));
        assertEquals(5, PokeTeam.getPokeTeamAPI().getTeam("Aces").getMax());
    }

    @Test
    void fullTeamRefusesInviteAcceptAndReview() throws Exception {
        // Four members leave one place free for the invite to Eve. Dan then fills the fifth, so
        // Eve's later accept hits the cap.
        found("Steve", "Aces", "Alex", "Bob", "Cid");
        server.player("Eve");
        run("Steve /pt invite Eve");
        // Steve's second create is refused because he already has a team, so only Dan's invitation
        // takes effect.
        found("Steve", "Aces", "Dan");
        expect("Eve /pt accept Aces", "该战队人数已达上限！");
        server.player("Fay");
        expect("Steve /pt invite Fay", "战队人数已达上限, 请提升上限人数/战队等级！");
        run("Fay /pt send Aces", "Steve /pt open", "Steve click 49", "Steve click 14");
        expect("Steve click 0", "[Steve closes] 入队申请列表", "战队人数已达上限, 请提升上限人数/战队等级！");
        assertFalse(PokeTeam.getPokeTeamAPI().hasTeam("Eve") || PokeTeam.getPokeTeamAPI().hasTeam("Fay"));
    }

    @Test
    void reviewRefusesAnApplicantWhoJoinedAnotherTeam() throws Exception {
        found("Steve", "Aces");
        run("Alex /pt send Aces", "Steve /pt open", "Steve click 49", "Steve click 14");
        found("Alex", "Bees");
        // Alex applied to Aces and then founded Bees, so accepting the stale application is
        // refused and Aces keeps 1 member.
        expect("Steve click 0", "该玩家已加入其他战队！");
        assertEquals(1, PokeTeam.getPokeTeamAPI().getTeam("Aces").getAmount());
    }

    @Test
    void shopNeedsPointsAndTeamLevel() throws Exception {
        found("Steve", "Aces");
        run("eco Steve 5000", "Steve /pt jx 2500", "Steve /pt open", "Steve click 47");
        // 2500 donated gives 25 points. Slot 28 is refused for level, the empty slot 0 prints
        // nothing, and slot 14 at 30 points closes the shop with a refusal.
        expect("Steve click 28", "战队等级未达到, 无法购买！");
        assertEquals("", run("Steve click 0"));
        expect("Steve click 14", "[Steve closes] 战队商店 当前贡献: 25", "你没有足够的贡献来购买这个物品！");
        // Level 2 costs 1000 and leaves 1500; it unlocks slot 28 at 80 points, and slot 32 needs
        // level 3. The next level costs 2000, so it is refused.
        run("Steve /pt open", "Steve click 49", "Steve click 16", "Steve /pt open");
        expect("Steve click 47", "28: DIAMOND:0 x4 \"钻石\" lore [需要贡献: 80, 贡献不足✖]", "32: EMERALD:0 x1 \"商品未解锁\" lore [战队等级达到 3 级后解锁]");
        run("Steve /pt open", "Steve click 49");
        expect("Steve click 16", "[Steve closes] 战队操作选择界面", "战队金库没有足够的资金来升级！");
        assertEquals(2, PokeTeam.getPokeTeamAPI().getTeam("Aces").getLevel());
    }

    @Test
    void signInOncePerDayUntilTheDateChanges() throws Exception {
        found("Steve", "Aces");
        run("Steve /pt open", "Steve click 51");
        expect("Steve click 51", "今日已签到！");
        // The file is written after stop has saved and before start loads it, which restart()
        // would not allow.
        server.stop();
        write("signs.yml", "Time: 2000/01/01\nSigns:\n- Steve\n");
        start();
        run("Steve /pt open");
        // A list loaded with an old date still blocks Steve until the date check runs. By 60 ticks
        // it has cleared the list and stored today's date.
        expect("Steve click 51", "今日已签到！");
        run("tick 60");
        expect("Steve click 51", "签到成功");
        assertTrue(read("signs.yml").contains("Time: " + new SimpleDateFormat("yyyy/MM/dd").format(new Date())));
    }

    @Test
    void eventLogKeepsTheNewest45() throws Exception {
        found("Steve", "Aces");
        run("eco Steve 100000");
        // 50 donations of 1001 to 1050 plus the founding make 51 entries. Only the newest 45 are
        // kept, 1050 down to 1006, with the newest in slot 0.
        for (int i = 1; i <= 50; i++) {
            run("Steve /pt jx " + (1000 + i));
        }
        run("Steve /pt open", "Steve click 49");
        String logs = expect("Steve click 12", "0: GOLD_INGOT", "捐献了 1050 金币", "44: GOLD_INGOT", "捐献了 1006 金币");
        assertFalse(logs.contains("捐献了 1005 金币") || logs.contains("创建了战队"));
        assertEquals(45, PokeTeam.getPokeTeamAPI().getTeam("Aces").getLogs().size());
    }

    @Test
    void kickOnlyTakesMembersOfTheKickersTeam() throws Exception {
        found("Steve", "Aces");
        found("Alex", "Bees", "Bob");
        // Bob belongs to Bees, so the kick is refused and changes nothing.
        expect("Steve /pt kick Bob", "该玩家不是战队内成员！");
        assertTrue(read("Data/Bob.yml").contains("Team: Bees"));
        assertEquals(2, PokeTeam.getPokeTeamAPI().getTeam("Bees").getAmount());
        assertEquals(1, PokeTeam.getPokeTeamAPI().getTeam("Aces").getLogs().size());
    }

    @Test
    void donationNeedsAWholeNumberOfAtLeast1000WithinTheBalance() throws Exception {
        found("Steve", "Aces");
        run("eco Steve 1500");
        // Refused are no amount, a non-number, anything under 1000, anything over the 1500
        // balance, and a teamless donor. Exactly the whole balance is accepted.
        expect("Steve /pt jx", "请输入要捐赠的金额！");
        expect("Steve /pt jx abc", "请输入一个正确的数字！");
        expect("Steve /pt jx 999", "最低捐赠金额为1000金币");
        expect("Steve /pt jx 1501", "你没有足够的金币！");
        expect("Alex /pt jx 1000", "你未加入任何战队！");
        expect("Steve /pt jx 1500", "成功向战队金库捐赠了 1500 金币");
        assertEquals(1500, PokeTeam.getPokeTeamAPI().getTeam("Aces").getMoneys());
        assertEquals(0, PokeTeam.getInstance().economy.getBalance(server.player("Steve")));
    }

    @Test
    void leaderboardShowsPlaceholdersUntilTeamsRank() throws Exception {
        // With no teams, every place from 1 to 10 is a barrier after the 1200-tick refresh.
        run("tick 1200", "Steve /pt menu");
        String empty = expect("Steve click 51", "13: BARRIER:0 x1 \"第1名  待上榜\"", "34: BARRIER:0 x1 \"第10名  待上榜\"");
        assertFalse(empty.contains("PIXELMON"));
    }
}
