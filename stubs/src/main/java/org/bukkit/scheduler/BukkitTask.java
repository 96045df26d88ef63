package org.bukkit.scheduler;

import java.util.function.Consumer;

/** Stand-in for a task of Bukkit's scheduler: when it runs next, and every how many ticks. */
public class BukkitTask {

  final Consumer<BukkitTask> body;
  final long period;
  long due;
  boolean cancelled;

  BukkitTask(Consumer<BukkitTask> body, long due, long period) {
    this.body = body;
    this.due = due;
    this.period = period;
  }

  public void cancel() {
    cancelled = true;
  }
}
