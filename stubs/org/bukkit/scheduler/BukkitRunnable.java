// Stand-in for org.bukkit.scheduler.BukkitRunnable (Bukkit 1.12.2 API): a timer counted in server ticks.
// The stand-in server runs it on its tick, the main thread.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private long next;
    private long period;

    public void runTaskTimer(Plugin plugin, long delay, long period) {
        this.next = Bukkit.getServer().getTick() + delay;
        this.period = period;
        Bukkit.getServer().runTaskTimer(this);
    }

    /** Runs when the tick has come, then waits one period. */
    public void tickIfDue(long tick) {
        if (tick >= next) {
            next = tick + period;
            run();
        }
    }
}
