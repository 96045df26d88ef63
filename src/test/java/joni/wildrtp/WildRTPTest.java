/*
 * Each test enables the plug-in through StandInServer on a fresh JUnit temp folder, so config.yml
 * and lang.yml start anew. It then drives Steve with command lines and checks what he received;
 * ticks advance only in wait lines, 20 per second.
 */
package joni.wildrtp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.StandInServer;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in's jobs in the stand-in server, as a player typing commands. */
class WildRTPTest {

  @TempDir
  File dataFolder;

  /**
   * Disables the plug-in after the last line so its shutdown runs, then returns Steve for
   * checking.
   */
  private Player steveAfter(String... lines) throws Exception {
    StandInServer server = new StandInServer(dataFolder);
    for (String line : lines) {
      server.run(line);
    }
    server.plugin.onDisable();
    return server.steve;
  }

  /**
   * Counts received lines containing the text, so a repeated message counts each time.
   */
  private static long count(Player p, String text) {
    return p.received.stream().filter(line -> line.contains(text)).count();
  }

  /** Asserts one teleport onto land between the radii, allowing for the block's middle. */
  private static void assertLandedWithin(Player p, int min, int max) {
    assertEquals(1, count(p, "teleport: "));
    Location at = p.getLocation();
    double distance = Math.hypot(at.getBlockX(), at.getBlockZ());
    // x must not be negative because the server's world is water west of x 0, and the search
    // accepts only land.
    assertTrue(at.getBlockX() >= 0 && distance >= min - 1 && distance <= max + 1, at.toString());
  }

  @Test
  void enablingUpdatesAnOlderConfigAndKeepsItsValues() throws Exception {
    // An old file whose config-version 0 is below the jar's, so enabling must update it.
    Files.writeString(new File(dataFolder, "config.yml").toPath(), "config-version: 0\ntries: 7\n");
    steveAfter();
    String config = Files.readString(new File(dataFolder, "config.yml").toPath());
    assertTrue(config.contains("tries: 7") && config.contains("near:"), config);
    assertTrue(new File(dataFolder, "lang.yml").isFile());
  }

  @Test
  void wildTeleportsOnceOntoLandThenReportsTheCooldown() throws Exception {
    // The second /wild, one second in, meets the running request and is refused. Three Teleporting
    // in lines mark the timer's seconds, and the last /wild, after the teleport, must hit the
    // cooldown.
    Player steve = steveAfter("/wild", "wait 1", "/wild", "wait 4", "/wild");
    assertLandedWithin(steve, 100, 1000);
    assertEquals(1, count(steve, "already being teleported"));
    assertEquals(3, count(steve, "Teleporting in"));
    Location at = steve.getLocation();
    for (String feedback : List.of("Searching for", "title: §6Searching", "sound: BLOCK_NOTE_BLOCK_PLING",
            "You were teleported to " + at.getBlockX() + " 64 " + at.getBlockZ() + " in world.",
            "title: §6Teleported", "sound: ENTITY_ENDERMAN_TELEPORT")) {
      assertEquals(1, count(steve, feedback), feedback);
    }
    assertTrue(steve.received.get(steve.received.size() - 1).contains("You must wait"));
  }

  @Test
  void movingCancelsTheTimerAndTheWildCanBeAskedAgain() throws Exception {
    // wait 0.1 is two ticks, enough for the restarted timer to post its first line before the
    // second move cancels it.
    Player steve = steveAfter("/wild", "wait 1", "move", "wait 1", "/wild", "wait 0.1", "move", "wait 1");
    assertEquals(2, count(steve, "Teleporting in 3"));
    assertEquals(2, count(steve, "You moved"));
    assertEquals(2, count(steve, "sound: ENTITY_VILLAGER_NO"));
    // No refusal here shows that a cancelled timer frees Steve to ask again.
    assertEquals(0, count(steve, "already being teleported"));
    assertEquals(0, count(steve, "teleport: "));
  }

  @Test
  void aWorldOfWaterGivesTheError() throws Exception {
    StandInServer server = new StandInServer(dataFolder);
    server.steve.permissions.add("wildrtp.movetimer.bypass");
    server.steve.walkTo(new Location(new World("sea", (x, z) -> Material.WATER), 0.5, 64, 0.5));
    // In the all-water world every try hits a liquid, so the search completes with null, which
    // must end in the error and no teleport.
    server.run("/wild");
    server.run("wait 1");
    assertEquals(1, count(server.steve, "No safe place was found"));
    assertEquals(0, count(server.steve, "teleport: "));
  }

  @Test
  void profileTeleportsAfterItsDelayAndRefusesARepeat() throws Exception {
    // nope names no profile and near does; the second near is refused while the first waits its
    // delay, and eight seconds let it land 10 to 50 blocks out.
    Player steve = steveAfter("/wild nope", "/wild near", "/wild near", "wait 8");
    assertEquals(1, count(steve, "no profile named nope"));
    assertEquals(1, count(steve, "already being teleported"));
    assertLandedWithin(steve, 10, 50);
  }

  @Test
  void disablingDropsTheDelayedTeleport() throws Exception {
    StandInServer server = new StandInServer(dataFolder);
    server.run("/wild near");
    server.plugin.onDisable();
    server.run("wait 4");
    // Nothing at all may reach Steve once onDisable has run, even as four seconds of ticks pass.
    assertTrue(server.steve.received.isEmpty());
  }
}
