// Stand-in for Bukkit's scheduler: tasks, on the main thread or not, wait in one queue that the
// host runs after a command or click, never inside the caller.
package org.bukkit.scheduler;

import java.util.ArrayDeque;
import java.util.Queue;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final Queue<Runnable> queue = new ArrayDeque<>();

    public void runTask(Plugin plugin, Runnable task) {
        queue.add(task);
    }

    public void runTaskAsynchronously(Plugin plugin, Runnable task) {
        queue.add(task);
    }

    /** Host side: runs the queued tasks, and those they queue, until none is left. */
    public void runPending() {
        for (Runnable task = queue.poll(); task != null; task = queue.poll()) {
            task.run();
        }
    }
}
