// Stand-in for Minecraft's fishing bobber.
package net.minecraft.world.entity.projectile;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
public class FishingHook extends Entity {
  public int timeUntilLured = 40, timeUntilHooked, nibble;
  public boolean biting;
  private final Player owner;
  public FishingHook(Player owner, ServerLevel level) {
    super(level);
    this.owner = owner;
    width = height = 0.25F;
    owner.fishing = this;
  }
  public Entity getHookedIn() { return null; }
  public void tick() {
    if (nibble > 0) {
      if (--nibble == 0) { biting = false; timeUntilLured = -1; }
    } else if (timeUntilHooked > 0) {
      if (--timeUntilHooked == 0) { nibble = 20; biting = true; }
    } else if (timeUntilLured > 0 && --timeUntilLured == 0) timeUntilHooked = 20;
  }
  public int retrieve(ItemStack rod) {
    boolean caught = biting;
    // Puts one cod straight into the owner's inventory, where Minecraft rolls the fishing loot
    // table and spawns the catch in the world.
    if (caught) owner.getInventory().add(new ItemStack(Items.COD));
    discard();
    return caught ? 1 : 0;
  }
  public void discard() {
    super.discard();
    if (owner.fishing == this) owner.fishing = null;
  }
}
