// Stand-in for NeoForge's event posted when the server stops.
package net.neoforged.neoforge.event.server;
import net.minecraft.server.MinecraftServer;
public record ServerStoppingEvent(MinecraftServer getServer) {}
