package org.bukkit.block;

import org.bukkit.Material;

/** Stand-in for a Bukkit block: its height and what it is made of. */
public class Block {

  private final int y;
  private final Material type;

  public Block(int y, Material type) {
    this.y = y;
    this.type = type;
  }

  public int getY() {
    return y;
  }

  public boolean isLiquid() {
    // Only water counts, though Bukkit also counts lava.
    return type == Material.WATER;
  }
}
