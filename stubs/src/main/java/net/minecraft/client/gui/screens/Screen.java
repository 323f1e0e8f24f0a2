// Stand-in for Minecraft's Screen (client): a GUI screen with buttons and mouse input. Not the real code.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    public int width, height;
    protected Minecraft minecraft;
    protected Font font;
    private final List<Button> children = new ArrayList<>();
    private Component deferredTooltip;

    protected Screen(Component title) { this.title = title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        children.clear();
        init();
    }

    protected void init() {}

    protected <T extends Button> T addRenderableWidget(T widget) { children.add(widget); return widget; }

    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderBackground(g, mouseX, mouseY, partialTick);
        for (Button b : children) b.render(g, mouseX, mouseY, partialTick);
    }

    public void renderWithTooltip(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        render(g, mouseX, mouseY, partialTick);
        if (deferredTooltip != null) g.renderTooltip(font, deferredTooltip, mouseX, mouseY);
        deferredTooltip = null;
    }

    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) { g.fillGradient(0, 0, width, height, 0xC0101010, 0xD0101010); }

    public void setTooltipForNextRenderPass(Component tooltip) { deferredTooltip = tooltip; }

    public boolean mouseClicked(double mouseX, double mouseY, int button) { return children.stream().anyMatch(c -> c.mouseClicked(mouseX, mouseY, button)); }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }

    // no keyboard here: shift is the client player's sneak key
    public static boolean hasShiftDown() { return Minecraft.getInstance().player != null && Minecraft.getInstance().player.isShiftKeyDown(); }

    public void onClose() { minecraft.setScreen(null); }
}
