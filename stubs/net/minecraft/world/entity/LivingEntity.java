// Stand-in for Minecraft's living entity: health, damage and the attack charge.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;

public class LivingEntity extends Entity {
    protected float health = 20;
    protected int attackStrengthTicker;
    private boolean invulnerable;
    private float yBodyRot;

    public LivingEntity(ServerLevel level) { super(level); }

    public float getHealth() { return health; }

    public void setPermanentlyInvulnerable(boolean invulnerable) { this.invulnerable = invulnerable; }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (invulnerable || !isAlive()) return false;
        health -= amount;
        if (health <= 0) setRemoved(RemovalReason.KILLED);
        return true;
    }

    @Override public boolean isAlive() { return super.isAlive() && health > 0; }

    @Override public boolean isPickable() { return !isRemoved(); }

    public void setYBodyRot(float yaw) { yBodyRot = yaw; }

    /** Equipment changes are sent to watching clients; there are none here. */
    public void detectEquipmentUpdates() {}
}
