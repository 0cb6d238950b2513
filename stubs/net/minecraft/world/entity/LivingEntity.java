// Stand-in for Minecraft's living entity.
package net.minecraft.world.entity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
public class LivingEntity extends Entity {
  protected float health = 20;
  protected int attackStrengthTicker;
  public LivingEntity(ServerLevel level) { super(level); }
  public float getHealth() { return health; }
  public void setPermanentlyInvulnerable(boolean invulnerable) {}
  public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
    if (!isAlive()) return false;
    health -= amount;
    // Removed at once on death; Minecraft keeps the body for a death animation first.
    if (health <= 0) setRemoved(RemovalReason.KILLED);
    return true;
  }
  public boolean isAlive() { return super.isAlive() && health > 0; }
  public boolean isPickable() { return !isRemoved(); }
  public void setYBodyRot(float yaw) {}
  public void detectEquipmentUpdates() {}
}
