// Stand-in for Minecraft's block hit.
package net.minecraft.world.phys;
import net.minecraft.core.*;
public class BlockHitResult extends HitResult {
  private final Direction direction;
  private final BlockPos pos;
  public BlockHitResult(Vec3 location, Direction direction, BlockPos pos) {
    super(location);
    this.direction = direction;
    this.pos = pos;
  }
  public Direction getDirection() { return direction; }
  public BlockPos getBlockPos() { return pos; }
  /**
   * A null pos means a miss; Minecraft uses a separate miss flag.
   */
  public Type getType() { return pos == null ? Type.MISS : Type.BLOCK; }
}
