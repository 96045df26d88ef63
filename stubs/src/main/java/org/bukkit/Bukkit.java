package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for Bukkit's static entry point: only the scheduler. */
public final class Bukkit {

  /**
   * Ticks only when tick() is called, unlike Bukkit's server-driven scheduler.
   */
  private static final BukkitScheduler scheduler = new BukkitScheduler();

  public static BukkitScheduler getScheduler() {
    return scheduler;
  }
}
