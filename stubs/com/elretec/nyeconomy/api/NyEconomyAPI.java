// Stand-in for the NyEconomy plug-in's API, written from PokeTeam's calls alone: whole-number balances in
// memory, per currency type and player, starting at 0.
package com.elretec.nyeconomy.api;

import java.util.HashMap;
import java.util.Map;

public class NyEconomyAPI {
    private final Map<String, Integer> balances = new HashMap<>();

    public int getBalance(String type, String player) {
        return balances.getOrDefault(type + "/" + player, 0);
    }

    public void withdraw(String type, String player, int amount) {
        deposit(type, player, -amount);
    }

    public void deposit(String type, String player, int amount) {
        balances.put(type + "/" + player, getBalance(type, player) + amount);
    }
}
