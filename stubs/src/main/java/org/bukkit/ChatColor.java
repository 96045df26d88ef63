package org.bukkit;

/** Stand-in for Bukkit's ChatColor: the colours the plug-in names and the & code translation. */
public enum ChatColor {
  GOLD('6'), WHITE('f');

  private final char code;

  ChatColor(char code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return "§" + code;
  }

  public static String translateAlternateColorCodes(char altChar, String text) {
    // Keeps the code letter's case, where Bukkit lower-cases it.
    return text.replaceAll(altChar + "(?=[0-9a-fk-orA-FK-OR])", "§");
  }
}
