// Stand-in for NeoForge's event bus.
package net.neoforged.bus.api;
import java.io.Serializable;
import java.lang.invoke.SerializedLambda;
import java.lang.reflect.Method;
import java.util.*;
import java.util.function.Consumer;
public class IEventBus {
  /** Serializable, so that the event type can be read off the method that a listener names. */
  public interface Listener<T> extends Consumer<T>, Serializable {}
  private final List<Map.Entry<Class<?>, Consumer<Object>>> listeners = new ArrayList<>();
  @SuppressWarnings("unchecked")
  public <T> void addListener(Listener<T> listener) {
    try {
      Method replace = listener.getClass().getDeclaredMethod("writeReplace");
      replace.setAccessible(true);
      String signature = ((SerializedLambda) replace.invoke(listener)).getImplMethodSignature();
      Class<?> type = Class.forName(signature.substring(2, signature.indexOf(';')).replace('/', '.'));
      listeners.add(Map.entry(type, (Consumer<Object>) listener));
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("Listener type unknown", e);
    }
  }
  public <T> T post(T event) {
    // Runs listeners in the order they were added, with no priorities or cancellation checks,
    // unlike NeoForge's bus.
    for (var listener : List.copyOf(listeners)) if (listener.getKey().isInstance(event)) listener.getValue().accept(event);
    return event;
  }
}
