// Stand-in for brigadier's literal and required-argument builders.
package com.mojang.brigadier.builder;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.*;
import java.util.function.Predicate;
/**
 * This builder is its own tree node, with a null type meaning a literal. Brigadier builds separate
 * CommandNode objects instead.
 */
public class ArgumentBuilder<S> {
  public final String name;
  public final ArgumentType<?> type;
  public final List<ArgumentBuilder<S>> children = new ArrayList<>();
  public Command<S> command;
  public Predicate<S> requirement = source -> true;
  public SuggestionProvider<S> suggestions;
  public ArgumentBuilder(String name, ArgumentType<?> type) { this.name = name; this.type = type; }
  public ArgumentBuilder<S> then(ArgumentBuilder<S> child) { children.add(child); return this; }
  public ArgumentBuilder<S> executes(Command<S> command) { this.command = command; return this; }
  public ArgumentBuilder<S> requires(Predicate<S> requirement) { this.requirement = requirement; return this; }
  public ArgumentBuilder<S> suggests(SuggestionProvider<S> suggestions) { this.suggestions = suggestions; return this; }
}
