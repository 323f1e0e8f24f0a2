// Stand-in for EMI's Widget (EMI): a drawn piece of a recipe page. Not the real code.
package dev.emi.emi.api.widget;

import net.minecraft.client.gui.GuiGraphics;

public abstract class Widget {
    public abstract void render(GuiGraphics draw, int mouseX, int mouseY, float delta);
}
