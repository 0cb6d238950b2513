// Stand-in for Minecraft's arm swing packet.
package net.minecraft.network.protocol.game;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.component.SwingAnimation;
public record ClientboundSwingAnimationPacket(Entity entity, InteractionHand hand, SwingAnimation animation) {}
