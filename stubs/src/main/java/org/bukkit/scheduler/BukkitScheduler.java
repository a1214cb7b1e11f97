// Stand-in for the Bukkit API: one thread is the server's main thread, at 50 ms a tick.
package org.bukkit.scheduler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();
    private final ExecutorService async = Executors.newCachedThreadPool();
    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        // The delay becomes fixed wall-clock time, delay times 50 ms, not server ticks, so a
        // lagging tick never stretches it.
        mainThread.schedule(reported(task), delay * 50, TimeUnit.MILLISECONDS);
    }
    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        async.execute(reported(task));
    }
    public void runAndWait(Runnable task) throws Exception {
        mainThread.submit(reported(task)).get();
    }
    public void shutdown() {
        mainThread.shutdownNow();
        async.shutdownNow();
    }
    private static Runnable reported(Runnable task) {
        return () -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        };
    }
}
