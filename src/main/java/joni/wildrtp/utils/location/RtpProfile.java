package joni.wildrtp.utils.location;

import org.bukkit.World;

/** Where a search looks: a world, and the tries between the two radii around 0/0. */
public record RtpProfile(World world, int minRadius, int maxRadius, int tries) {
}
