// Stand-in for Minecraft's item stack, with a codec to JSON.
package net.minecraft.world.item;
import com.google.gson.JsonObject;
import com.mojang.serialization.*;
import java.util.*;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.tags.TagKey;
public final class ItemStack {
  public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
  public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>() {
    @SuppressWarnings("unchecked")
    public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
      JsonObject json = new JsonObject();
      if (!stack.isEmpty()) {
        json.addProperty("id", stack.item.id());
        json.addProperty("count", stack.count);
      }
      return new DataResult<>((T) json, null);
    }
    public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
      JsonObject json = (JsonObject) input;
      if (!json.has("id")) return new DataResult<>(EMPTY, null);
      Item item = Items.byId(json.get("id").getAsString());
      if (item == null) return new DataResult<>(null, "Unknown item " + json.get("id"));
      return new DataResult<>(new ItemStack(item, json.get("count").getAsInt()), null);
    }
  };
  private final Item item;
  private final int count;
  private final Map<DataComponentType<?>, Object> components = new HashMap<>();
  public ItemStack(Item item) { this(item, 1); }
  public ItemStack(Item item, int count) {
    this.item = item;
    this.count = count;
  }
  public Item getItem() { return item; }
  public int getCount() { return count; }
  public boolean isEmpty() { return item == Items.AIR || count <= 0; }
  /**
   * Drops components, which Minecraft's copy keeps.
   */
  public ItemStack copy() { return isEmpty() ? EMPTY : new ItemStack(item, count); }
  public boolean is(TagKey<Item> tag) { return item.kind().equals(tag.location()); }
  public boolean canPerformAction(String ability) { return item.kind().equals(ability); }
  public <T> void set(DataComponentType<T> type, T value) { components.put(type, value); }
}
