// Stand-in for EMI's EmiTexture (EMI): a region of a GUI texture. Not the real code.
package dev.emi.emi.api.render;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public record EmiTexture(ResourceLocation texture, int u, int v, int width, int height) implements EmiRenderable {
    public static final EmiTexture EMPTY_ARROW = new EmiTexture(ResourceLocation.fromNamespaceAndPath("emi", "textures/gui/widgets.png"), 44, 0, 24, 17);

    @Override
    public void render(GuiGraphics draw, int x, int y, float delta) { draw.blit(texture, x, y, u, v, width, height, 256, 256); }
}
