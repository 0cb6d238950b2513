// Stand-in for NeoForge's interaction events.
package net.neoforged.neoforge.event.entity.player;
import net.minecraft.world.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
public class PlayerInteractEvent extends PlayerEvent {
  private final InteractionHand hand;
  public PlayerInteractEvent(Player player, InteractionHand hand) { super(player); this.hand = hand; }
  public InteractionHand getHand() { return hand; }
  public static class EntityInteract extends PlayerInteractEvent {
    private final Entity target;
    private boolean canceled;
    private InteractionResult result = InteractionResult.PASS;
    public EntityInteract(Player player, InteractionHand hand, Entity target) { super(player, hand); this.target = target; }
    public Entity getTarget() { return target; }
    public boolean isCanceled() { return canceled; }
    /**
     * Cancelling here does not stop later listeners on this stub's bus, as NeoForge's bus does for
     * those that don't opt in.
     */
    public void setCanceled(boolean canceled) { this.canceled = canceled; }
    public InteractionResult getCancellationResult() { return result; }
    public void setCancellationResult(InteractionResult result) { this.result = result; }
  }
}
