// Stand-in for Minecraft's server player.
package net.minecraft.server.level;
import com.mojang.authlib.GameProfile;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.phys.Vec2;
public class ServerPlayer extends Player {
  public final MinecraftServer server;
  public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
  /**
   * Null when no menu is open; Minecraft keeps the inventory menu here instead.
   */
  public AbstractContainerMenu containerMenu;
  private int menuCounter;
  public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
    super(level, profile);
    this.server = server;
  }
  public Component getTabListDisplayName() { return null; }
  public CommandSourceStack createCommandSourceStack() {
    // Any operator gets level 4; Minecraft uses the op entry's own level.
    int permission = server.getPlayerList().isOp(getGameProfile()) ? 4 : 0;
    return new CommandSourceStack(server, level(), position(), new Vec2(getXRot(), getYRot()), permission, this);
  }
  public void openMenu(MenuProvider provider) {
    closeContainer();
    containerMenu = provider.createMenu(++menuCounter, getInventory(), this);
  }
  public void closeContainer() {
    if (containerMenu != null) containerMenu.removed(this);
    containerMenu = null;
  }
}
