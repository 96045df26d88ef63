/*
 * Built with Lombok's generated Builder; any switch not set on it builds as false.
 */
package joni.wildrtp.cmd.services;

import lombok.Builder;

/** What one teleport does besides moving the player: feedback, cooldown, move timer, spawn point. */
@Builder(builderClassName = "Builder")
public class TpOptions {

  public final boolean useFeedback;
  public final boolean useCooldown;
  public final boolean useMovetimer;
  public final boolean setSpawnpoint;
}
