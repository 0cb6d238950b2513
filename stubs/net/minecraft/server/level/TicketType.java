// Stand-in for Minecraft's chunk ticket type.
package net.minecraft.server.level;
public record TicketType(long timeout, int flags) {}
