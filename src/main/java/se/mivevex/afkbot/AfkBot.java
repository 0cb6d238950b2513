/*
 * A server-side fake player that stays in place and, on each automation tick, performs the action
 * its settings pick for the kind of item in its main hand: casting and reeling a rod, breaking the
 * block it looks at, or striking the nearest living non-player in reach. In golem mode the player
 * entity is taken out of the world and tab list, and a BotGolemTarget entity is spawned in its
 * place, with a chunk ticket kept around it. automationTick drives everything, and its actionTicks
 * counter is the clock for every periodic step. The mining fields are shared by mine and
 * cancelMining, and a change of aim, action or mode aborts the break in progress. shutdown is
 * one-way, because nothing shown sets active back to true.
 */
package se.mivevex.afkbot;

import com.mojang.authlib.GameProfile;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSwingAnimationPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.util.FakePlayer;

public final class AfkBot extends FakePlayer {

    public final BotSettings settings;
    /**
     * Returned by getGameProfile in place of the profile given at construction; setting it to null
     * falls back to the superclass profile.
     */
    private GameProfile skinProfile;

    /**
     * The mining fields are set together when a break starts; mining is null whenever no break is
     * in progress.
     */
    private BlockPos mining;
    private Direction miningFace;
    private ItemStack miningTool = ItemStack.EMPTY;
    private BlockState miningState;
    private float miningProgress;

    /**
     * Counts automation ticks while active and is used with modulo as a clock: every 2nd tick for
     * attacks, every 5th for mining swings, every 20th for casts and golem upkeep.
     */
    private int actionTicks;
    /**
     * Ticks since the last rod use; reaching 1200 forces a reel-in.
     */
    private int fishingTicks;
    private boolean active = true;
    private BotGolemTarget golemTarget;

    public long nextSkinRequest;
    String previousTeam;

    /**
     * aim calls cancelMining here, but mining is still null, so it only resets the progress
     * fields.
     */
    public AfkBot(ServerLevel world, GameProfile profile, String id, double x, double y, double z, float yaw, float pitch) {
        super(world, profile);
        settings = new BotSettings(id);
        skinProfile = profile;
        setPos(x, y, z);
        aim(yaw, pitch);
        setNoGravity(true);
        setPermanentlyInvulnerable(true);
        gameMode.changeGameModeForPlayer(GameType.SURVIVAL);
    }

    @Override
    public GameProfile getGameProfile() {
        return skinProfile == null ? super.getGameProfile() : skinProfile;
    }

    public void skinProfile(GameProfile p) {
        skinProfile = p;
    }

