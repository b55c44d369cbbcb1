// Stand-in for the Minecraft 1.12.2 server (Bukkit's Server) on a Forge + Pixelmon hybrid, with its console.
// It loads the plug-in from plugin.yml the way Bukkit does, holds the players, the stand-in plug-ins and the
// scheduler, and prints what a player or the console is shown. The game itself is not here: a command line
// that no plug-in owns is only printed as run.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import me.clip.placeholderapi.PlaceholderAPI;
import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.MemoryEconomy;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
    /** The chat format that a chat-format plug-in would set: %1$s is the name, %2$s the message. */
    public static final String CHAT_FORMAT = "[%poketeam%] <%1$s> %2$s";

    private final File root;
    private final Consumer<String> out;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private JavaPlugin plugin;
    private long tick;

    /** A server whose plugins/ folder lies in root, printing each line it shows to out. */
    public Server(File root, Consumer<String> out) {
        this.root = root;
        this.out = out;
        Bukkit.server = this;
        // The plug-ins that plugin.yml depends on, present and enabled before PokeTeam loads.
        pluginManager.add("Vault", () -> true);
        servicesManager.register(Economy.class, new MemoryEconomy());
        pluginManager.add("CombatPower", new com.elretec.combatpower.Main());
        pluginManager.add("NyEconomy", new com.elretec.nyeconomy.Main());
        pluginManager.add("PlaceholderAPI", new PlaceholderAPI());
        pluginManager.add("VexView", () -> true);
    }

    /** Loads the plug-in that plugin.yml on the classpath names, registers its commands and enables it. */
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Map<String, Object> desc;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            desc = new Yaml().load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        String name = (String) desc.get("name");
        plugin = (JavaPlugin) Class.forName((String) desc.get("main")).newInstance();
        plugin.init(new File(root, "plugins/" + name));
        Map<String, Map<String, Object>> cmds = (Map<String, Map<String, Object>>) desc.get("commands");
        for (Map.Entry<String, Map<String, Object>> c : cmds.entrySet()) {
            PluginCommand command = new PluginCommand(c.getKey());
            commands.put(c.getKey(), command);
            Object aliases = c.getValue() == null ? null : c.getValue().get("aliases");
            for (Object alias : aliases instanceof List ? (List<Object>) aliases : Arrays.asList(aliases)) {
                if (alias != null) commands.put(alias.toString(), command);
            }
        }
        pluginManager.add(name, plugin);
        plugin.onEnable();
        plugin.setEnabled(true);
    }

    public void stop() {
        plugin.onDisable();
        plugin.setEnabled(false);
    }

    public void print(String line) {
        out.accept(ChatColor.stripColor(line));
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Player getPlayer(String name) {
        Player p = players.get(name);
        return p != null && p.isOnline() ? p : null;
    }

    public Collection<Player> getOnlinePlayers() {
        List<Player> online = new ArrayList<>();
        for (Player p : players.values()) {
            if (p.isOnline()) online.add(p);
        }
        return online;
    }

    public void broadcastMessage(String message) {
        print("[broadcast] " + message);
    }

    /** Runs a command line for the sender: the plug-in's own command by name or alias, else it is only printed. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            print("[" + sender.getName() + " runs] /" + line);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void runTaskTimer(BukkitRunnable task) {
        tasks.add(task);
    }

    public long getTick() {
        return tick;
    }

    /** One server tick: runs each timer that is due. */
    public void tick() {
        tick++;
        for (BukkitRunnable task : new ArrayList<>(tasks)) {
            task.tickIfDue(tick);
        }
    }

    /** The player of that name, who joins when first named. */
    public Player player(String name) {
        return players.computeIfAbsent(name, Player::new).join();
    }

    /** One console line; false after stop. */
    public boolean handle(String line) throws Exception {
        String[] w = line.trim().split(" +", 3);
        String rest = w.length > 2 ? w[2] : "";
        switch (w[0]) {
            case "":
                return true;
            case "stop":
                stop();
                return false;
            case "tick":
                for (int i = Integer.parseInt(w[1]); i > 0; i--) tick();
                return true;
            case "op":
                player(w[1]).setOp(true);
                return true;
            case "quit":
                player(w[1]).quit();
                return true;
            case "eco":
                servicesManager.getRegistration(Economy.class).getProvider().depositPlayer(player(w[1]), Double.parseDouble(rest));
                return true;
            case "nyeco":
                com.elretec.nyeconomy.Main.getNyEconomyAPI().deposit(plugin.getConfig().getString("CreateSettings.EconomyType"), w[1], Integer.parseInt(rest));
                return true;
            case "cp":
                com.elretec.combatpower.Main.getCombatPowerAPI().setPlayerCombatPower(w[1], Integer.parseInt(rest));
                return true;
            case "papi":
                print(PlaceholderAPI.setPlaceholders(player(w[1]), rest));
                return true;
        }
        Player p = player(w[0]);
        String action = w.length > 1 ? w[1] : "";
        if (action.startsWith("/")) {
            p.performCommand((action.substring(1) + " " + rest).trim());
        } else if (action.equals("click")) {
            click(p, Integer.parseInt(rest));
        } else if (action.equals("chat")) {
            AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(p, rest, CHAT_FORMAT);
            pluginManager.callEvent(e);
            print("[chat] " + e.getFormat().replace("%1$s", p.getName()).replace("%2$s", e.getMessage()));
        } else {
            print("unknown line: " + line);
        }
        return true;
    }

    /** A click on a slot of the player's open inventory; a click that no listener cancels picks the item up. */
    private void click(Player p, int slot) {
        Inventory inv = p.getOpenInventory().getTopInventory();
        if (inv == null) {
            print("[" + p.getName() + "] has no inventory open");
            return;
        }
        InventoryClickEvent e = new InventoryClickEvent(p, inv, slot);
        pluginManager.callEvent(e);
        if (!e.isCancelled() && e.getCurrentItem() != null) {
            print("[" + p.getName() + " takes] " + e.getCurrentItem());
            inv.setItem(slot, null);
        }
    }

    /** The console: reads lines from standard input and ticks 20 times a second by itself. */
    public static void main(String[] args) throws Exception {
        PrintStream stdout = new PrintStream(System.out, true, "UTF-8");
        Server server = new Server(new File("."), stdout::println);
        synchronized (server) {
            server.start();
        }
        Thread ticker = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
                synchronized (server) {
                    server.tick();
                }
            }
        });
        ticker.setDaemon(true);
        ticker.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do {
            line = in.readLine();
            synchronized (server) {
                try {
                    if (!server.handle(line == null ? "stop" : line)) break;
                } catch (Exception e) {
                    e.printStackTrace(stdout);
                }
            }
        } while (line != null);
        System.exit(0);
    }
}
