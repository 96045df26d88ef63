/*
 * Stores each player's last teleport time by UUID; entries are only overwritten, never removed.
 */
package joni.wildrtp.cmd.services;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

/** Remembers when each player was last teleported, for the cooldown. */
public class CooldownManager {

  private final Map<UUID, Long> lastTeleport = new ConcurrentHashMap<>();

  public void setCooldown(Player p) {
    lastTeleport.put(p.getUniqueId(), System.currentTimeMillis());
  }

  /** The whole seconds of the cooldown left, rounded up so that a running cooldown never shows 0. */
  public long getRemainingSeconds(Player p, int cooldownSec) {
    Long last = lastTeleport.get(p.getUniqueId());
    if (last == null) {
      return 0L;
    }
    // Example: set at 0 ms with a 5 s cooldown; at 4001 ms, (999+999)/1000 gives 1, at 5000 ms
    // 999/1000 gives 0, and larger negatives clamp to 0.
    return Math.max(0L, (last + cooldownSec * 1000L - System.currentTimeMillis() + 999L) / 1000L);
  }
}
