// Stand-in for Minecraft's axis-aligned box.
package net.minecraft.world.phys;
import java.util.Optional;
import net.minecraft.core.BlockPos;
public record AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
  public AABB(BlockPos pos) { this(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1); }
  public AABB move(double x, double y, double z) { return new AABB(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z); }
  public AABB inflate(double x, double y, double z) { return new AABB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z); }
  public AABB inflate(double amount) { return inflate(amount, amount, amount); }
  public AABB expandTowards(Vec3 v) {
    return new AABB(minX + Math.min(0, v.x), minY + Math.min(0, v.y), minZ + Math.min(0, v.z), maxX + Math.max(0, v.x), maxY + Math.max(0, v.y), maxZ + Math.max(0, v.z));
  }
  public boolean intersects(AABB o) {
    return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ;
  }
  public Optional<Vec3> clip(Vec3 from, Vec3 to) {
    double[] low = {minX, minY, minZ}, high = {maxX, maxY, maxZ}, start = {from.x, from.y, from.z};
    double[] delta = {to.x - from.x, to.y - from.y, to.z - from.z};
    double enter = 0, exit = 1;
    for (int i = 0; i < 3; i++) {
      if (delta[i] == 0) {
        if (start[i] < low[i] || start[i] > high[i]) return Optional.empty();
        continue;
      }
      double a = (low[i] - start[i]) / delta[i], b = (high[i] - start[i]) / delta[i];
      enter = Math.max(enter, Math.min(a, b));
      exit = Math.min(exit, Math.max(a, b));
    }
    return enter <= exit ? Optional.of(from.add(to.subtract(from).scale(enter))) : Optional.empty();
  }
}
