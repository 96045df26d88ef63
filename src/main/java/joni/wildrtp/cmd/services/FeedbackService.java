package joni.wildrtp.cmd.services;

import java.util.logging.Logger;

import joni.wildrtp.libs.boostedyaml.YamlDocument;
import joni.wildrtp.utils.config.EndPlaceholder;
import joni.wildrtp.utils.config.Lang;
import joni.wildrtp.utils.location.SafeLocation;
import joni.wildrtp.utils.location.SafeLocationRequest;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Handles all user feedback for the RTP process.
 * This includes messages, titles, and sounds upon starting, ending, or cancelling an RTP request.
 */
public class FeedbackService {

  private final JavaPlugin plugin;
  private final Logger logger;

  public FeedbackService(JavaPlugin plugin) {
    this.plugin = plugin;
    this.logger = plugin.getLogger();
  }

  /**
   * Sends a title to the player with a specific fade-in, stay, and fade-out duration.
   *
   * @param p        The player.
   * @param title    The main title text.
   * @param sub      The subtitle text.
   * @param fadeIn   Fade-in duration in seconds.
   * @param stay     Stay duration in seconds.
   * @param fadeOut  Fade-out duration in seconds.
   */
  private void sendTitle(Player p, String title, String sub, float fadeIn, float stay, float fadeOut) {
    // Config durations are in seconds but sendTitle takes ticks, at 20 ticks per second. For
    // example, 0.5 s becomes 10 ticks. The int cast truncates, so anything under 0.05 s becomes 0
    // ticks.
    int in = (int) (fadeIn * 20);
    int s = (int) (stay * 20);
    int out = (int) (fadeOut * 20);
    p.sendTitle(title, sub, in, s, out);
  }

  /**
   * Sends the feedback that occurs when an RTP process begins.
   *
   * @param request The RTP request containing feedback settings.
   * @param p       The player starting the RTP.
   * @param lang    The language configuration.
   */
  public void sendStartFeedback(SafeLocationRequest request, Player p, YamlDocument lang) {
    // Send start message
    if (request.isMsg_start()) {
      // Scheduled with runTask so the message goes out on the main thread. This method can be
      // reached from the custom-delay scheduler thread in TeleportService.
      Bukkit.getScheduler().runTask(plugin, () ->
              p.sendMessage(Lang.get(lang, "chat.start"))
      );
    }
    // Send start title
    if (request.getTitles_start_enabled()) {
      Bukkit.getScheduler().runTask(plugin, () ->
              sendTitle(p,
                      Lang.raw(lang, "titles.start.title"),
                      Lang.raw(lang, "titles.start.sub"),
                      request.getTitles_start_fadeIn(),
                      request.getTitles_start_stay(),
                      request.getTitles_start_fadeOut()
              )
      );
    }
    // Play start sound
    String soundString = request.getSound_start();
    // A null, blank or "false" entry means no start sound. The message and title above are still
    // sent.
    if (isValidSound(soundString)) {
      Sound sound;
      try {
        // Upper-casing lets config names written in lower case match the Sound enum constants.
        sound = Sound.valueOf(soundString.toUpperCase());
      } catch (IllegalArgumentException e) {
        logger.warning("Invalid sound name for sound.start: " + soundString);
        // Returning here only skips the sound, because it is the last step of the method.
        return;
      }
      Bukkit.getScheduler().runTask(plugin, () ->
              p.playSound(
                      p.getLocation(),
                      sound,
                      1f,
                      1f
              )
      );
    }
  }

  /**
   * Sends the feedback that occurs when an RTP process ends successfully.
   *
   * @param request      The RTP request containing feedback settings.
   * @param p            The player who was teleported.
   * @param lang         The language configuration.
   * @param safeLocation The location the player was teleported to.
   */
  public void sendEndFeedback(SafeLocationRequest request, Player p, YamlDocument lang, SafeLocation safeLocation) {
    // This is called from a main-thread task after the teleport is issued, so it sends directly
    // without scheduling. Placeholders in the end texts are filled from the chosen safe location.
    EndPlaceholder ep = new EndPlaceholder(safeLocation);

    if (request.isMsg_end()) {
      p.sendMessage(ep.handle(Lang.get(lang, "chat.end")));
    }

    if (request.getTitles_end_enabled()) {
      sendTitle(
              p,
              ep.handle(Lang.raw(lang, "titles.end.title")),
              ep.handle(Lang.raw(lang, "titles.end.sub")),
              request.getTitles_end_fadeIn(),
              request.getTitles_end_stay(),
              request.getTitles_end_fadeOut()
      );
    }

    String soundString = request.getSound_end();
    if (isValidSound(soundString)) {
      Sound sound;
      try {
        sound = Sound.valueOf(soundString.toUpperCase());
      } catch (IllegalArgumentException e) {
        logger.warning("Invalid sound name for sound.end: " + soundString);
        return;
      }
      // The one-tick delay means p.getLocation() is read when the task runs, not at this call.
      Bukkit.getScheduler().runTaskLater(plugin, () -> p.playSound(
              p.getLocation(),
              sound,
              1f,
              1f
      ), 1L);
    }
  }

  /**
   * Plays a sound to indicate that a movement-triggered cancellation has occurred
   * (sound.movetimer from config).
   *
   * @param request The RTP request containing sound settings.
   * @param p       The player to play the sound for.
   */
  public void playCancelSound(SafeLocationRequest request, Player p) {
    String soundString = request.getSound_movetimer();
    if (isValidSound(soundString)) {
      Sound sound;
      try {
        sound = Sound.valueOf(soundString.toUpperCase());
      } catch (IllegalArgumentException e) {
        logger.warning("Invalid sound name for sound.movetimer: " + soundString);
        return;
      }
      // Delayed one tick like the end sound, so the player's location is read on a later tick.
      Bukkit.getScheduler().runTaskLater(
              plugin,
              () -> p.playSound(p.getLocation(), sound, 1f, 1f),
              1L
      );
    }
  }

  /**
   * Checks if a sound string from the config is valid and should be played.
   *
   * @param sound The sound string.
   * @return True if the sound is valid, false otherwise.
   */
  private boolean isValidSound(String sound) {
    // Matching "false" ignores case, so "False" and "FALSE" also disable a sound.
    return sound != null && !sound.isBlank() && !sound.equalsIgnoreCase("false");
  }
}
