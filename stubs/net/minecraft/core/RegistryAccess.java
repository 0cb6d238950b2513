// Stand-in for Minecraft's registries.
package net.minecraft.core;
import com.mojang.serialization.DynamicOps;
public final class RegistryAccess {
  /**
   * Returns ops unchanged; Minecraft wraps them in registry-aware ops.
   */
  public <T> DynamicOps<T> createSerializationContext(DynamicOps<T> ops) { return ops; }
}
