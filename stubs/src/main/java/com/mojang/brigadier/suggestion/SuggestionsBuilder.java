// Stand-in for com.mojang.brigadier.suggestion.SuggestionsBuilder (Brigadier): collects completions for the text after start. Not the real code.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final List<Suggestion> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    public String getRemaining() { return input.substring(start); }
    public String getRemainingLowerCase() { return getRemaining().toLowerCase(Locale.ROOT); }
    public Suggestions build() { return Suggestions.create(input, result); }
    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }

    public SuggestionsBuilder suggest(String text) {
        // A suggestion keeps only its start, while Brigadier's keeps a range from start to the end
        // of the input.
        if (!text.equals(getRemaining())) result.add(new Suggestion(start, text));
        return this;
    }
}
