// Stand-in for EMI's EmiRecipeCategory (EMI): a category with id and icon. Not the real code.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.render.EmiRenderable;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class EmiRecipeCategory {
    public ResourceLocation id;
    public EmiRenderable icon;

    public EmiRecipeCategory(ResourceLocation id, EmiRenderable icon) {
        this.id = id;
        this.icon = icon;
    }

    public ResourceLocation getId() { return id; }

    public Component getName() { return Component.translatable("emi.category." + id.getNamespace() + "." + id.getPath()); }
}
