// Stand-in for NeoForge's server tick events.
package net.neoforged.neoforge.event.tick;
import net.minecraft.server.MinecraftServer;
public final class ServerTickEvent {
  public record Post(MinecraftServer getServer) {}
}
