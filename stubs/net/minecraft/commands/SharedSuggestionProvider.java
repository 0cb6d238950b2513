// Stand-in for Minecraft's suggestion helper.
package net.minecraft.commands;
import com.mojang.brigadier.suggestion.*;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
public interface SharedSuggestionProvider {
  static CompletableFuture<Suggestions> suggest(Iterable<String> values, SuggestionsBuilder builder) {
    String prefix = builder.getRemaining().toLowerCase(Locale.ROOT);
    // Only prefixes match; Minecraft also matches after an underscore.
    for (String value : values) if (value.toLowerCase(Locale.ROOT).startsWith(prefix)) builder.suggest(value);
    return builder.buildFuture();
  }
}
