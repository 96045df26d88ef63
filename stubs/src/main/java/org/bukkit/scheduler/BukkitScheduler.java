package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's scheduler: tasks may be added from any thread and run on the one that ticks. */
public class BukkitScheduler {

  private final List<BukkitTask> tasks = new CopyOnWriteArrayList<>();
  private volatile long currentTick;

  public void runTask(JavaPlugin plugin, Runnable task) {
    runTaskLater(plugin, task, 0L);
  }

  public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
    runTaskTimer(plugin, t -> {
      t.cancel();
      task.run();
    }, delay, 0L);
  }

  /**
   * The plugin argument is ignored; Bukkit refuses tasks from a disabled plugin.
   */
  public void runTaskTimer(JavaPlugin plugin, Consumer<BukkitTask> task, long delay, long period) {
    tasks.add(new BukkitTask(task, currentTick + delay, period));
  }

  /** Runs one tick: every task that is due, on the calling thread. */
  public void tick() {
    // Nothing runs between calls, unlike Bukkit's 20 ticks a second.
    currentTick++;
    for (BukkitTask task : tasks) {
      if (!task.cancelled && task.due <= currentTick) {
        task.due += task.period;
        task.body.accept(task);
      }
    }
    tasks.removeIf(task -> task.cancelled);
  }
}
