// Stand-in for EMI's SlotWidget (EMI): a slot with an ingredient and tooltip lines. Not the real code.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class SlotWidget extends Widget {
    public final EmiIngredient stack;
    public final int x, y;
    public final List<Component> tooltip = new ArrayList<>();
    public EmiRecipe recipe;

    public SlotWidget(EmiIngredient stack, int x, int y) {
        this.stack = stack;
        this.x = x;
        this.y = y;
    }

    public SlotWidget appendTooltip(Component text) { tooltip.add(text); return this; }

    public SlotWidget recipeContext(EmiRecipe recipe) { this.recipe = recipe; return this; }

    @Override
    public void render(GuiGraphics draw, int mouseX, int mouseY, float delta) {
        // A flat grey square stands in for EMI's slot texture, and tooltip lines are never shown.
        draw.fill(x, y, x + 18, y + 18, 0xFF8B8B8B);
        stack.render(draw, x + 1, y + 1, delta);
    }
}
