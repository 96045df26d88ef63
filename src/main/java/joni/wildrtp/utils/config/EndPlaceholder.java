/*
 * Keeps the found location and swaps its block coordinates and world name into a text. For 12.5,
 * 64, -7.5 in world, "%x% %y% %z% in %world%" becomes "12 64 -8 in world", since negatives floor
 * downward.
 */
package joni.wildrtp.utils.config;

import joni.wildrtp.utils.location.SafeLocation;

import org.bukkit.Location;

/** Fills %x% %y% %z% %world% of the end texts from the location the player was sent to. */
public class EndPlaceholder {

  private final Location location;

  public EndPlaceholder(SafeLocation safeLocation) {
    this.location = safeLocation.location();
  }

  public String handle(String text) {
    return text.replace("%x%", String.valueOf(location.getBlockX()))
            .replace("%y%", String.valueOf(location.getBlockY()))
            .replace("%z%", String.valueOf(location.getBlockZ()))
            .replace("%world%", location.getWorld().getName());
  }
}
