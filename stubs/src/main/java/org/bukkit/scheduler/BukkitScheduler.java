// Stand-in for the Bukkit API (org.bukkit.scheduler.BukkitScheduler): tasks run on the ticks the stand-in server drives.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long now;

    /**
     * The plugin argument is ignored here, while Bukkit refuses tasks for a plug-in that is not
     * enabled.
     */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return add(new BukkitTask(task, now + Math.max(1, delay), Math.max(1, period))); }
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return add(new BukkitTask(task, now + Math.max(1, delay), 0)); }
    private BukkitTask add(BukkitTask t) { tasks.add(t); return t; }

    public void tick() {
        now++;
        for (BukkitTask t : new ArrayList<>(tasks)) {
            if (t.isCancelled() || t.due != now) continue;
            if (t.period > 0) t.due += t.period; else t.cancel();
            try {
                t.run.run();
            } catch (RuntimeException e) {
                Bukkit.getServer().print("! task failed: " + e);
                e.printStackTrace();
            }
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }
}
