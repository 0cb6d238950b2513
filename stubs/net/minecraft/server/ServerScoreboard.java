// Stand-in for Minecraft's scoreboard.
package net.minecraft.server;
import java.util.*;
import net.minecraft.world.scores.PlayerTeam;
public class ServerScoreboard {
  private final Map<String, PlayerTeam> teams = new HashMap<>(), teamsByPlayer = new HashMap<>();
  public PlayerTeam getPlayerTeam(String name) { return teams.get(name); }
  public PlayerTeam addPlayerTeam(String name) {
    PlayerTeam team = new PlayerTeam(name);
    teams.put(name, team);
    return team;
  }
  public void removePlayerTeam(PlayerTeam team) {
    teams.remove(team.getName());
    teamsByPlayer.values().removeIf(team::equals);
  }
  public PlayerTeam getPlayersTeam(String player) { return teamsByPlayer.get(player); }
  public boolean addPlayerToTeam(String player, PlayerTeam team) {
    // Only the lookup changes; Minecraft also updates both teams' member lists.
    teamsByPlayer.put(player, team);
    return true;
  }
}
