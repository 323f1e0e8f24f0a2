// Stand-in for com.mojang.brigadier.suggestion.Suggestion (Brigadier): one completion text replacing the input from start on. Not the real code.
package com.mojang.brigadier.suggestion;

public record Suggestion(int start, String text) {
    public String getText() { return text; }
}
