/*
 * Supplies PlaceholderAPI values for the pt placeholder set, each describing the requesting
 * player's team. onPlaceholderRequest matches the identifier against a fixed set of keys. For each
 * key it asks the plugin API whether the player has a team. If so, it reads one field from the
 * Team returned by getPlayerTeam; otherwise it returns a default.
 */
package com.elretec.poketeam.hook;

import com.elretec.poketeam.PokeTeam;

import me.clip.placeholderapi.external.EZPlaceholderHook;

import org.bukkit.entity.Player;

public class PlaceholderHook extends EZPlaceholderHook {
    public PlaceholderHook(){
        // Registers under the plugin instance with the identifier pt, so a request such as
        // %pt_level% reaches onPlaceholderRequest with identifier level.
        super(PokeTeam.getInstance(), "pt");
    }
    @Override
    public String onPlaceholderRequest(Player player, String identifier) {
        // Every branch checks hasTeam before calling getPlayerTeam, so a team getter is reached
        // only for players in a team; numeric keys fall back to 0 and text keys to 无.
        if(identifier.equals("name")){
            if(PokeTeam.getPokeTeamAPI().hasTeam(player)){
                // Only the name key wraps the team name in colored brackets; the team key returns
                // the bare name.
                return "§f[§b"+PokeTeam.getPokeTeamAPI().getPlayerTeam(player).getTeamName()+"§f]";
            }else{
                return "§f[无]";
            }
        }else if(identifier.equals("level")){
            if(PokeTeam.getPokeTeamAPI().hasTeam(player)){
                return PokeTeam.getPokeTeamAPI().getPlayerTeam(player).getLevel()+"";
            }else{
                return "0";
            }
        }else if(identifier.equals("team")){
            if(PokeTeam.getPokeTeamAPI().hasTeam(player)){
                return PokeTeam.getPokeTeamAPI().getPlayerTeam(player).getTeamName();
            }else{
                return "无";
            }
        }else if(identifier.equals("amount")){
            if(PokeTeam.getPokeTeamAPI().hasTeam(player)){
                return PokeTeam.getPokeTeamAPI().getPlayerTeam(player).getAmount()+"";
            }else{
                return "0";
            }
        }else if(identifier.equals("cp")){
            if(PokeTeam.getPokeTeamAPI().hasTeam(player)){
                return PokeTeam.getPokeTeamAPI().getPlayerTeam(player).getTeamCombatPower() + "";
            }else{
                return "0";
            }
        }else if(identifier.equals("msg")){
            if(PokeTeam.getPokeTeamAPI().hasTeam(player)){
                return PokeTeam.getPokeTeamAPI().getPlayerTeam(player).getMsg()+"";
            }else{
                return "无";
            }
        }else if(identifier.equals("captain")){
            if(PokeTeam.getPokeTeamAPI().hasTeam(player)){
                return PokeTeam.getPokeTeamAPI().getPlayerTeam(player).getCaptain()+"";
            }else{
                return "无";
            }
        }else if(identifier.equals("max")){
            if(PokeTeam.getPokeTeamAPI().hasTeam(player)){
                return PokeTeam.getPokeTeamAPI().getPlayerTeam(player).getMax()+"";
            }else{
                return "0";
            }
        }else if(identifier.equals("money")){
            if(PokeTeam.getPokeTeamAPI().hasTeam(player)){
                return PokeTeam.getPokeTeamAPI().getPlayerTeam(player).getMoneys()+"";
            }else{
                return "0";
            }
        }
        // Any identifier outside the matched keys yields an empty string.
        return "";
    }
}
