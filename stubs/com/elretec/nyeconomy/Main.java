// Stand-in for the NyEconomy plug-in's main class (com.elretec.nyeconomy.Main), written from PokeTeam's
// calls alone: it hands out the one NyEconomyAPI of the running server.
package com.elretec.nyeconomy;

import com.elretec.nyeconomy.api.NyEconomyAPI;

import org.bukkit.plugin.Plugin;

public class Main implements Plugin {
    private static NyEconomyAPI api;

    public Main() {
        api = new NyEconomyAPI();
    }

    public static NyEconomyAPI getNyEconomyAPI() {
        return api;
    }

    public boolean isEnabled() {
        return true;
    }
}
