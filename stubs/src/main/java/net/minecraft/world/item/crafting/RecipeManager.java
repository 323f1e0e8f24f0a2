// Stand-in for net.minecraft.world.item.crafting.RecipeManager (Minecraft): the loaded recipes by id and by type (the stand-in loader decodes data/<ns>/recipe/*.json through Recipe.CODEC and hands them to replaceRecipes). Not the real code.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private Map<ResourceLocation, RecipeHolder<?>> byName = Map.of();
    private Map<RecipeType<?>, List<RecipeHolder<?>>> byType = Map.of();

    /**
     * The registries are not kept, unlike Minecraft's RecipeManager, which stores them.
     */
    public RecipeManager(HolderLookup.Provider registries) {}

    public void replaceRecipes(Iterable<RecipeHolder<?>> recipes) {
        Map<ResourceLocation, RecipeHolder<?>> names = new LinkedHashMap<>();
        Map<RecipeType<?>, List<RecipeHolder<?>>> types = new LinkedHashMap<>();
        for (RecipeHolder<?> r : recipes) {
            if (names.put(r.id(), r) != null) throw new IllegalStateException("Duplicate recipe ignored with ID " + r.id());
            types.computeIfAbsent(r.value().getType(), t -> new ArrayList<>()).add(r);
        }
        this.byName = names;
        this.byType = types;
    }

    @SuppressWarnings("unchecked")
    private <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> byType(RecipeType<T> type) {
        return (List<RecipeHolder<T>>) (List<?>) byType.getOrDefault(type, List.of());
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        if (input.isEmpty()) return Optional.empty();
        for (RecipeHolder<T> r : this.<I, T>byType(type)) if (r.value().matches(input, level)) return Optional.of(r);
        return Optional.empty();
    }

    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        return List.copyOf(this.<I, T>byType(type));
    }

    public Collection<RecipeHolder<?>> getRecipes() { return byName.values(); }
    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) { return Optional.ofNullable(byName.get(id)); }
}
