// Stand-in for EMI's TextWidget (EMI): a line of text on a page. Not the real code.
package dev.emi.emi.api.widget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class TextWidget extends Widget {
    public final Component text;
    private final int x, y, color;
    private final boolean shadow;

    public TextWidget(Component text, int x, int y, int color, boolean shadow) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.color = color;
        this.shadow = shadow;
    }

    @Override
    public void render(GuiGraphics draw, int mouseX, int mouseY, float delta) { draw.drawString(Minecraft.getInstance().font, text, x, y, color, shadow); }
}
