// Stand-in for Minecraft's container menu: slots, the stack on the cursor and a plain pick-up click.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final MenuType menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    /** The player's main inventory, then the hotbar. */
    protected void addStandardInventorySlots(Container inventory, int x, int y) {
        for (int i = 0; i < 36; i++) addSlot(new Slot(inventory, (i + 9) % 36, x + i % 9 * 18, y + i / 9 * 18));
    }

    public ItemStack getCarried() { return carried; }

    public void setCarried(ItemStack stack) { carried = stack; }

    public abstract boolean stillValid(Player player);

    /** Swaps the cursor's stack with the slot's, where the slot allows it. */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        Slot slot = slots.get(slotId);
        ItemStack taken = slot.getItem();
        if ((!taken.isEmpty() && !slot.mayPickup(player)) || (!carried.isEmpty() && !slot.mayPlace(carried))) return;
        slot.set(carried);
        carried = taken;
        if (!taken.isEmpty()) slot.onTake(player, taken);
    }

    public void removed(Player player) {
        if (!carried.isEmpty()) player.getInventory().add(carried);
        carried = ItemStack.EMPTY;
    }
}
