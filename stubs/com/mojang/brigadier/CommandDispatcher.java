// Stand-in for brigadier's dispatcher.
package com.mojang.brigadier;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.List;
public class CommandDispatcher<S> {
  private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);
  public void register(ArgumentBuilder<S> command) { root.then(command); }
  public int execute(String line, S source) throws CommandSyntaxException {
    CommandContext<S> context = new CommandContext<>(source);
    ArgumentBuilder<S> node = root;
    for (String word : line.trim().split(" +")) node = child(node, word, context);
    if (node.command == null) throw new CommandSyntaxException("Incomplete command: " + line);
    return node.command.run(context);
  }
  public List<String> complete(String line, S source) throws CommandSyntaxException {
    CommandContext<S> context = new CommandContext<>(source);
    String[] words = line.split(" ", -1);
    ArgumentBuilder<S> node = root;
    for (int i = 0; i < words.length - 1; i++) node = child(node, words[i], context);
    SuggestionsBuilder builder = new SuggestionsBuilder(words[words.length - 1]);
    for (ArgumentBuilder<S> next : node.children) {
      if (!next.requirement.test(source)) continue;
      if (next.type == null && next.name.startsWith(builder.getRemaining())) builder.suggest(next.name);
      if (next.type != null && next.suggestions != null) next.suggestions.getSuggestions(context, builder);
    }
    return builder.build().list();
  }
  private ArgumentBuilder<S> child(ArgumentBuilder<S> node, String word, CommandContext<S> context) throws CommandSyntaxException {
    // Takes the first child that fits. Brigadier instead parses every fitting child and keeps the
    // best result.
    for (ArgumentBuilder<S> next : node.children) {
      if (!next.requirement.test(context.getSource()) || (next.type == null && !next.name.equals(word))) continue;
      if (next.type != null) context.arguments.put(next.name, next.type.parse(word));
      return next;
    }
    throw new CommandSyntaxException("Unknown or incomplete command at: " + word);
  }
}
