// Stand-in for Minecraft's command source.
package net.minecraft.commands;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.*;
public record CommandSourceStack(MinecraftServer getServer, ServerLevel getLevel, Vec3 getPosition, Vec2 getRotation, int permission, Entity getEntity) {
  public boolean hasPermission(int level) { return permission >= level; }
  /**
   * The broadcast flag is ignored; Minecraft would also relay the message to other operators.
   */
  public void sendSuccess(Supplier<Component> message, boolean broadcast) { send(message.get()); }
  public void sendFailure(Component message) { send(message); }
  private void send(Component message) {
    if (getEntity instanceof Player player) player.sendSystemMessage(message);
    else System.out.println(message.getString());
  }
}
