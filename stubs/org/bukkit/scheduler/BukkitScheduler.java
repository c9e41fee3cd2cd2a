package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Paper API's BukkitScheduler: repeating tasks run on a tick clock that the
 * Console advances (20 ticks a second).
 */
public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;
    private int nextId = 1;

    /** A delay under one tick still waits for the next tick, as on a server. */
    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        // A negative period repeats every tick here; Paper runs the task once.
        BukkitTask scheduled = new BukkitTask(nextId++, plugin, task, currentTick + Math.max(1, delay), Math.max(1, period));
        tasks.add(scheduled);
        return scheduled;
    }

    /** Advances the clock one tick; a task that throws is logged in one line and keeps its schedule. */
    public void tick() {
        currentTick++;
        for (BukkitTask scheduled : List.copyOf(tasks)) {
            if (scheduled.isCancelled() || scheduled.nextTick > currentTick) continue;
            scheduled.nextTick += scheduled.period;
            try {
                scheduled.task.run();
            } catch (Throwable e) {
                scheduled.plugin.getLogger().warning("Plugin " + scheduled.plugin.getName() + " generated an exception while executing task " + scheduled.id + ": " + e);
            }
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.forEach(scheduled -> { if (scheduled.plugin == plugin) scheduled.cancel(); });
    }
}
