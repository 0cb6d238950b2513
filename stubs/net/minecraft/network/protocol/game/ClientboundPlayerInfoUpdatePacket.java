// Stand-in for Minecraft's packet that puts players on the tab list.
package net.minecraft.network.protocol.game;
import java.util.*;
import net.minecraft.server.level.ServerPlayer;
public record ClientboundPlayerInfoUpdatePacket(List<ServerPlayer> entries) {
  public static ClientboundPlayerInfoUpdatePacket createPlayerInitializing(Collection<ServerPlayer> players) {
    return new ClientboundPlayerInfoUpdatePacket(List.copyOf(players));
  }
}
