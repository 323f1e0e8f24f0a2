// Stand-in for net.minecraft.commands.SharedSuggestionProvider (Minecraft): suggestion helpers for ids. Not the real code.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;
import net.minecraft.resources.ResourceLocation;

public interface SharedSuggestionProvider {
    boolean hasPermission(int level);

    /** Ids matching the typed text: the whole id when it has ':', else the namespace (or a minecraft path). */
    static CompletableFuture<Suggestions> suggestResource(Iterable<ResourceLocation> resources, SuggestionsBuilder builder) {
        String input = builder.getRemainingLowerCase();
        for (ResourceLocation id : resources) {
            if (input.indexOf(':') > -1 ? matchesSubStr(input, id.toString())
                    : matchesSubStr(input, id.getNamespace()) || id.getNamespace().equals("minecraft") && matchesSubStr(input, id.getPath())) {
                builder.suggest(id.toString());
            }
        }
        return builder.buildFuture();
    }

    /** True if input starts the text or a part of it after an '_'. */
    static boolean matchesSubStr(String input, String text) {
        for (int i = 0; !text.startsWith(input, i); i++) {
            i = text.indexOf('_', i);
            if (i < 0) return false;
        }
        return true;
    }
}
