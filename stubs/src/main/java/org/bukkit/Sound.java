package org.bukkit;

/** Stand-in for Bukkit's Sound: the sounds that config.yml names. */
public enum Sound {
  BLOCK_NOTE_BLOCK_PLING, ENTITY_ENDERMAN_TELEPORT, ENTITY_VILLAGER_NO
}
