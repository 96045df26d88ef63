/*
 * Both methods run the search in CompletableFuture.supplyAsync, so it runs and completes on a pool
 * thread, not the server thread. The config variant only packs the request's world, radii and
 * tries into an RtpProfile.
 */
package joni.wildrtp.utils.location;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.plugin.java.JavaPlugin;

/** Searches for a safe random location off the main thread. */
public final class GetSafeRTP {

  /** Searches with the world, radii and tries of the request, which come from config.yml. */
  public static CompletableFuture<SafeLocation> getSafeRtpLocationFromConfigAsync(SafeLocationRequest request, JavaPlugin plugin) {
    return getSafeRtpLocationAsync(
            new RtpProfile(request.getWorld(), request.getMinRadius(), request.getMaxRadius(), request.getTries()), plugin);
  }

  /**
   * Tries random points between the profile's radii around 0/0; the first whose highest block is
   * no liquid gives the spot on top of it. Completes with null when every try fails.
   */
  public static CompletableFuture<SafeLocation> getSafeRtpLocationAsync(RtpProfile profile, JavaPlugin plugin) {
    return CompletableFuture.supplyAsync(() -> {
      // Fetched inside the task, as ThreadLocalRandom must be used on the thread that obtained it.
      ThreadLocalRandom random = ThreadLocalRandom.current();
      World world = profile.world();
      // Zero or negative tries skip the loop and complete with null at once.
      for (int i = 0; i < profile.tries(); i++) {
        double angle = random.nextDouble(2 * Math.PI);
        // The radius is spread evenly between the radii, so per area points land more densely near
        // minRadius; for example, min 100, max 1000 and a draw of 0.5 give 550.
        double radius = profile.minRadius() + random.nextDouble() * (profile.maxRadius() - profile.minRadius());
        int x = (int) Math.floor(Math.cos(angle) * radius);
        int z = (int) Math.floor(Math.sin(angle) * radius);
        Block block = world.getHighestBlockAt(x, z);
        if (!block.isLiquid()) {
          // Block centre, one above the surface: a surface block at y 63 gives y 64.
          return new SafeLocation(new Location(world, x + 0.5, block.getY() + 1, z + 0.5));
        }
      }
      return null;
    });
  }
}
