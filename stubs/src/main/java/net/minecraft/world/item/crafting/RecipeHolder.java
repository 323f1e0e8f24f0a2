// Stand-in for net.minecraft.world.item.crafting.RecipeHolder (Minecraft): a recipe with its id. Not the real code.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public record RecipeHolder<T extends Recipe<?>>(ResourceLocation id, T value) {}
