// Stand-in for com.mojang.brigadier.suggestion.Suggestions (Brigadier): a sorted list of completions. Not the real code.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private final List<Suggestion> suggestions;
    public Suggestions(List<Suggestion> suggestions) { this.suggestions = suggestions; }
    public List<Suggestion> getList() { return suggestions; }
    public static CompletableFuture<Suggestions> empty() { return CompletableFuture.completedFuture(new Suggestions(List.of())); }

    public static Suggestions create(String command, Collection<Suggestion> suggestions) {
        // Starts stay as given here; Brigadier widens all suggestions to one shared range before
        // removing duplicates.
        List<Suggestion> sorted = new ArrayList<>(new LinkedHashSet<>(suggestions));
        sorted.sort((a, b) -> a.text().compareToIgnoreCase(b.text()));
        return new Suggestions(sorted);
    }

    @Override public String toString() { return "Suggestions" + suggestions; }
}
