// Stand-in for Minecraft's scoreboard team: its name prefix and collision rule.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;

public class PlayerTeam extends Team {
    private final String name;
    private Component playerPrefix = Component.literal("");
    private CollisionRule collisionRule = CollisionRule.ALWAYS;

    public PlayerTeam(String name) { this.name = name; }

    public String getName() { return name; }

    public Component getPlayerPrefix() { return playerPrefix; }

    public void setPlayerPrefix(Component prefix) { playerPrefix = prefix; }

    public void setCollisionRule(CollisionRule rule) { collisionRule = rule; }
}
