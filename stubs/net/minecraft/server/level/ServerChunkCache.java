// Stand-in for Minecraft's chunk cache: all loaded, no clients.
package net.minecraft.server.level;
import java.util.Objects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
/**
 * Tickets, packets and entity tracking do nothing here, unlike Minecraft.
 */
public class ServerChunkCache {
  public void addTicketWithRadius(TicketType type, ChunkPos pos, int radius) { Objects.requireNonNull(type); }
  public void sendToTrackingPlayers(Entity entity, Object packet) {}
  public void removeEntity(Entity entity) {}
  public void addEntity(Entity entity) {}
}
