// Stand-in for Minecraft's items, by id.
package net.minecraft.world.item;
import java.util.*;
import net.neoforged.neoforge.common.ItemAbilities;
public final class Items {
  private static final Map<String, Item> BY_ID = new HashMap<>();
  public static final Item AIR = add("air", "", 1), COD = add("cod", "", 1), CLOCK = add("clock", "", 1);
  public static final Item IRON_BLOCK = add("iron_block", "", 1), PLAYER_HEAD = add("player_head", "", 1);
  public static final Item FISHING_ROD = add("fishing_rod", ItemAbilities.FISHING_ROD_CAST, 1);
  public static final Item IRON_PICKAXE = add("iron_pickaxe", "pickaxes", 6);
  public static final Item IRON_SWORD = add("iron_sword", "swords", 6);
  private static Item add(String id, String kind, float power) {
    Item item = new Item("minecraft:" + id, kind, power);
    BY_ID.put(item.id(), item);
    return item;
  }
  public static Item byId(String id) { return BY_ID.get(id); }
}
