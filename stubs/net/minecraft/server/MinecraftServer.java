// Stand-in for a dedicated Minecraft server with NeoForge: one overworld and a world folder; it constructs the
// mods named on its command line, ticks 20 times a second and runs each line of standard input as a console command.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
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

    /** Loads the mods as the loader does for @Mod, on a new game bus, then starts. */
    public MinecraftServer(Path worldFolder, String... modClasses) throws ReflectiveOperationException {
        this.worldFolder = worldFolder;
        NeoForge.EVENT_BUS = new IEventBus();
        IEventBus modBus = new IEventBus();
        for (String mod : modClasses) Class.forName(mod).getConstructor(IEventBus.class).newInstance(modBus);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public ServerLevel overworld() { return overworld; }

    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }

    public PlayerList getPlayerList() { return playerList; }

    public ServerScoreboard getScoreboard() { return scoreboard; }

    public RegistryAccess registryAccess() { return registryAccess; }

    public Path getWorldPath(LevelResource resource) { return worldFolder.resolve(resource.id()); }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, overworld, new Vec3(0, 64, 0), new Vec2(0, 0), 4, null);
    }

    /** Queues a task for the server thread. */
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
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void stop() { NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this)); }

    /** Arguments: the world folder, then the mod classes. */
    public static void main(String[] args) throws Exception {
        MinecraftServer server = new MinecraftServer(Path.of(args[0]), Arrays.copyOfRange(args, 1, args.length));
        Thread console = new Thread(() -> {
            try (var in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
                    String command = line.trim();
                    if (!command.isEmpty()) server.execute(() -> server.runCommand(command, server.createCommandSourceStack()));
                }
            } catch (IOException e) {
                e.printStackTrace();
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
