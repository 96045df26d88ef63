package org.bukkit;

import java.util.function.BiFunction;

import org.bukkit.block.Block;

/** Stand-in for a Bukkit world: flat at y 64, its surface given by its creator for each x and z. */
public class World {

  private final String name;
  private final BiFunction<Integer, Integer, Material> surface;

  public World(String name, BiFunction<Integer, Integer, Material> surface) {
    this.name = name;
    this.surface = surface;
  }

  public String getName() {
    return name;
  }

  public Block getHighestBlockAt(int x, int z) {
    // Always height 63, unlike Bukkit, which reads the actual terrain.
    return new Block(63, surface.apply(x, z));
  }
}
