// Stand-in for Minecraft's item cooldowns.
package net.minecraft.world.item;
public class ItemCooldowns {
  /**
   * Empty here, unlike Minecraft, which counts cooldowns down.
   */
  public void tick() {}
}
