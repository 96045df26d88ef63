/*
 * Each timer is one repeating scheduler task that checks the player's block every 20 ticks and
 * ends itself by cancelling before it calls either callback. The lang document is fetched once
 * when the timer starts, and the shared FeedbackService plays the cancel sound.
 */
package joni.wildrtp.cmd.services;

import joni.wildrtp.libs.boostedyaml.YamlDocument;
import joni.wildrtp.utils.config.ConfigManager;
import joni.wildrtp.utils.config.Lang;
import joni.wildrtp.utils.location.SafeLocationRequest;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/** Makes the player stand still for the move timer's seconds before a teleport starts. */
public class MoveTimerManager {

  private final JavaPlugin plugin;
  private final ConfigManager configManager;
  private final FeedbackService feedbackService;

  public MoveTimerManager(JavaPlugin plugin, ConfigManager configManager, FeedbackService feedbackService) {
    this.plugin = plugin;
    this.configManager = configManager;
    this.feedbackService = feedbackService;
  }

  /**
   * Counts the request's move-timer seconds down in chat, once a second, then runs onFinish.
   * Leaving the block the player stood on, or going offline, stops it and runs onCancel instead.
   */
  public void startTimer(Player p, SafeLocationRequest request, Runnable onFinish, Runnable onCancel) {
    YamlDocument lang = configManager.getLang();
    // Compared by block coordinates, so looking around or shifting inside the starting block does
    // not cancel.
    Location start = p.getLocation();
    // A one-element array, because the lambda cannot reassign a local variable but can change an
    // array slot.
    int[] secondsLeft = {request.getMovetimerTime()};
    Bukkit.getScheduler().runTaskTimer(plugin, task -> {
      Location now = p.getLocation();
      if (!p.isOnline() || now.getWorld() != start.getWorld() || now.getBlockX() != start.getBlockX()
              || now.getBlockY() != start.getBlockY() || now.getBlockZ() != start.getBlockZ()) {
        // Cancelling first keeps the task from running again after its callback.
        task.cancel();
        p.sendMessage(Lang.get(lang, "chat.movetimer-cancelled"));
        feedbackService.playCancelSound(request, p);
        onCancel.run();
      } else if (secondsLeft[0] == 0) {
        task.cancel();
        onFinish.run();
      } else {
        p.sendMessage(Lang.get(lang, "chat.movetimer").replace("%time%", String.valueOf(secondsLeft[0]--)));
      }
    }, 0L, 20L);
  }
}
