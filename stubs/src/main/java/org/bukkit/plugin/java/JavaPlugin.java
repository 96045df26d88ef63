package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/** Stand-in for Bukkit's JavaPlugin: the server sets its data folder, then enables it. */
public abstract class JavaPlugin {

  private final Logger logger = Logger.getLogger(getClass().getSimpleName());
  /**
   * Null until setDataFolder, unlike Bukkit, whose loader sets it before onEnable.
   */
  private File dataFolder;

  public void setDataFolder(File dataFolder) {
    this.dataFolder = dataFolder;
  }

  public File getDataFolder() {
    return dataFolder;
  }

  public Logger getLogger() {
    return logger;
  }

  /** Reads a file packed in the plug-in's jar. */
  public InputStream getResource(String name) {
    return getClass().getClassLoader().getResourceAsStream(name);
  }

  public void onEnable() {
  }

  public void onDisable() {
  }

  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    return false;
  }
}
