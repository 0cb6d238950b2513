// Stand-in for Minecraft's packet that takes players off the tab list.
package net.minecraft.network.protocol.game;
import java.util.*;
public record ClientboundPlayerInfoRemovePacket(List<UUID> profileIds) {}
