// Stand-in for Minecraft's registry keys.
package net.minecraft.core.registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.TicketType;
public final class Registries {
  public static final ResourceKey<TicketType> TICKET_TYPE = new ResourceKey<>("minecraft:ticket_type");
}
