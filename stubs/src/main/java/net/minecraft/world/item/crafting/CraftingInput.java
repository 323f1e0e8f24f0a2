// Stand-in for net.minecraft.world.item.crafting.CraftingInput (Minecraft): a crafting grid (row-major). Not the real code.
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.world.item.ItemStack;

public record CraftingInput(int width, int height, List<ItemStack> items) implements RecipeInput {
    public static CraftingInput of(int width, int height, List<ItemStack> items) { return new CraftingInput(width, height, items); }
    @Override public ItemStack getItem(int index) { return items.get(index); }
    @Override public int size() { return items.size(); }
}
