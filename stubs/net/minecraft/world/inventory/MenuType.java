// Stand-in for Minecraft's menu views.
package net.minecraft.world.inventory;
public enum MenuType { GENERIC_9x5, ANVIL }
