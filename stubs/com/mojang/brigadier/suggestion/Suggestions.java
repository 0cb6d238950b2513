// Stand-in for brigadier's suggestions.
package com.mojang.brigadier.suggestion;
import java.util.List;
public record Suggestions(List<String> list) {}
