// Stand-in for Minecraft's Button (client, AbstractWidget folded in): a clickable labelled box. Not the real code.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button {
    private final int x, y, width, height;
    private final OnPress onPress;
    private Component message;
    private Tooltip tooltip;
    public boolean active = true, visible = true;

    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }

    public void setMessage(Component message) { this.message = message; }

    public boolean isMouseOver(double mx, double my) { return visible && mx >= x && my >= y && mx < x + width && my < y + height; }

    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        boolean hovered = isMouseOver(mouseX, mouseY);
        g.fill(x, y, x + width, y + height, 0xFF000000);
        g.fill(x + 1, y + 1, x + width - 1, y + height - 1, !active ? 0xFF404040 : hovered ? 0xFF7A7AA8 : 0xFF6F6F6F);
        g.drawCenteredString(Minecraft.getInstance().font, message, x + width / 2, y + (height - 8) / 2, active ? 0xFFFFFF : 0xA0A0A0);
        if (hovered && tooltip != null && Minecraft.getInstance().screen != null) Minecraft.getInstance().screen.setTooltipForNextRenderPass(tooltip.message());
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (!active || button != 0 || !isMouseOver(mouseX, mouseY)) return false;
        onPress.onPress(this);
        return true;
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private Tooltip tooltip;
        private int x, y, w = 150, h = 20;

        public Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            w = width;
            h = height;
            return this;
        }

        public Builder tooltip(Tooltip tooltip) { this.tooltip = tooltip; return this; }

        public Button build() {
            Button b = new Button(x, y, w, h, message, onPress);
            b.tooltip = tooltip;
            return b;
        }
    }
}
