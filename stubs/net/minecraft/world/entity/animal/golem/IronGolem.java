// Stand-in for Minecraft's iron golem.
package net.minecraft.world.entity.animal.golem;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
public class IronGolem extends LivingEntity {
  public IronGolem(String type, ServerLevel level) { super(level); width = 1.4F; height = 2.7F; health = 100; }
  /**
   * AI and persistence flags are not stored here.
   */
  public void setNoAi(boolean noAi) {}
  public void setPersistenceRequired() {}
}
