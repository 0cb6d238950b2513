// Stand-in for Minecraft's registries; items need none to be written here.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

public final class RegistryAccess {
    public <T> DynamicOps<T> createSerializationContext(DynamicOps<T> ops) { return ops; }
}
