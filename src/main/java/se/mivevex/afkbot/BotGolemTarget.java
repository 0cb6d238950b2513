/*
 * Spawns an iron golem that copies an AfkBot's position, facing and display name every tick, and
 * discards itself once the bot is inactive, leaves golem mode or is in another level. It has no AI
 * or gravity, takes no damage, cannot be pushed or collided with, and is never saved. It stays
 * pickable so that player clicks reach AfkBots.interact, which maps the golem to its owner.
 */
package se.mivevex.afkbot;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.golem.IronGolem;

final class BotGolemTarget extends IronGolem {
    private final AfkBot owner;
    BotGolemTarget(ServerLevel level, AfkBot owner) {
        super(EntityTypes.IRON_GOLEM, level);
        this.owner = owner; setPos(owner.getX(), owner.getY(), owner.getZ());
        setNoAi(true); setNoGravity(true); setSilent(true); setCustomNameVisible(true);
        syncAppearance(); setPersistenceRequired();
    }
    AfkBot owner() { return owner; }
    private void syncAppearance() {
        setPos(owner.getX(), owner.getY(), owner.getZ());
        setYRot(owner.getYRot()); setYHeadRot(owner.getYRot()); setYBodyRot(owner.getYRot());
        setCustomName(Component.literal(owner.settings.displayName()));
    }
    public void tick() {
        if (owner.active() && owner.settings.golemMode() && owner.level() == level()) syncAppearance();
        else discard();
    }
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }
    public boolean isPushable() { return false; }
    @Override public boolean isPickable() { return true; }
    public boolean canBeCollidedWith(Entity other) { return false; }
    /**
     * Always 1.0, so nothing lowers the range at which mobs notice it.
     */
    public double getVisibilityPercent(ServerLevel level, Entity observer) { return 1.0D; }
    public boolean shouldBeSaved() { return false; }
}
