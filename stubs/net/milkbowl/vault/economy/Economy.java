// Stand-in for Vault's economy service (net.milkbowl.vault.economy.Economy): the members PokeTeam calls.
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {
    double getBalance(Player player);

    void withdrawPlayer(Player player, double amount);

    void depositPlayer(Player player, double amount);
}
