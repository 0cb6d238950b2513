// Stand-in for Minecraft's item cooldowns; no item here has one.
package net.minecraft.world.item;

public class ItemCooldowns {
    public void tick() {}
}
