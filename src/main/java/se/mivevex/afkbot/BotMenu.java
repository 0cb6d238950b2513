/*
 * Shows a bot's inventory and its settings in a five-row chest for a player who may edit the bot.
 * Menu slots 0–35 are the bot's inventory slots 0–35, slots 36–44 are a private row of icons, and
 * the viewer's own inventory follows. Item clicks behave as in any chest. Control clicks change
 * the bot's settings, and most clicks then redraw the icons and ask the mod to save.
 */
package se.mivevex.afkbot;

import java.util.Locale;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * A chest view of the bot's 36 inventory slots, its hotbar first, with the controls in the last row.
 */
final class BotMenu extends AbstractContainerMenu {
    /**
     * These are menu slot numbers. 36 is both the first control and the end of the bot's slots,
     * and 45 ends the controls row.
     */
    private static final int MODE = 36, GOLEM = 37, SKIN = 38, CONTROLS_END = 45;

    private final AfkBot bot;
    private final AfkBots mod;
    private final SimpleContainer controls = new SimpleContainer(9);

    static void open(ServerPlayer player, AfkBot bot, AfkBots mod) {
        player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new BotMenu(id, inventory, bot, mod),
                Component.literal(bot.settings.displayName())));
    }

    private BotMenu(int id, Inventory inventory, AfkBot bot, AfkBots mod) {
        // Five rows of nine give 45 container slots: four rows for the bot's 36 items and one row
        // for the controls.
        super(MenuType.GENERIC_9x5, id);
        this.bot = bot;
        this.mod = mod;
        for (int slot = 0; slot < MODE; slot++)
            addSlot(new Slot(bot.getInventory(), slot, 8 + slot % 9 * 18, 18 + slot / 9 * 18));
        for (int slot = 0; slot < CONTROLS_END - MODE; slot++) addSlot(new Slot(controls, slot, 8 + slot * 18, 90));
        // The viewer's own slots become menu slots 45 onward, below the controls row at y 90.
        addStandardInventorySlots(inventory, 8, 122);
        refresh();
    }

    private void refresh() {
        controls.setItem(0, icon(Items.CLOCK, "Läge: " + bot.settings.mode().name().toLowerCase(Locale.ROOT)));
        controls.setItem(1, icon(Items.IRON_BLOCK, "Iron golem-lockbete: " + (bot.settings.golemMode() ? "på" : "av")));
        controls.setItem(2, icon(Items.PLAYER_HEAD, "Byt skin"));
    }

    private static ItemStack icon(Item item, String name) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        return stack;
    }

    @Override
    public void clicked(int slot, int button, ClickType type, Player player) {
        // Controls can be neither taken nor filled; clicking one acts instead.
        if (slot < MODE || slot >= CONTROLS_END) {
            super.clicked(slot, button, type, player);
        } else if (slot == MODE) {
            BotSettings.Mode[] modes = BotSettings.Mode.values();
            // Modes cycle in declaration order and wrap around. For example, LEFT_CLICK has
            // ordinal 2, and (2 + 1) % 3 = 0 gives IDLE.
            bot.settings.mode(modes[(bot.settings.mode().ordinal() + 1) % modes.length]);
        } else if (slot == GOLEM) {
            // A false return from setGolemMode means the change was refused, and the viewer is
            // sent the refusal text.
            if (!bot.setGolemMode(!bot.settings.golemMode()))
                player.sendSystemMessage(Component.literal(AfkBots.GOLEM_REFUSED));
        } else if (slot == SKIN) {
            if (player instanceof ServerPlayer serverPlayer) SkinMenu.open(serverPlayer, bot, mod);
            // Returns before refresh and checkpoint, because the skin menu replaces this one and
            // no setting has changed yet.
            return;
        }
        // This runs after item moves as well, so an item placed in the bot is saved at once.
        refresh();
        mod.checkpoint();
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu stays open only while the viewer is a server player who passes canEdit for this
        // bot.
        return player instanceof ServerPlayer serverPlayer && mod.canEdit(serverPlayer, bot);
    }

    boolean isFor(AfkBot candidate) {
        return bot == candidate;
    }
}
