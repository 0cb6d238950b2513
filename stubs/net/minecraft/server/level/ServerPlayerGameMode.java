// Stand-in for Minecraft's player game mode.
package net.minecraft.server.level;
import net.minecraft.core.*;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.world.*;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbilities;
public class ServerPlayerGameMode {
  public boolean isDestroyingBlock;
  private final ServerPlayer player;
  private BlockPos destroyPos;
  public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }
  /**
   * Ignores the mode and reports a change; Minecraft returns false when the mode is unchanged.
   */
  public boolean changeGameModeForPlayer(GameType type) { return true; }
  public void tick() {}
  public void handleBlockBreakAction(BlockPos pos, ServerboundPlayerActionPacket.Action action, Direction face, int maxY, int sequence) {
    ServerLevel level = player.level();
    switch (action) {
      case START_DESTROY_BLOCK -> {
        float progress = level.getBlockState(pos).getDestroyProgress(player, level, pos);
        if (progress >= 1) level.setBlock(pos, BlockState.AIR);
        isDestroyingBlock = progress > 0 && progress < 1;
        destroyPos = pos;
      }
      case STOP_DESTROY_BLOCK -> {
        // Breaks on stop regardless of time spent; Minecraft checks the progress made since
        // starting.
        if (isDestroyingBlock && pos.equals(destroyPos)) level.setBlock(pos, BlockState.AIR);
        isDestroyingBlock = false;
      }
      case ABORT_DESTROY_BLOCK -> isDestroyingBlock = false;
    }
  }
  public InteractionResult useItem(ServerPlayer player, ServerLevel level, ItemStack stack, InteractionHand hand) {
    if (!stack.canPerformAction(ItemAbilities.FISHING_ROD_CAST)) return InteractionResult.PASS;
    if (player.fishing != null) player.fishing.retrieve(stack);
    else level.addFreshEntity(new FishingHook(player, level));
    return InteractionResult.SUCCESS;
  }
}
