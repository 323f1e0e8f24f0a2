// Stand-in for EMI's EmiInfoRecipe (EMI): an info page of stacks and text. Not the real code.
package dev.emi.emi.api.recipe;

import dev.emi.emi.api.render.EmiTexture;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class EmiInfoRecipe implements EmiRecipe {
    public static final EmiRecipeCategory INFO = new EmiRecipeCategory(ResourceLocation.fromNamespaceAndPath("emi", "info"), EmiTexture.EMPTY_ARROW);
    private final List<EmiIngredient> stacks;
    public final List<Component> text;
    private final ResourceLocation id;

    public EmiInfoRecipe(List<EmiIngredient> stacks, List<Component> text, ResourceLocation id) {
        this.stacks = stacks;
        this.text = text;
        this.id = id;
    }

    @Override
    public EmiRecipeCategory getCategory() { return INFO; }

    @Override
    public ResourceLocation getId() { return id; }

    @Override
    public List<EmiIngredient> getInputs() { return stacks; }

    @Override
    public List<EmiStack> getOutputs() { return stacks.stream().flatMap(s -> s.getEmiStacks().stream()).toList(); }

    @Override
    public int getDisplayWidth() { return 160; }

    @Override
    public int getDisplayHeight() { return 20 + text.size() * 10; }

    @Override
    public void addWidgets(WidgetHolder widgets) {
        for (int i = 0; i < stacks.size(); i++) widgets.addSlot(stacks.get(i), 1 + i * 18, 1);
        for (int i = 0; i < text.size(); i++) widgets.addText(text.get(i), 0, 20 + i * 10, 0xFF000000, false);
    }
}
