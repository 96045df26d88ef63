/*
 * Bukkit plug-in entry point: onEnable loads config and lang, then wires one FeedbackService into
 * both the TeleportService and its MoveTimerManager, and onDisable calls the teleport service's
 * shutdown. /wild becomes a standard teleport in the player's current world. With a name, it
 * becomes a profile teleport whose radii, tries and delay come from profiles.<name>.
 */
package joni.wildrtp;

import joni.wildrtp.cmd.services.CooldownManager;
import joni.wildrtp.cmd.services.FeedbackService;
import joni.wildrtp.cmd.services.MoveTimerManager;
import joni.wildrtp.cmd.services.TeleportService;
import joni.wildrtp.cmd.services.TpOptions;
import joni.wildrtp.libs.boostedyaml.block.implementation.Section;
import joni.wildrtp.utils.config.ConfigManager;
import joni.wildrtp.utils.config.Lang;
import joni.wildrtp.utils.location.RtpProfile;
import joni.wildrtp.utils.location.SafeLocationRequest;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/** The plug-in's main class: loads the config, joins the services and answers /wild. */
public class WildRTP extends JavaPlugin {

  /**
   * Set in onEnable and never cleared, so it is null before enable and still set after disable.
   */
  private static WildRTP instance;
  private ConfigManager configManager;
  private TeleportService teleportService;

  public static WildRTP getInstance() {
    return instance;
  }

  @Override
  public void onEnable() {
    instance = this;
    // Loads first because both services take it; a load failure throws UncheckedIOException and
    // stops onEnable here.
    configManager = new ConfigManager(this);
    FeedbackService feedbackService = new FeedbackService(this);
    teleportService = new TeleportService(this, configManager, new CooldownManager(), feedbackService,
            new MoveTimerManager(this, configManager, feedbackService));
  }

  @Override
  public void onDisable() {
    teleportService.shutdown();
  }

  /**
   * Read from the document on every call rather than cached, as are the two flags below.
   */
  public boolean isPreventSpam() {
    return configManager.getConfig().getBoolean("prevent-spam");
  }

  public boolean getIsDebug() {
    return configManager.getConfig().getBoolean("debug");
  }

  public boolean isForceCloseInventories() {
    return configManager.getConfig().getBoolean("force-close-inventories");
  }

  /** True only on Paper, whose own classes load there alone. */
  public boolean isPaper() {
    try {
      // This class is present only on Paper; the lookup is repeated on every call.
      Class.forName("io.papermc.paper.configuration.Configuration");
      return true;
    } catch (ClassNotFoundException e) {
      return false;
    }
  }

  /** /wild teleports the player in their world; /wild name does so with the profile of that name. */
  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    // Non-players get no reply, and returning true keeps Bukkit from printing the command's usage
    // text.
    if (!(sender instanceof Player p)) {
      return true;
    }
    if (args.length == 0) {
      teleportService.teleportStandard(p, p.getWorld());
      return true;
    }
    // Only args[0] is used, and its dots act as route separators, so /wild a.b reads profiles.a.b.
    Section profile = configManager.getConfig().getSection("profiles." + args[0]);
    if (profile == null) {
      p.sendMessage(Lang.get(configManager.getLang(), "chat.no-profile").replace("%profile%", args[0]));
      return true;
    }
    // The request supplies the cooldown, move timer and spawn-point switches from the global
    // config, while the profile supplies world, radii, tries and delay.
    SafeLocationRequest request = new SafeLocationRequest(p, p.getWorld(), configManager.getConfig(), getLogger());
    teleportService.teleportCustom(p, request,
            new RtpProfile(p.getWorld(), profile.getInt("min-radius"), profile.getInt("max-radius"), profile.getInt("tries")),
            TpOptions.builder()
                    .useFeedback(true)
                    .useCooldown(request.isCooldown())
                    .useMovetimer(request.isMovetimer())
                    .setSpawnpoint(request.isSet_spawnpoint())
                    .build(),
            profile.getInt("delay"));
    return true;
  }
}
