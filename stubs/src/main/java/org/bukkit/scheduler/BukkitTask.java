// Stand-in for the Bukkit API (org.bukkit.scheduler.BukkitTask): a scheduled task, due at a tick.
package org.bukkit.scheduler;

public class BukkitTask {
    final Runnable run;
    final long period;
    long due;
    private boolean cancelled;

    BukkitTask(Runnable run, long due, long period) { this.run = run; this.due = due; this.period = period; }
    public void cancel() { cancelled = true; }
    public boolean isCancelled() { return cancelled; }
}
