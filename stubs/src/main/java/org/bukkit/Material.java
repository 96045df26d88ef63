package org.bukkit;

/** Stand-in for Bukkit's Material: the surfaces of the stand-in worlds. */
public enum Material {
  GRASS_BLOCK, WATER
}
