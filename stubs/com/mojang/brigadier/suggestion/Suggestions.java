// Stand-in for brigadier's suggestions: the completions found.
package com.mojang.brigadier.suggestion;

import java.util.List;

public record Suggestions(List<String> list) {}
