// Stand-in for Minecraft's scoreboard team.
package net.minecraft.world.scores;
import net.minecraft.network.chat.Component;
public class PlayerTeam extends Team {
  private final String name;
  private Component playerPrefix = Component.literal("");
  public PlayerTeam(String name) { this.name = name; }
  public String getName() { return name; }
  public Component getPlayerPrefix() { return playerPrefix; }
  public void setPlayerPrefix(Component prefix) { playerPrefix = prefix; }
  /**
   * Does nothing here; Minecraft stores the rule on the team.
   */
  public void setCollisionRule(CollisionRule rule) {}
}
