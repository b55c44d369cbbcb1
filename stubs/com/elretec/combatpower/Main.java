// Stand-in for the CombatPower plug-in's main class (com.elretec.combatpower.Main), written from PokeTeam's
// calls alone: it hands out the one CombatPowerAPI of the running server.
package com.elretec.combatpower;

import com.elretec.combatpower.api.CombatPowerAPI;

import org.bukkit.plugin.Plugin;

public class Main implements Plugin {
    private static CombatPowerAPI api;

    public Main() {
        api = new CombatPowerAPI();
    }

    public static CombatPowerAPI getCombatPowerAPI() {
        return api;
    }

    public boolean isEnabled() {
        return true;
    }
}
