// Stand-in for Minecraft's experience orb.
package net.minecraft.world.entity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
public class ExperienceOrb extends Entity {
  private final int value;
  public ExperienceOrb(ServerLevel level, double x, double y, double z, int value) {
    super(level);
    this.value = value;
    width = height = 0.5F;
    setPos(x, y, z);
  }
  public void playerTouch(Player player) {
    if (player.takeXpDelay != 0) return;
    player.takeXpDelay = 2;
    player.giveExperiencePoints(value);
    discard();
  }
}
