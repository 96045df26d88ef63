package joni.wildrtp.cmd.services;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import joni.wildrtp.WildRTP;
import joni.wildrtp.libs.boostedyaml.YamlDocument;
import joni.wildrtp.utils.Debug;
import joni.wildrtp.utils.config.ConfigManager;
import joni.wildrtp.utils.config.Lang;
import joni.wildrtp.utils.location.GetSafeRTP;
import joni.wildrtp.utils.location.RtpProfile;
import joni.wildrtp.utils.location.SafeLocation;
import joni.wildrtp.utils.location.SafeLocationRequest;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Handles the core logic for teleporting players to random locations.
 * This service is responsible for validating requests (cooldowns, spam),
 * finding a safe location, performing the teleportation, and executing post-teleport logic.
 */
public class TeleportService {

  private final JavaPlugin plugin;
  private final ConfigManager configManager;
  private final CooldownManager cooldownManager;
  private final FeedbackService feedbackService;
  private final MoveTimerManager moveTimerManager;

  /**
   * Runs custom teleport delays on its own single thread, so delayed tasks never start on the main
   * thread. shutdown() drops any that are still pending.
   */
  private final ScheduledExecutorService customDelayScheduler = Executors.newSingleThreadScheduledExecutor();

  /** A set of players currently in an RTP process to prevent spamming. */
  private final Set<UUID> searchingPlayers = ConcurrentHashMap.newKeySet();

  public TeleportService(JavaPlugin plugin, ConfigManager configManager, CooldownManager cooldownManager, FeedbackService feedbackService, MoveTimerManager moveTimerManager) {
    this.plugin = plugin;
    this.configManager = configManager;
    this.cooldownManager = cooldownManager;
    this.feedbackService = feedbackService;
    this.moveTimerManager = moveTimerManager;
  }

  /**
   * Teleports a player to a random location using the default (standard) configuration.
   *
   * @param p         The player to teleport.
   * @param request   The pre-built request object containing all necessary data.
   * @param tpOptions The options defining the behavior of this teleportation.
   */
  public void teleportStandard(Player p, SafeLocationRequest request, TpOptions tpOptions) {
    WildRTP rtp = WildRTP.getInstance();
    YamlDocument lang = configManager.getLang();

    // The player is marked as searching before the move timer starts, so this check catches repeat
    // requests while the timer runs and while the search is under way.
    if (rtp.isPreventSpam() && searchingPlayers.contains(p.getUniqueId())) {
      p.sendMessage(Lang.get(lang,"chat.searching-already"));
      return;
    }

    // Perform initial checks (e.g., cooldown) before proceeding.
    if (tpOptions.useCooldown && !p.hasPermission("wildrtp.cooldown.bypass")) {
      // Cooldown is only checked here. It is set later, and only once a safe location is found and
      // the player is still online.
      long remainingSec = cooldownManager.getRemainingSeconds(p, request.getCooldownTime());
      if (remainingSec > 0L) {
        p.sendMessage(Lang.get(lang,"chat.cooldown").replace("%time%", String.valueOf(remainingSec)));
        return;
      }
    }

    // The location search starts only when this runnable runs, which is after the move timer
    // completes when a timer is used.
    Runnable startRtp = () ->
            executeRtp(p, request, GetSafeRTP.getSafeRtpLocationFromConfigAsync(request, plugin), tpOptions);

    Runnable onCancel = () -> {
      // If the timer is cancelled before the process starts, remove the player from the searching set.
      if (rtp.isPreventSpam()) {
        searchingPlayers.remove(p.getUniqueId());
      }
    };

    if (rtp.isPreventSpam()) {
      searchingPlayers.add(p.getUniqueId());
    }
    // If the move timer is enabled, start it. Otherwise, start the RTP process immediately.
    if (tpOptions.useMovetimer && !p.hasPermission("wildrtp.movetimer.bypass")) {
      moveTimerManager.startTimer(p, request, startRtp, onCancel);
    } else {
      startRtp.run();
    }
  }

