// Stand-in for Minecraft's anvil menu.
package net.minecraft.world.inventory;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;
public class AnvilMenu extends AbstractContainerMenu {
  protected final SimpleContainer inputSlots = new SimpleContainer(1), resultSlots = new SimpleContainer(1);
  public AnvilMenu(int containerId, Inventory inventory) {
    super(MenuType.ANVIL, containerId);
    addSlot(new Slot(inputSlots, 0, 27, 47));
    addSlot(new Slot(resultSlots, 0, 134, 47) {
      public boolean mayPlace(ItemStack stack) { return false; }
      public boolean mayPickup(Player player) { return AnvilMenu.this.mayPickup(player, hasItem()); }
      public void onTake(Player player, ItemStack stack) { AnvilMenu.this.onTake(player, stack); }
    });
    addStandardInventorySlots(inventory, 8, 84);
  }
  /**
   * The name is ignored; Minecraft applies it to the result.
   */
  public boolean setItemName(String name) {
    createResult();
    return true;
  }
  /**
   * Copies the input unchanged; Minecraft also renames, repairs and charges levels.
   */
  public void createResult() { resultSlots.setItem(0, inputSlots.getItem(0).copy()); }
  protected boolean mayPickup(Player player, boolean hasStack) { return hasStack; }
  protected void onTake(Player player, ItemStack stack) { inputSlots.setItem(0, ItemStack.EMPTY); }
  public boolean stillValid(Player player) { return true; }
  public void removed(Player player) {
    super.removed(player);
    if (!inputSlots.getItem(0).isEmpty()) player.getInventory().add(inputSlots.getItem(0));
  }
}
