/*
 * Every field is final and read once in the constructor, so a request keeps the config.yml values
 * of the moment it was made. Lombok's @Getter names the primitive-boolean getters isX, such as
 * isSet_spawnpoint, and the Boolean ones getX, such as getTitles_start_enabled.
 */
package joni.wildrtp.utils.location;

import java.util.logging.Logger;

import joni.wildrtp.libs.boostedyaml.YamlDocument;

import lombok.Getter;

import org.bukkit.World;
import org.bukkit.entity.Player;

/** One player's teleport request, with the config.yml values read when it was made. */
@Getter
public class SafeLocationRequest {

  /**
   * Taken from the caller, not from config; WildRTP passes the player's current world.
   */
  private final World world;
  private final boolean cooldown;
  private final int cooldownTime;
  private final boolean movetimer;
  /**
   * Seconds: MoveTimerManager counts this down once every 20 ticks.
   */
  private final int movetimerTime;
  private final boolean set_spawnpoint;
  private final boolean msg_start;
  private final boolean msg_end;
  private final Boolean titles_start_enabled;
  private final float titles_start_fadeIn;
  private final float titles_start_stay;
  private final float titles_start_fadeOut;
  private final Boolean titles_end_enabled;
  private final float titles_end_fadeIn;
  private final float titles_end_stay;
  private final float titles_end_fadeOut;
  private final String sound_start;
  private final String sound_end;
  private final String sound_movetimer;
  /**
   * These three feed GetSafeRTP.getSafeRtpLocationFromConfigAsync; a profile teleport uses its own
   * radii and tries instead.
   */
  private final int minRadius;
  private final int maxRadius;
  private final int tries;

  public SafeLocationRequest(Player player, World world, YamlDocument config, Logger logger) {
    this.world = world;
    // Keys are dotted routes into config.yml, such as cooldown.enabled or titles.start.fade-in.
    cooldown = config.getBoolean("cooldown.enabled");
    cooldownTime = config.getInt("cooldown.time");
    movetimer = config.getBoolean("movetimer.enabled");
    movetimerTime = config.getInt("movetimer.time");
    set_spawnpoint = config.getBoolean("set-spawnpoint");
    msg_start = config.getBoolean("messages.start");
    msg_end = config.getBoolean("messages.end");
    titles_start_enabled = config.getBoolean("titles.start.enabled");
    titles_start_fadeIn = config.getFloat("titles.start.fade-in");
    titles_start_stay = config.getFloat("titles.start.stay");
    titles_start_fadeOut = config.getFloat("titles.start.fade-out");
    titles_end_enabled = config.getBoolean("titles.end.enabled");
    titles_end_fadeIn = config.getFloat("titles.end.fade-in");
    titles_end_stay = config.getFloat("titles.end.stay");
    titles_end_fadeOut = config.getFloat("titles.end.fade-out");
    sound_start = config.getString("sound.start");
    sound_end = config.getString("sound.end");
    sound_movetimer = config.getString("sound.movetimer");
    minRadius = config.getInt("radius.min");
    maxRadius = config.getInt("radius.max");
    tries = config.getInt("tries");
  }
}
