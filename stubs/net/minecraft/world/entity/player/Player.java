// Stand-in for Minecraft's player.
package net.minecraft.world.entity.player;
import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.*;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
public abstract class Player extends LivingEntity {
  public int takeXpDelay, totalExperience;
  public FishingHook fishing;
  private final GameProfile gameProfile;
  private final Inventory inventory = new Inventory(this);
  private final ItemCooldowns cooldowns = new ItemCooldowns();
  private boolean shiftKeyDown;
  protected Player(ServerLevel level, GameProfile profile) {
    super(level);
    gameProfile = profile;
    uuid = profile.id();
  }
  public GameProfile getGameProfile() { return gameProfile; }
  public Inventory getInventory() { return inventory; }
  public ItemCooldowns getCooldowns() { return cooldowns; }
  public ItemStack getMainHandItem() { return inventory.getSelectedItem(); }
  public boolean isShiftKeyDown() { return shiftKeyDown; }
  public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
  public double blockInteractionRange() { return 4.5; }
  public double entityInteractionRange() { return 3; }
  /**
   * The delay is fixed at 12.5 ticks; Minecraft derives it from attack speed.
   */
  public float getAttackStrengthScale(float partialTick) { return Math.min(1, (attackStrengthTicker + partialTick) / 12.5F); }
  public void resetAttackStrengthTicker() { attackStrengthTicker = 0; }
  public void attack(Entity target) {
    // Damage is the held item's power alone, unscaled by attack strength, unlike Minecraft.
    if (target instanceof LivingEntity living) living.hurtServer(level(), new DamageSource(this), getMainHandItem().getItem().power());
  }
  /**
   * Only the total grows; Minecraft also updates level and progress.
   */
  public void giveExperiencePoints(int points) { totalExperience += points; }
  public void sendSystemMessage(Component message) { System.out.println("[" + gameProfile.name() + "] " + message.getString()); }
  public InteractionResult interactOn(Entity target, InteractionHand hand) {
    var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target));
    return event.isCanceled() ? event.getCancellationResult() : InteractionResult.PASS;
  }
}
