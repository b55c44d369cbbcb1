// Stand-in for the CombatPower plug-in's API, written from PokeTeam's calls alone. The real one sums the
// player's Pixelmon party, which is not here: this one answers the power that the console set, 0 otherwise.
package com.elretec.combatpower.api;

import java.util.HashMap;
import java.util.Map;

public class CombatPowerAPI {
    private final Map<String, Integer> powers = new HashMap<>();

    public int getPlayerCombatPower(String player) {
        return powers.getOrDefault(player, 0);
    }

    public void setPlayerCombatPower(String player, int power) {
        powers.put(player, power);
    }
}
