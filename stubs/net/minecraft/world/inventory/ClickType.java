// Stand-in for Minecraft's click kinds.
package net.minecraft.world.inventory;
public enum ClickType { PICKUP }
