/*
 * Announces a newly created team to the server when a PlayerCreateTeamEvent fires, using config
 * templates where & becomes the § color marker and %player% and %team% take the creator's name and
 * the team name.
 */
package com.elretec.poketeam.listener;

import com.elretec.poketeam.PokeTeam;
import com.elretec.poketeam.api.events.PlayerCreateTeamEvent;

import lk.vexview.api.VexViewAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class CreateListener implements Listener {
    @EventHandler
    public void onPlayerCreateTeam(PlayerCreateTeamEvent e){
        // The VexView floating message is sent only when that plugin is loaded and enabled; the
        // chat broadcast below runs either way.
        if(Bukkit.getPluginManager().getPlugin("VexView")!=null&&Bukkit.getPluginManager().getPlugin("VexView").isEnabled()){
            for (Player p : Bukkit.getOnlinePlayers()) {
                VexViewAPI.sendFlowView(p, PokeTeam.getInstance().getConfig().getString("FlowView.Create").replace("&", "§").replace("%player%",e.getPlayer().getName()).replace("%team%",e.getTeamName()), 10,true);
            }
        }
        Bukkit.getServer().broadcastMessage(PokeTeam.getInstance().prefix+PokeTeam.getInstance().getConfig().getString("BroadCast.Create").replace("&", "§").replace("%player%",e.getPlayer().getName()).replace("%team%",e.getTeamName()));
    }
}