  /**
   * A convenient overload for standard RTP requests where cooldown, move timer and spawnpoint
   * follow the settings of the request.
   *
   * @param p       The player to teleport.
   * @param request The pre-built SafeLocationRequest containing all necessary data.
   */
  public void teleportStandard(Player p, SafeLocationRequest request) {
    // Feedback is always on for this overload. The other options come from the request's config
    // values.
    teleportStandard(p, request, new TpOptions.Builder()
            .useFeedback(true)
            .useCooldown(request.isCooldown()) // Uses the cooldown setting from the config.
            .useMovetimer(request.isMovetimer()) // Uses the movetimer setting from the config.
            .setSpawnpoint(request.isSet_spawnpoint())
            .build());
  }

  /**
   * A convenient overload for standard RTP requests to a specific world,
   * following the default settings from the config.
   */
  public void teleportStandard(Player p, World world) {
    SafeLocationRequest request = new SafeLocationRequest(p, world, configManager.getConfig(), plugin.getLogger());
    teleportStandard(p, request);
  }

  /**
   * Teleports a player to a random location using a specific RTP profile.
   *
   * @param p        The player to teleport.
   * @param request  The base request, which provides player/world context like permissions.
   * @param profile  The specific configuration profile to use for finding a location (min/max radius, etc.).
   * @param tpOptions The options defining the behavior of this teleportation.
   * @param delaySec Custom delay of the teleport process.
   */
  public void teleportCustom(Player p, SafeLocationRequest request, RtpProfile profile, TpOptions tpOptions, int delaySec) {
    WildRTP rtp = WildRTP.getInstance();
    YamlDocument lang = configManager.getLang();

    if (rtp.isPreventSpam() && searchingPlayers.contains(p.getUniqueId())) {
      // This already-searching message respects useFeedback, but the cooldown message below is
      // sent either way.
      if (tpOptions.useFeedback) {
        p.sendMessage(Lang.get(lang, "chat.searching-already"));
      }
      return;
    }

    if (tpOptions.useCooldown && !p.hasPermission("wildrtp.cooldown.bypass")) {
      long remainingSec = cooldownManager.getRemainingSeconds(p, request.getCooldownTime());
      if (remainingSec > 0L) {
        p.sendMessage(Lang.get(lang, "chat.cooldown").replace("%time%", String.valueOf(remainingSec)));
        return;
      }
    }

    Runnable startRtp = () ->
            executeRtp(p, request, GetSafeRTP.getSafeRtpLocationAsync(profile, plugin), tpOptions);

    Runnable onCancel = () -> {
      // If the timer is cancelled before the process starts, remove the player from the searching set.
      if (rtp.isPreventSpam()) {
        searchingPlayers.remove(p.getUniqueId());
      }
    };

    Runnable task = () -> {
      if (tpOptions.useMovetimer && !p.hasPermission("wildrtp.movetimer.bypass")) {
        moveTimerManager.startTimer(p, request, startRtp, onCancel);
      } else {
        startRtp.run();
      }
    };

    // The player is marked as searching before the delay and the move timer, so requests made
    // during the wait are rejected. onCancel clears the mark if a later move timer is cancelled.
    if (rtp.isPreventSpam()) {
      searchingPlayers.add(p.getUniqueId());
    }
    if (delaySec > 0) {
      // The task, including the move-timer start, runs on the scheduler thread after delaySec
      // seconds.
      customDelayScheduler.schedule(task, delaySec, TimeUnit.SECONDS);
    } else {
      task.run();
    }
  }

