// Stand-in for Minecraft's block state: a hardness below 0 is unbreakable.
package net.minecraft.world.level.block.state;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
public record BlockState(String id, float hardness) {
  public static final BlockState AIR = new BlockState("air", 0), STONE = new BlockState("stone", 1.5F), BEDROCK = new BlockState("bedrock", -1);
  public boolean isAir() { return this == AIR; }
  public float getDestroySpeed(ServerLevel level, BlockPos pos) { return hardness; }
  public float getDestroyProgress(Player player, ServerLevel level, BlockPos pos) {
    if (hardness < 0) return 0;
    // Always divides by 30; Minecraft divides by 100 when the tool can't harvest the block.
    return hardness == 0 ? 1 : player.getMainHandItem().getItem().power() / hardness / 30;
  }
}
