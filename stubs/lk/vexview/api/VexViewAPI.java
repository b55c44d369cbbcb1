// Stand-in for the VexView plug-in's API (lk.vexview.api.VexViewAPI): it draws a flow view on the player's
// screen; the stand-in server prints it instead.
package lk.vexview.api;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class VexViewAPI {
    public static void sendFlowView(Player player, String text, int seconds, boolean flag) {
        Bukkit.getServer().print("[flow view to " + player.getName() + "] " + text);
    }
}
