// Stand-in for NeoForge's game event bus; the stand-in server sets a new one at each start.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.IEventBus;

public final class NeoForge {
    public static IEventBus EVENT_BUS = new IEventBus();
}
