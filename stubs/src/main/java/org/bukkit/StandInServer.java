package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a Minecraft server: enables the plug-in that plugin.yml names and lets the player
 * Steve, in a world that is water west of x 0 and grass from x 0 east, type lines at it.
 */
public class StandInServer {

  public final World world = new World("world", (x, z) -> x < 0 ? Material.WATER : Material.GRASS_BLOCK);
  public final Player steve = new Player("Steve", new Location(world, 0.5, 64, 0.5));
  public final JavaPlugin plugin;

  public StandInServer(File dataFolder) throws ReflectiveOperationException, IOException {
    plugin = (JavaPlugin) Class.forName(pluginYml("main")).getDeclaredConstructor().newInstance();
    plugin.setDataFolder(dataFolder);
    plugin.onEnable();
  }

  private static String pluginYml(String key) throws IOException {
    try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
      return new String(in.readAllBytes()).lines().filter(line -> line.startsWith(key + ":"))
              .findFirst().orElseThrow().substring(key.length() + 1).trim();
    }
  }

  /** Runs one line: /command args, move (one block east), wait seconds, or quit (Steve leaves). */
  public void run(String line) throws InterruptedException {
    String[] words = line.trim().split(" ");
    if (words[0].startsWith("/")) {
      // Calls onCommand directly, unlike a server, which first looks the command up and checks its
      // permission.
      plugin.onCommand(steve, new Command(), words[0].substring(1), Arrays.copyOfRange(words, 1, words.length));
    } else if (words[0].equals("move")) {
      Location at = steve.getLocation();
      steve.walkTo(new Location(at.getWorld(), at.getBlockX() + 1.5, at.getBlockY(), at.getBlockZ() + 0.5));
    } else if (words[0].equals("wait")) {
      for (int tick = 0; tick < Double.parseDouble(words[1]) * 20; tick++) {
        Bukkit.getScheduler().tick();
        // Sleeping 50 ms per tick keeps a server's pace of 20 ticks a second, giving async work
        // real time.
        Thread.sleep(50);
      }
    } else if (words[0].equals("quit")) {
      steve.quit();
    }
  }

  /** Reads lines from standard input until it ends, then disables the plug-in. */
  public static void main(String[] args) throws Exception {
    StandInServer server = new StandInServer(new File("plugins", pluginYml("name")));
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line = in.readLine(); line != null; line = in.readLine()) {
      System.out.println("> " + line);
      server.run(line);
    }
    server.plugin.onDisable();
  }
}
