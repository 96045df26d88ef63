package org.bukkit.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/** Stand-in for a Bukkit player: keeps its place and permissions, and prints and keeps all it receives. */
public class Player implements CommandSender {

  /** What the player received, in order: chat, titles, sounds, teleports. */
  public final List<String> received = new CopyOnWriteArrayList<>();
  public final Set<String> permissions = new HashSet<>();
  private final UUID uuid = UUID.randomUUID();
  private final String name;
  private Location location;
  private boolean online = true;

  public Player(String name, Location location) {
    this.name = name;
    this.location = location;
  }

  public String getName() {
    return name;
  }

  public UUID getUniqueId() {
    return uuid;
  }

  /**
   * Only the set counts, unlike Bukkit, where operator status and default permissions also grant.
   */
  public boolean hasPermission(String permission) {
    return permissions.contains(permission);
  }

  public boolean isOnline() {
    return online;
  }

  public void quit() {
    online = false;
  }

  public Location getLocation() {
    return location;
  }

  public World getWorld() {
    return location.getWorld();
  }

  /** Walks to a place, unlike teleport, which the player is told of. */
  public void walkTo(Location to) {
    location = to;
  }

  public boolean teleport(Location to) {
    location = to;
    receive("teleport: " + to);
    // Always true, where Bukkit gives false when the teleport is cancelled.
    return true;
  }

  /**
   * Completes at once on the calling thread, unlike Paper's, which may finish later.
   */
  public CompletableFuture<Boolean> teleportAsync(Location to) {
    return CompletableFuture.completedFuture(teleport(to));
  }

  public void setBedSpawnLocation(Location at, boolean force) {
    receive("spawn point: " + at);
  }

  public void closeInventory() {
    receive("inventory closed");
  }

  public void sendMessage(String message) {
    receive("chat: " + message);
  }

  public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
    receive("title: " + title + " / " + subtitle);
  }

  public void playSound(Location at, Sound sound, float volume, float pitch) {
    receive("sound: " + sound);
  }

  private void receive(String what) {
    received.add(what);
    System.out.println("[" + name + "] " + what);
  }
}
