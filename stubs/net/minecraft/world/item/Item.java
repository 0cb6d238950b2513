// Stand-in for Minecraft's item: an id, the tag or ability it has, and its power (dig speed or damage).
package net.minecraft.world.item;

public record Item(String id, String kind, float power) {}
