// Stand-in for Minecraft's player inventory.
package net.minecraft.world.entity.player;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
public class Inventory extends SimpleContainer {
  public int selected;
  public Inventory(Player player) {
    super(36);
  }
  public ItemStack getSelectedItem() { return getItem(selected); }
  /**
   * Takes the first empty slot; Minecraft merges into matching stacks first.
   */
  public boolean add(ItemStack stack) {
    for (int slot = 0; slot < getContainerSize(); slot++) {
      if (getItem(slot).isEmpty()) {
        setItem(slot, stack);
        return true;
      }
    }
    return false;
  }
  public void dropAll() {
    for (int slot = 0; slot < getContainerSize(); slot++) setItem(slot, ItemStack.EMPTY);
  }
}
