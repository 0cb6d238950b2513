// Stand-in for Minecraft's anvil menu: two inputs, a result named by the text typed above them.
package net.minecraft.world.inventory;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class AnvilMenu extends AbstractContainerMenu {
    protected final Container inputSlots = new SimpleContainer(2), resultSlots = new SimpleContainer(1);
    private String itemName = "";

    public AnvilMenu(int containerId, Inventory inventory) {
        super(MenuType.ANVIL, containerId);
        addSlot(new Slot(inputSlots, 0, 27, 47));
        addSlot(new Slot(inputSlots, 1, 76, 47));
        addSlot(new Slot(resultSlots, 0, 134, 47) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }

            @Override public boolean mayPickup(Player player) { return AnvilMenu.this.mayPickup(player, hasItem()); }

            @Override public void onTake(Player player, ItemStack stack) { AnvilMenu.this.onTake(player, stack); }
        });
        addStandardInventorySlots(inventory, 8, 84);
    }

    public boolean setItemName(String name) {
        itemName = name;
        createResult();
        return true;
    }

    public void createResult() {
        ItemStack result = inputSlots.getItem(0).copy();
        if (!result.isEmpty()) result.set(DataComponents.CUSTOM_NAME, Component.literal(itemName));
        resultSlots.setItem(0, result);
    }

    protected boolean mayPickup(Player player, boolean hasStack) { return hasStack; }

    protected void onTake(Player player, ItemStack stack) { inputSlots.setItem(0, ItemStack.EMPTY); }

    @Override public boolean stillValid(Player player) { return true; }

    /** The inputs go back to the player. */
    @Override public void removed(Player player) {
        super.removed(player);
        for (int slot = 0; slot < 2; slot++) if (!inputSlots.getItem(slot).isEmpty()) player.getInventory().add(inputSlots.getItem(slot));
    }
}
