// Stand-in for Minecraft's item: power is its dig speed or damage.
package net.minecraft.world.item;
public record Item(String id, String kind, float power) {}
