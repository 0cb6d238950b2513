/*
 * Lets an editor choose the bot's skin by typing a player name in an anvil. A player head in the
 * first input gives the anvil something to rename, and each edit of the name field stores a
 * trimmed copy of the text. The result can be taken only while that copy is a valid player name.
 * Taking it passes the name to the mod and closes the menu, and the head is cleared from both
 * anvil slots on close.
 */
package se.mivevex.afkbot;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * An anvil whose typed name is the player whose skin the bot takes; taking the result applies it.
 */
final class SkinMenu extends AnvilMenu {
    private final AfkBot bot;
    private final AfkBots mod;
    private String name = "";

    static void open(ServerPlayer player, AfkBot bot, AfkBots mod) {
        player.openMenu(new SimpleMenuProvider((id, inventory, p) -> new SkinMenu(id, inventory, bot, mod),
                Component.literal("Skriv spelarnamnet för skinnet")));
    }

    private SkinMenu(int id, Inventory inventory, AfkBot bot, AfkBots mod) {
        super(id, inventory);
        this.bot = bot;
        this.mod = mod;
        inputSlots.setItem(0, new ItemStack(Items.PLAYER_HEAD));
    }

    @Override
    public boolean setItemName(String text) {
        // The trimmed copy is used for the lookup, while the anvil itself still gets the raw text.
        // For example, " Notch " becomes Notch.
        name = text.trim();
        return super.setItemName(text);
    }

    @Override
    protected boolean mayPickup(Player player, boolean hasStack) {
        // The pattern allows 3–16 letters, digits or underscores, so "b-b" and an empty field both
        // block taking the result.
        return hasStack && BotSettings.validPlayerName(name);
    }

    /**
     * The display head never reaches the player: it leaves the cursor before the menu closes.
     */
    @Override
    protected void onTake(Player player, ItemStack stack) {
        setCarried(ItemStack.EMPTY);
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        mod.changeSkin(serverPlayer, bot, name);
        serverPlayer.closeContainer();
    }

    @Override
    public void removed(Player player) {
        // Both slots are emptied before super.removed, which would otherwise hand leftover inputs
        // back to the player.
        inputSlots.setItem(0, ItemStack.EMPTY);
        resultSlots.setItem(0, ItemStack.EMPTY);
        super.removed(player);
    }

    @Override
    public boolean stillValid(Player player) {
        return player instanceof ServerPlayer serverPlayer && mod.canEdit(serverPlayer, bot);
    }

    boolean isFor(AfkBot candidate) {
        return bot == candidate;
    }
}