  /**
   * The core execution method for any RTP process after checks are passed and the move timer completes.
   * It handles marking the player as searching, sending start feedback, asynchronously finding a
   * location, and then scheduling the final teleportation on the main thread.
   *
   * @param p           The player to teleport.
   * @param request     The SafeLocationRequest containing all necessary data.
   * @param future      The CompletableFuture that will provide a safe location asynchronously.
   * @param tpOptions   The options defining the behavior of this teleportation.
   */
  private void executeRtp(Player p, SafeLocationRequest request, CompletableFuture<SafeLocation> future, TpOptions tpOptions) {
    WildRTP rtp = WildRTP.getInstance();
    YamlDocument lang = configManager.getLang();

    // Adding to the set is idempotent; the player is already marked before the delay or move timer.
    if (rtp.isPreventSpam()) {
      searchingPlayers.add(p.getUniqueId());
    }
    if (tpOptions.useFeedback) {
      feedbackService.sendStartFeedback(request, p, lang);
    }

    // 0 means debug was off at start, so no duration is logged even if debug is enabled
    // mid-search.
    long startTime = rtp.getIsDebug() ? System.nanoTime() : 0;

    // The future may complete off the main thread, so all player handling is moved onto the main
    // thread with runTask.
    future.thenAccept(safe ->
            Bukkit.getScheduler().runTask(plugin, () -> {
              try {
                // A null result means no safe location was found. The finally block still clears
                // the searching mark.
                if (safe == null) {
                  if (tpOptions.useFeedback) {
                    p.sendMessage(Lang.get(lang, "error"));
                  }
                  return;
                }
                // A player who left during the search gets no cooldown and no teleport.
                if (!p.isOnline()) {
                  return;
                }
                if (tpOptions.useCooldown && !p.hasPermission("wildrtp.cooldown.bypass")) {
                  cooldownManager.setCooldown(p);
                }
                if (rtp.isForceCloseInventories()) {
                  p.closeInventory();
                }
                // Perform the teleportation
                if (rtp.isPaper()) {
                  // On Paper the spawnpoint is set only after the async teleport reports success,
                  // and it is scheduled back onto the main thread.
                  p.teleportAsync(safe.location()).thenAccept(success -> {
                    if (success && tpOptions.setSpawnpoint) {
                      // The true flag sets the spawn even without a bed at that location.
                      Bukkit.getScheduler().runTask(plugin, () -> p.setBedSpawnLocation(safe.location(), true));
                    }
                  });
                } else {
                  if (p.teleport(safe.location()) && tpOptions.setSpawnpoint) {
                    p.setBedSpawnLocation(safe.location(), true);
                  }
                }
                // This runs right after the teleport is issued. On Paper that teleport may still
                // be in progress.
                if (tpOptions.useFeedback) {
                  feedbackService.sendEndFeedback(request, p, lang, safe);
                }
                if (startTime > 0 && rtp.getIsDebug()) {
                  // Nanoseconds to milliseconds. For example, 12,500,000 ns gives 12.5 ms.
                  double durationMillis = (System.nanoTime() - startTime) / 1_000_000.0;
                  String msg = "RTP for " + p.getName() + " took " + durationMillis + " ms.";
                  Debug.log(plugin.getLogger(), msg);
                  p.sendMessage(ChatColor.GOLD + "[DEBUG] " + ChatColor.WHITE + msg);
                }
              } finally {
                // This runs on every exit, including the null and offline returns, so the player
                // can request again.
                if (rtp.isPreventSpam()) {
                  searchingPlayers.remove(p.getUniqueId());
                }
              }
            })
    ).exceptionally(ex -> {
      // When the search future fails, the main-thread task never runs, so the searching mark must
      // be cleared here.
      if (rtp.isPreventSpam()) {
        searchingPlayers.remove(p.getUniqueId());
      }
      if (tpOptions.useFeedback) {
        p.sendMessage(Lang.get(lang, "error"));
      }
      if (rtp.getIsDebug()) {
        plugin.getLogger().warning("Error during RTP execution for player " + p.getName() + ": " + ex.getMessage());
      }
      return null;
    });
  }

  public void shutdown() {
    customDelayScheduler.shutdownNow();
  }
}
