// Stand-in for NeoForge's deferred register.
package net.neoforged.neoforge.registries;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.IEventBus;
public final class DeferredRegister<T> {
  private final Map<String, Supplier<? extends T>> factories = new LinkedHashMap<>();
  private final Map<String, T> values = new HashMap<>();
  public static <T> DeferredRegister<T> create(ResourceKey<T> registry, String namespace) { return new DeferredRegister<>(); }
  @SuppressWarnings("unchecked")
  public <I extends T> Supplier<I> register(String name, Supplier<I> factory) {
    factories.put(name, factory);
    // Gives null until register(bus) runs; NeoForge's holder throws when read before registration.
    return () -> (I) values.get(name);
  }
  public void register(IEventBus bus) { factories.forEach((name, factory) -> values.put(name, factory.get())); }
}
