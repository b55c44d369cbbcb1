/*
 * A custom Bukkit event that carries a player, a team name and a caller-supplied time value.
 * Listeners find it through the static handler list, and getHandlers returns that same shared
 * instance. Every event object therefore reports to one list.
 */
package com.elretec.poketeam.api.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerCreateTeamEvent extends Event {

    private static final HandlerList handlerList = new HandlerList(); //自定义事件必须要有这个,而它的返回值必须是HandlerList
    private Player p;  //玩家
    private String team;  //战队名
    private long time; //时间

    public PlayerCreateTeamEvent(Player p,String team,long time){
        this.p = p;
        this.team = team;
        this.time= time;
    }

    public Player getPlayer() {
        return p;
    }
    public String getTeamName() {
        return team;
    }
    public long getTime() {
        return time;
    }
    public static HandlerList getHandlerList() {
        return handlerList;
    }
    public HandlerList getHandlers() {
        return handlerList;
    }
}
