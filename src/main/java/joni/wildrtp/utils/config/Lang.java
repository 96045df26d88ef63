/*
 * Prefix and message are translated separately and joined, so the prefix &6[RTP] &f and the
 * message Hi give §6[RTP] §fHi; raw skips the prefix.
 */
package joni.wildrtp.utils.config;

import joni.wildrtp.libs.boostedyaml.YamlDocument;

import org.bukkit.ChatColor;

/** Reads the messages of lang.yml, with their & colour codes translated. */
public final class Lang {

  /** The prefix, then the message. */
  public static String get(YamlDocument lang, String key) {
    return raw(lang, "prefix") + raw(lang, key);
  }

  /** The message alone, for titles. */
  public static String raw(YamlDocument lang, String key) {
    return ChatColor.translateAlternateColorCodes('&', lang.getString(key));
  }
}
