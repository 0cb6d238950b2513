// Stand-in for NeoForge's fake player.
package net.neoforged.neoforge.common.util;
import com.mojang.authlib.GameProfile;
import net.minecraft.server.level.*;
public class FakePlayer extends ServerPlayer {
  public FakePlayer(ServerLevel level, GameProfile profile) { super(level.getServer(), level, profile); }
}
