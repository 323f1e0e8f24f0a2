// Stand-in for EMI's EmiRenderable (EMI): drawn at a position. Not the real code.
package dev.emi.emi.api.render;

import net.minecraft.client.gui.GuiGraphics;

public interface EmiRenderable {
    void render(GuiGraphics draw, int x, int y, float delta);
}
