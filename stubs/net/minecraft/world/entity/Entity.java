// Stand-in for Minecraft's entity.
package net.minecraft.world.entity;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.*;
public class Entity {
  public enum RemovalReason { KILLED, DISCARDED, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }
  private final ServerLevel level;
  protected UUID uuid = UUID.randomUUID();
  protected float width = 0.6F, height = 1.8F;
  private double x, y, z;
  private float yRot, xRot;
  private Component customName;
  private RemovalReason removalReason;
  public Entity(ServerLevel level) { this.level = level; }
  public ServerLevel level() { return level; }
  public UUID getUUID() { return uuid; }
  public double getX() { return x; }
  public double getY() { return y; }
  public double getZ() { return z; }
  public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
  public Vec3 position() { return new Vec3(x, y, z); }
  public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
  public ChunkPos chunkPosition() { return new ChunkPos(blockPosition()); }
  public float getYRot() { return yRot; }
  public void setYRot(float yaw) { yRot = yaw; }
  public float getXRot() { return xRot; }
  public void setXRot(float pitch) { xRot = pitch; }
  public void setYHeadRot(float yaw) {}
  public AABB getBoundingBox() { return new AABB(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2); }
  /**
   * Every entity's eyes sit at 0.9 of its height; Minecraft's default is 0.85.
   */
  public Vec3 getEyePosition() { return new Vec3(x, y + height * 0.9, z); }
  public Vec3 getLookAngle() {
    double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
    return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
  }
  public double distanceToSqr(Entity other) { return position().distanceToSqr(other.position()); }
  /**
   * These setters keep nothing, unlike Minecraft.
   */
  public void setOnGround(boolean onGround) {}
  public void setNoGravity(boolean noGravity) {}
  public void setSilent(boolean silent) {}
  public Component getCustomName() { return customName; }
  public void setCustomName(Component name) { customName = name; }
  public void setCustomNameVisible(boolean visible) {}
  public boolean isRemoved() { return removalReason != null; }
  public void setRemoved(RemovalReason reason) { removalReason = reason; }
  public void unsetRemoved() { removalReason = null; }
  public void discard() { setRemoved(RemovalReason.DISCARDED); }
  public boolean isAlive() { return !isRemoved(); }
  public boolean isPickable() { return false; }
  /**
   * Every entity is pushable here; Minecraft's base entity is not.
   */
  public boolean isPushable() { return true; }
  public void tick() {}
}
