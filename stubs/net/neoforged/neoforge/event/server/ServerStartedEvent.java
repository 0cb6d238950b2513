// Stand-in for NeoForge's event posted once the server has started.
package net.neoforged.neoforge.event.server;
import net.minecraft.server.MinecraftServer;
public record ServerStartedEvent(MinecraftServer getServer) {}
