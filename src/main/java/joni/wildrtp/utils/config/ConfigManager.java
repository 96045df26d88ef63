/*
 * Both documents are loaded once, config first, and the getters always return those same objects.
 * Any IOException becomes UncheckedIOException, so a failed load aborts construction, and lang.yml
 * is not attempted when config.yml fails.
 */
package joni.wildrtp.utils.config;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import joni.wildrtp.libs.boostedyaml.YamlDocument;
import joni.wildrtp.libs.boostedyaml.dvs.versioning.BasicVersioning;
import joni.wildrtp.libs.boostedyaml.settings.dumper.DumperSettings;
import joni.wildrtp.libs.boostedyaml.settings.general.GeneralSettings;
import joni.wildrtp.libs.boostedyaml.settings.loader.LoaderSettings;
import joni.wildrtp.libs.boostedyaml.settings.updater.UpdaterSettings;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Loads config.yml and lang.yml from the plug-in's data folder, creating them from the defaults in
 * the jar, and updating them from those defaults when their config-version is lower.
 */
public class ConfigManager {

  private final YamlDocument config;
  private final YamlDocument lang;

  public ConfigManager(JavaPlugin plugin) {
    config = load(plugin, "config.yml");
    lang = load(plugin, "lang.yml");
  }

  private static YamlDocument load(JavaPlugin plugin, String name) {
    try {
      // The jar copy supplies defaults; with auto-update and versioning by config-version, a file
      // with config-version 0 and tries: 7 keeps tries: 7 but gains missing keys such as the near
      // profile, as the tests check.
      return YamlDocument.create(new File(plugin.getDataFolder(), name), plugin.getResource(name),
              GeneralSettings.DEFAULT, LoaderSettings.builder().setAutoUpdate(true).build(), DumperSettings.DEFAULT,
              UpdaterSettings.builder().setVersioning(new BasicVersioning("config-version")).build());
    } catch (IOException e) {
      throw new UncheckedIOException("Could not load " + name, e);
    }
  }

  public YamlDocument getConfig() {
    return config;
  }

  public YamlDocument getLang() {
    return lang;
  }
}
