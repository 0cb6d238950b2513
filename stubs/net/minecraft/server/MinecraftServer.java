// Stand-in for a NeoForge dedicated server: the mods named on its command line, console commands from standard input.
package net.minecraft.server;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.*;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.*;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.*;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
public class MinecraftServer {
  private final Path worldFolder;
  private final ServerLevel overworld = new ServerLevel(this, new ResourceKey<>("minecraft:overworld"));
  private final PlayerList playerList = new PlayerList();
  private final ServerScoreboard scoreboard = new ServerScoreboard();
  private final RegistryAccess registryAccess = new RegistryAccess();
  private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
  private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
  private volatile boolean running = true;
  public MinecraftServer(Path worldFolder, String... modClasses) throws ReflectiveOperationException {
    this.worldFolder = worldFolder;
    NeoForge.EVENT_BUS = new IEventBus();
    IEventBus modBus = new IEventBus();
    for (String mod : modClasses) Class.forName(mod).getConstructor(IEventBus.class).newInstance(modBus);
    NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    // Only the started event is posted; NeoForge also posts about-to-start and starting events
    // before it.
    NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
  }
  public ServerLevel overworld() { return overworld; }
  /**
   * Only the overworld exists here; Minecraft also lists the Nether, the End and any other
   * dimensions.
   */
  public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }
  public PlayerList getPlayerList() { return playerList; }
  public ServerScoreboard getScoreboard() { return scoreboard; }
  public RegistryAccess registryAccess() { return registryAccess; }
  public Path getWorldPath(LevelResource resource) { return worldFolder.resolve(resource.id()); }
  public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }
  public CommandSourceStack createCommandSourceStack() {
    return new CommandSourceStack(this, overworld, new Vec3(0, 64, 0), new Vec2(0, 0), 4, null);
  }
  public void execute(Runnable task) { tasks.add(task); }
  public int runCommand(String line, CommandSourceStack source) {
    try {
      return dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, source);
    } catch (CommandSyntaxException e) {
      source.sendFailure(Component.literal(e.getMessage()));
      return 0;
    }
  }
  public void tick() {
    for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    overworld.tick();
    for (ServerPlayer player : List.copyOf(playerList.getPlayers()))
      if (player.containerMenu != null && !player.containerMenu.stillValid(player)) player.closeContainer();
    // Only the post-tick event is posted; NeoForge also posts a pre-tick event before the world
    // ticks.
    NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
  }
  /**
   * Only the stopping event is posted; NeoForge also posts a stopped event afterwards.
   */
  public void stop() { NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this)); }
  public static void main(String[] args) throws Exception {
    MinecraftServer server = new MinecraftServer(Path.of(args[0]), Arrays.copyOfRange(args, 1, args.length));
    Thread console = new Thread(() -> {
      for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) {
        String line = in.nextLine().trim();
        if (line.equals("stop")) break;
        if (!line.isEmpty()) server.execute(() -> server.runCommand(line, server.createCommandSourceStack()));
      }
      server.execute(() -> server.running = false);
    });
    console.setDaemon(true);
    console.start();
    while (server.running) {
      long start = System.nanoTime();
      server.tick();
      Thread.sleep(Math.max(0, 50 - (System.nanoTime() - start) / 1_000_000));
    }
    server.stop();
  }
}
