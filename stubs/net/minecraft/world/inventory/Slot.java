// Stand-in for Minecraft's menu slot over a container.
package net.minecraft.world.inventory;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
public class Slot {
  public final SimpleContainer container;
  private final int slot;
  /**
   * x and y are dropped here; Minecraft keeps them as the slot's screen position.
   */
  public Slot(SimpleContainer container, int slot, int x, int y) {
    this.container = container;
    this.slot = slot;
  }
  public ItemStack getItem() { return container.getItem(slot); }
  public boolean hasItem() { return !getItem().isEmpty(); }
  public void set(ItemStack stack) { container.setItem(slot, stack); }
  public boolean mayPlace(ItemStack stack) { return true; }
  public boolean mayPickup(Player player) { return true; }
  public void onTake(Player player, ItemStack stack) {}
}
