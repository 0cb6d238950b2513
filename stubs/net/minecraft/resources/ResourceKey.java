// Stand-in for Minecraft's resource key, such as a dimension's.
package net.minecraft.resources;
public record ResourceKey<T>(String identifier) {}
