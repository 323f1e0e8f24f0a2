// Stand-in for Minecraft's AbstractContainerScreen (client + NeoForge): draws a menu's panel, slots, labels, item tooltips; slot clicks go to the server. Not the real code.
package net.minecraft.client.gui.screens.inventory;

import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.*;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    protected int imageWidth = 176, imageHeight = 166;
    protected int titleLabelX = 8, titleLabelY = 6, inventoryLabelX = 8, inventoryLabelY = imageHeight - 94;
    protected final T menu;
    protected final Component playerInventoryTitle = Component.translatable("container.inventory");
    protected Slot hoveredSlot;
    protected int leftPos, topPos;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public T getMenu() { return menu; }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        g.pose().pushPose();
        g.pose().translate(leftPos, topPos, 0);
        hoveredSlot = findSlot(mouseX, mouseY);
        for (Slot slot : menu.slots) { if (slot.isActive() && slot.hasItem()) renderSlotContents(g, slot.getItem(), slot, null); }
        if (hoveredSlot != null) g.fill(hoveredSlot.x, hoveredSlot.y, hoveredSlot.x + 16, hoveredSlot.y + 16, 0x80FFFFFF);
        renderLabels(g, mouseX, mouseY);
        ItemStack carried = menu.getCarried();
        g.renderItem(carried, mouseX - leftPos - 8, mouseY - topPos - 8);
        g.renderItemDecorations(font, carried, mouseX - leftPos - 8, mouseY - topPos - 8, null);
        g.pose().popPose();
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(g, mouseX, mouseY, partialTick);
        renderBg(g, partialTick, mouseX, mouseY);
    }

    protected abstract void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY);

    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(font, title, titleLabelX, titleLabelY, 0x404040, false);
        g.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040, false);
    }

    protected void renderSlotContents(GuiGraphics g, ItemStack stack, Slot slot, String countString) {
        g.renderItem(stack, slot.x, slot.y);
        g.renderItemDecorations(font, stack, slot.x, slot.y, countString);
    }

    protected void renderTooltip(GuiGraphics g, int x, int y) {
        if (menu.getCarried().isEmpty() && hoveredSlot != null && hoveredSlot.hasItem()) {
            g.renderComponentTooltip(font, getTooltipFromContainerItem(hoveredSlot.getItem()), x, y);
        }
    }

    protected List<Component> getTooltipFromContainerItem(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.of(minecraft.level), minecraft.player, TooltipFlag.NORMAL);
    }
    private Slot findSlot(double mouseX, double mouseY) {
        double rx = mouseX - leftPos, ry = mouseY - topPos;
        for (Slot s : menu.slots) if (s.isActive() && rx >= s.x - 1 && rx < s.x + 17 && ry >= s.y - 1 && ry < s.y + 17) return s;
        return null;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        Slot slot = findSlot(mouseX, mouseY);
        boolean outside = mouseX < leftPos || mouseY < topPos || mouseX >= leftPos + imageWidth || mouseY >= topPos + imageHeight;
        if (slot == null && !outside) return false;
        slotClicked(slot, slot == null ? -999 : slot.index, button,
                slot != null && hasShiftDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
        return true;
    }

    protected void slotClicked(Slot slot, int slotId, int mouseButton, ClickType type) {
        minecraft.gameMode.handleInventoryMouseClick(menu.containerId, slot == null ? slotId : slot.index, mouseButton, type, minecraft.player);
    }

    @Override
    public void onClose() {
        if (minecraft.player != null) minecraft.player.closeContainer();
        super.onClose();
    }
}
