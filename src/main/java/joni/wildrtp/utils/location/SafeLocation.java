package joni.wildrtp.utils.location;

import org.bukkit.Location;

/** A location that a search found safe to stand on. */
public record SafeLocation(Location location) {
}
