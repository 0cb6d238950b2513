// Stand-in for Minecraft's world.
package net.minecraft.server.level;
import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;
public class ServerLevel {
  private final MinecraftServer server;
  private final ResourceKey<ServerLevel> dimension;
  private final ServerChunkCache chunkSource = new ServerChunkCache();
  private final Map<BlockPos, BlockState> blocks = new HashMap<>();
  private final List<Entity> entities = new ArrayList<>();
  public ServerLevel(MinecraftServer server, ResourceKey<ServerLevel> dimension) {
    this.server = server;
    this.dimension = dimension;
  }
  public MinecraftServer getServer() { return server; }
  public ResourceKey<ServerLevel> dimension() { return dimension; }
  public ServerChunkCache getChunkSource() { return chunkSource; }
  public void getChunk(BlockPos pos) {}
  /**
   * Fixed here; Minecraft takes it from the dimension type.
   */
  public int getMaxY() { return 319; }
  public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, BlockState.AIR); }
  public void setBlock(BlockPos pos, BlockState state) { blocks.put(pos, state); }
  /**
   * Always allowed; Minecraft checks spawn protection and the world border.
   */
  public boolean mayInteract(Player player, BlockPos pos) { return true; }
  public boolean noCollision(Entity entity, AABB box) {
    // Every non-air block counts as a full cube and entities are ignored, unlike Minecraft.
    return blocks.entrySet().stream().noneMatch(b -> !b.getValue().isAir() && new AABB(b.getKey()).intersects(box));
  }
  /**
   * Block shapes, fluids and the context's modes are ignored; any non-air block is a full cube.
   */
  public BlockHitResult clip(ClipContext context) {
    Vec3 from = context.getFrom();
    BlockHitResult best = new BlockHitResult(context.getTo(), null, null);
    for (var block : blocks.entrySet()) {
      if (block.getValue().isAir()) continue;
      BlockPos pos = block.getKey();
      Vec3 hit = new AABB(pos).clip(from, context.getTo()).orElse(null);
      if (hit == null || from.distanceToSqr(hit) >= from.distanceToSqr(best.getLocation())) continue;
      double dx = hit.x - pos.getX() - 0.5, dy = hit.y - pos.getY() - 0.5, dz = hit.z - pos.getZ() - 0.5;
      double ax = Math.abs(dx), ay = Math.abs(dy), az = Math.abs(dz);
      Direction face = ax >= ay && ax >= az ? (dx < 0 ? Direction.WEST : Direction.EAST)
          : ay >= az ? (dy < 0 ? Direction.DOWN : Direction.UP) : (dz < 0 ? Direction.NORTH : Direction.SOUTH);
      best = new BlockHitResult(hit, face, pos);
    }
    return best;
  }
  public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
    return getEntitiesOfClass(Entity.class, box, e -> e != except && filter.test(e));
  }
  public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
    return entities.stream().filter(e -> !e.isRemoved() && type.isInstance(e) && e.getBoundingBox().intersects(box))
        .map(type::cast).filter(filter).toList();
  }
  public Entity getEntity(UUID id) {
    return entities.stream().filter(e -> !e.isRemoved() && e.getUUID().equals(id)).findFirst().orElse(null);
  }
  public boolean addFreshEntity(Entity entity) {
    if (getEntity(entity.getUUID()) != null) return false;
    entities.add(entity);
    return true;
  }
  public void addNewPlayer(ServerPlayer player) { addFreshEntity(player); }
  public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) {
    player.setRemoved(reason);
    entities.remove(player);
  }
  public void tick() {
    for (Entity entity : List.copyOf(entities)) if (!entity.isRemoved()) entity.tick();
    entities.removeIf(Entity::isRemoved);
  }
}
