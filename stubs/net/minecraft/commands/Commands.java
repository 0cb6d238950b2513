// Stand-in for Minecraft's command helpers.
package net.minecraft.commands;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import java.util.function.Predicate;
public final class Commands {
  public static final int LEVEL_GAMEMASTERS = 2;
  public static ArgumentBuilder<CommandSourceStack> literal(String name) { return new ArgumentBuilder<>(name, null); }
  public static ArgumentBuilder<CommandSourceStack> argument(String name, ArgumentType<?> type) { return new ArgumentBuilder<>(name, type); }
  public static Predicate<CommandSourceStack> hasPermission(int level) { return source -> source.hasPermission(level); }
}
