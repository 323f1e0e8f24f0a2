// Stand-in for EMI's WidgetHolder (EMI): where a recipe page adds its widgets. Not the real code.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.render.EmiTexture;
import dev.emi.emi.api.stack.EmiIngredient;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public interface WidgetHolder {
    <T extends Widget> T add(T widget);

    default SlotWidget addSlot(EmiIngredient stack, int x, int y) { return add(new SlotWidget(stack, x, y)); }

    default Widget addTexture(EmiTexture texture, int x, int y) {
        return add(new Widget() {
            @Override
            public void render(GuiGraphics draw, int mouseX, int mouseY, float delta) { texture.render(draw, x, y, delta); }
        });
    }

    default TextWidget addText(Component text, int x, int y, int color, boolean shadow) { return add(new TextWidget(text, x, y, color, shadow)); }
}
