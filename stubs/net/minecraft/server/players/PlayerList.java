// Stand-in for Minecraft's player list.
package net.minecraft.server.players;
import com.mojang.authlib.GameProfile;
import java.util.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
public class PlayerList {
  public final List<ServerPlayer> players = new ArrayList<>();
  private final Map<UUID, ServerPlayer> playersByUUID = new HashMap<>();
  private final Set<UUID> ops = new HashSet<>();
  public List<ServerPlayer> getPlayers() { return players; }
  public Map<UUID, ServerPlayer> getPlayersByUUID() { return playersByUUID; }
  public ServerPlayer getPlayer(UUID id) { return playersByUUID.get(id); }
  public ServerPlayer getPlayerByName(String name) {
    return players.stream().filter(p -> p.getGameProfile().name().equalsIgnoreCase(name)).findFirst().orElse(null);
  }
  /**
   * Sends nothing, unlike Minecraft, which sends the packet to every player.
   */
  public void broadcastAll(Object packet) {}
  public void placeNewPlayer(ServerPlayer player) {
    players.add(player);
    playersByUUID.put(player.getUUID(), player);
    player.level().addNewPlayer(player);
    NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
  }
  /**
   * Posts no logged-out event; NeoForge posts one when a player leaves.
   */
  public void remove(ServerPlayer player) {
    player.level().removePlayerImmediately(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
    players.remove(player);
    playersByUUID.remove(player.getUUID());
  }
  public void op(GameProfile profile) { ops.add(profile.id()); }
  public boolean isOp(GameProfile profile) { return ops.contains(profile.id()); }
}