    @Override
    public Component getTabListDisplayName() {
        // settings is assigned only after super returns, so a call made during superclass
        // construction would see null and fall back.
        return settings == null ? super.getTabListDisplayName() : Component.literal(settings.displayName());
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    public boolean active() {
        return active && !isRemoved();
    }

    public void aim(float yaw, float pitch) {
        cancelMining();
        setYRot(yaw);
        setXRot(pitch);
        setYHeadRot(yaw);
    }

    /**
     * Checks run in order, so an item that can cast a rod counts as FISHING_ROD even if it also
     * carries an axe, pickaxe or sword tag.
     */
    public static BotSettings.Tool tool(ItemStack stack) {
        if (stack.isEmpty()) return BotSettings.Tool.EMPTY;
        if (stack.canPerformAction(ItemAbilities.FISHING_ROD_CAST)) return BotSettings.Tool.FISHING_ROD;
        if (stack.is(ItemTags.AXES)) return BotSettings.Tool.AXE;
        if (stack.is(ItemTags.PICKAXES)) return BotSettings.Tool.PICKAXE;
        if (stack.is(ItemTags.SWORDS)) return BotSettings.Tool.SWORD;
        return BotSettings.Tool.OTHER;
    }

    public void automationTick() {
        if (!active()) return;
        actionTicks++;
        updateGolemTarget();
        // In golem mode nothing below runs, so ground checks, cooldowns, XP pickup and the
        // game-mode tick are skipped.
        if (settings.golemMode()) return;

        // Gravity is off, so ground contact is found by testing a box shifted 0.01 down for
        // collisions.
        setOnGround(!level().noCollision(this, getBoundingBox().move(0.0, -0.01, 0.0)));
        detectEquipmentUpdates();
        getCooldowns().tick();
        collectExperience();
        gameMode.tick();

        var action = settings.action(tool(getMainHandItem()));
        // Switching away from an action clears its state, so no half-broken block or stray hook
        // remains.
        if (action != BotSettings.Action.MINE) cancelMining();
        if (action != BotSettings.Action.USE) cancelFishing();

        switch (action) {
            case USE -> fish();
            case MINE -> mine();
            case ATTACK -> attackAhead();
            default -> {
            }
        }
    }

    /**
     * Throws IllegalStateException when the world rejects the entity, so callers must handle that.
     */
    public void attachRepresentation() {
        if (settings.golemMode()) {
            if (!createGolemTarget()) throw new IllegalStateException("Golem entity was rejected");
            return;
        }

        attachPlayer();
    }

    private void attachPlayer() {
        unsetRemoved();
        var world = level();
        // The tab-list entry is sent before the entity is added, so clients know the profile
        // first; if the world rejects the bot, that entry is withdrawn before throwing.
        world.getServer().getPlayerList().broadcastAll(ClientboundPlayerInfoUpdatePacket.createPlayerInitializing(List.of(this)));
        world.addNewPlayer(this);
        if (world.getEntity(getUUID()) != this) {
            world.getServer().getPlayerList().broadcastAll(new ClientboundPlayerInfoRemovePacket(List.of(getUUID())));
            throw new IllegalStateException("Player entity was rejected");
        }
    }

    /**
     * Returns true when already in the requested mode. The new representation is created first, so
     * a failure returns false and leaves the current mode as it is.
     */
    public boolean setGolemMode(boolean golem) {
        if (golem == settings.golemMode()) return true;
        var world = level();
        if (golem) {
            if (!createGolemTarget()) return false;
            cancelMining();
            cancelFishing();
            world.removePlayerImmediately(this, Entity.RemovalReason.CHANGED_DIMENSION);
            // active() checks isRemoved, so the removed flag is cleared to keep the bot ticking
            // while it is out of the world.
            unsetRemoved();
            world.getServer().getPlayerList().broadcastAll(new ClientboundPlayerInfoRemovePacket(List.of(getUUID())));
            settings.golemMode(true);
            return true;
        }

        try {
            attachPlayer();
        } catch (IllegalStateException rejected) {
            return false;
        }
        settings.golemMode(false);
        removeGolemTarget();
        return true;
    }

    private boolean createGolemTarget() {
        var world = level();
        var candidate = new BotGolemTarget(world, this);
        // A rejected candidate is discarded and golemTarget keeps its old value.
        if (!world.addFreshEntity(candidate)) {
            candidate.discard();
            return false;
        }

        golemTarget = candidate;
        keepGolemChunkActive();
        return true;
    }

    private void keepGolemChunkActive() {
        // Radius-3 ticket around the bot's chunk, renewed every 20 action ticks by
        // updateGolemTarget.
        level().getChunkSource().addTicketWithRadius(AfkBots.GOLEM_TICKET.get(), chunkPosition(), 3);
    }

    private void updateGolemTarget() {
        if (!settings.golemMode() || !active()) {
            removeGolemTarget();
            return;
        }

        var world = level();
        // A golem that was removed or is in another level is dropped; a replacement is tried only
        // when actionTicks is a multiple of 20, so retries happen once per 20 ticks.
        if (golemTarget != null && (golemTarget.isRemoved() || golemTarget.level() != world)) removeGolemTarget();
        if (golemTarget == null && actionTicks % 20 == 0) createGolemTarget();
        if (golemTarget != null && actionTicks % 20 == 0) keepGolemChunkActive();
    }

    private void removeGolemTarget() {
        if (golemTarget == null) return;
        golemTarget.discard();
        golemTarget = null;
    }

    /**
     * When the pickup delay reaches zero, orbs in the box widened by 1 sideways and 0.5 vertically
     * are touched, and the loop stops as soon as a touch sets the delay again.
     */
    private void collectExperience() {
        if (takeXpDelay > 0) takeXpDelay--;
        if (takeXpDelay != 0) return;
        var area = getBoundingBox().inflate(1.0, 0.5, 1.0);
        for (var orb : level().getEntitiesOfClass(ExperienceOrb.class, area, e -> !e.isRemoved())) {
            orb.playerTouch(this);
            if (takeXpDelay > 0) break;
        }
    }

    private void fish() {
        fishingTicks++;
        // Restart the lure countdown when the hook is idle
        if (fishing != null && fishing.timeUntilLured < 0 && fishing.timeUntilHooked <= 0 && fishing.nibble <= 0) {
            fishing.timeUntilLured = 1;
        }
        // With no hook out, a cast happens only every 20th action tick; with a hook out, it is
        // reeled in on a bite, a hooked entity, or 1200 ticks of waiting.
        if (fishing == null) {
            if (actionTicks % 20 == 0) useRod();
        } else if (fishing.biting || fishing.getHookedIn() != null || fishingTicks >= 1200) {
            useRod();
        }
    }

    /**
     * Resetting fishingTicks makes the 1200-tick timeout count from the most recent rod use.
     */
    private void useRod() {
        gameMode.useItem(this, level(), getMainHandItem(), InteractionHand.MAIN_HAND);
        animate();
        fishingTicks = 0;
    }

    private void cancelFishing() {
        if (fishing != null) {
            fishing.discard();
            fishing = null;
        }
        fishingTicks = 0;
    }

    /**
     * Ray from the eyes along the look direction against block outlines, ignoring fluids; on a
     * miss the location is the ray's end.
     */
    private BlockHitResult blockAhead(double reach) {
        var eye = getEyePosition();
        return level().clip(new ClipContext(eye, eye.add(getLookAngle().scale(reach)), ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, this));
    }

    private void mine() {
        var hit = blockAhead(Math.min(4.5, blockInteractionRange()));
        if (hit.getType() != HitResult.Type.BLOCK) {
            cancelMining();
            return;
        }

        var pos = hit.getBlockPos();
        var state = level().getBlockState(pos);
        // Blocks with negative destroy speed or positions the bot may not interact with abort any
        // break.
        if (state.getDestroySpeed(level(), pos) < 0.0F || !level().mayInteract(this, pos)) {
            cancelMining();
            return;
        }

        // A new break starts when the position, block state or held stack instance (compared by
        // identity) changes, so replacing the block or the tool resets progress to zero.
        if (!pos.equals(mining) || state != miningState || miningTool != getMainHandItem()) {
            cancelMining();
            mining = pos.immutable();
            miningFace = hit.getDirection();
            miningTool = getMainHandItem();
            miningState = state;
            animate();
            gameMode.handleBlockBreakAction(mining, ServerboundPlayerActionPacket.Action.START_DESTROY_BLOCK, miningFace, level().getMaxY(), 0);
            // When the start leaves no break in progress, mining is cleared so the next tick
            // starts over.
            if (!gameMode.isDestroyingBlock) {
                mining = null;
                return;
            }
        }

        // Progress also accrues on the starting tick: at 0.25 per tick, the totals are 0.25, 0.5,
        // 0.75, 1.0, and STOP is sent on the fourth call.
        miningProgress += state.getDestroyProgress(this, level(), pos);
        if (actionTicks % 5 == 0) animate();
        if (miningProgress >= 1.0F) {
            gameMode.handleBlockBreakAction(mining, ServerboundPlayerActionPacket.Action.STOP_DESTROY_BLOCK, miningFace, level().getMaxY(), 0);
            cancelMining();
        }
    }

    /**
     * ABORT is sent only for a break in progress; the other fields are always reset.
     */
    private void cancelMining() {
        if (mining != null) {
            gameMode.handleBlockBreakAction(mining, ServerboundPlayerActionPacket.Action.ABORT_DESTROY_BLOCK, miningFace, level().getMaxY(), 0);
            mining = null;
        }
        miningProgress = 0.0F;
        miningTool = ItemStack.EMPTY;
        miningState = null;
    }

    private void attackAhead() {
        // The charge ticker is advanced here, and an attack happens only at full charge and on
        // even action ticks.
        attackStrengthTicker++;
        if (getAttackStrengthScale(0.0F) < 1.0F || actionTicks % 2 != 0) return;

        double reach = Math.min(3.0, entityInteractionRange());
        var start = getEyePosition();
        var maxEnd = start.add(getLookAngle().scale(reach));
        var blocked = blockAhead(reach);
        // The closest candidate starts at the first block hit or the ray's end, so mobs behind a
        // wall are never chosen.
        double nearest = start.distanceToSqr(blocked.getLocation());
        LivingEntity target = null;
        for (var entity : level().getEntities(this, getBoundingBox().expandTowards(getLookAngle().scale(reach)).inflate(1.0), e -> e instanceof LivingEntity && !(e instanceof Player) && !(e instanceof BotGolemTarget) && e.isAlive() && e.isPickable())) {
            // Boxes grow by 0.1 so that rays grazing an edge still count as hits.
            var hitPos = entity.getBoundingBox().inflate(0.1).clip(start, maxEnd);
            if (hitPos.isEmpty()) continue;
            double distance = start.distanceToSqr(hitPos.get());
            if (distance >= nearest) continue;
            nearest = distance;
            target = (LivingEntity) entity;
        }

        // The swing and charge reset happen even with no target, so a miss also waits for a full
        // recharge.
        animate();
        if (target != null) attack(target);
        resetAttackStrengthTicker();
    }

    public void shutdown() {
        shutdown(true);
    }

    public void shutdown(boolean dropItems) {
        // Later calls do nothing; items drop only on the first call, and only when dropItems is
        // true.
        if (!active) return;
        active = false;
        settings.cancelSkinRequests();
        removeGolemTarget();
        cancelMining();
        cancelFishing();
        if (dropItems) getInventory().dropAll();
    }

    /**
     * Sent only to players tracking this bot.
     */
    private void animate() {
        level().getChunkSource().sendToTrackingPlayers(this, new ClientboundSwingAnimationPacket(this, InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT));
    }
}
