/*
 * Draws and drives the apiary controller's container screen on the client, reading all state from
 * the ControllerMenu: its big-number values, status, tier and mode flags, plus the block entity's
 * client-side bee rows. Each frame, render refreshes the two button labels and the void switch's
 * visibility, the base screen then calls renderBg and renderLabels, and finally vanilla tooltips
 * are drawn, then this screen's own. The scroll field is shared by renderBeeList, rowAt,
 * mouseScrolled and mouseClicked, so every row index they pass around is absolute, not relative to
 * the viewport. Button presses are sent as menu button ids through the game mode rather than acted
 * on in the screen.
 */
package com.vallevan.colossalapiary.client;

import com.vallevan.colossalapiary.ModContent;
import com.vallevan.colossalapiary.bee.PbBridge;
import com.vallevan.colossalapiary.block.ApiaryControllerBlockEntity;
import com.vallevan.colossalapiary.menu.ControllerMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

import org.jetbrains.annotations.Nullable;

/**
 * The controller GUI: redstone and void mode buttons, a status line, a
 * cycle-progress bar, and a scrollable list of the bees in the hive. Bee rows,
 * empty special slots and the tank get their own tooltips; everything else on
 * hover is vanilla rendering.
 */
public class ControllerScreen extends AbstractContainerScreen<ControllerMenu> {
    // Palette.
    static final int SLOT_EDGE = 0xFF5A4424;
    static final int PANEL = 0xFF2A1F12;
    static final int PANEL_LIGHT = 0xFF3A2C18;
    static final int BORDER = 0xFFE0A526;
    static final int WELL = 0xFF1A130B;
    static final int LABEL = 0xFFF2D488;
    static final int TEXT = 0xFFEDE3CC;
    static final int DIM = 0xFFB59D6E;
    static final int GOOD = 0xFF7CD957;
    static final int BAD = 0xFFE5534B;
    static final int HONEY = 0xFFF0B030;

    // Bee list viewport, relative to the GUI's top-left corner.
    public static final int LIST_X = 8;
    /**
     * With five 18-pixel rows the viewport spans y 50 to 140, just above the Garden label drawn at
     * y 142.
     */
    public static final int LIST_Y = 50;
    public static final int LIST_W = 160;
    public static final int ROW_H = 18;
    public static final int ROWS = 5;

    private Button redstone;
    private Button voidSwitch;
    /**
     * Index of the first visible bee row, kept within 0 to rows minus ROWS by every list draw and
     * scroll step.
     */
    private int scroll;

    public ControllerScreen(ControllerMenu menu, Inventory inv, Component title) {
        super(menu, inv, title);
        this.imageWidth = ControllerMenu.WIDTH;
        this.imageHeight = ControllerMenu.HEIGHT;
        this.titleLabelX = 8;
        this.titleLabelY = 6;
        // The player inventory label is moved out of sight; the screen draws
        // its own "Storage" label at x 184 instead.
        this.inventoryLabelX = 184;
        this.inventoryLabelY = -1000;
    }

    @Override
    protected void init() {
        super.init();
        // Both buttons start with empty text; render sets their messages every frame from menu
        // state, so the labels follow synced changes.
        this.redstone = addRenderableWidget(Button.builder(Component.empty(),
                        b -> press(ControllerMenu.BTN_REDSTONE))
                .bounds(leftPos + 30, topPos + 212, 84, 18)
                .tooltip(Tooltip.create(Component.translatable("gui.colossalapiary.redstone.tip"))).build());
        // Placed relative to the incinerator slot: 19 pixels to its right and one pixel above.
        this.voidSwitch = addRenderableWidget(Button.builder(Component.empty(),
                        b -> press(ControllerMenu.BTN_VOID))
                .bounds(leftPos + ControllerMenu.INCINERATOR_X + 19, topPos + ControllerMenu.INCINERATOR_Y - 1, 58, 18)
                .tooltip(Tooltip.create(Component.translatable("gui.colossalapiary.void.tip"))).build());
    }

    private void press(int id) {
        // Guarded because either field can be null; the press is then dropped.
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
        }
    }

    /**
     * Fetched anew on each call, so every bounds check sees the list's current size.
     */
    private List<ApiaryControllerBlockEntity.BeeRow> rows() {
        return menu.apiary.clientRows();
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        redstone.setMessage(Component.translatable(
                "gui.colossalapiary.redstone." + menu.redstoneMode().id));
        voidSwitch.visible = menu.showVoidSwitch();
        voidSwitch.setMessage(Component.translatable(menu.voidOn()
                ? "gui.colossalapiary.void.on" : "gui.colossalapiary.void.off"));
        // Labels and visibility are set before super.render draws the widgets, so this frame
        // already shows them.
        super.render(g, mouseX, mouseY, partialTick);
        this.renderTooltip(g, mouseX, mouseY);
        // Runs after the vanilla tooltip, so a custom tooltip is drawn on top of it.
        renderOwnTooltips(g, mouseX, mouseY);
    }

    private static final ResourceLocation TEXTURE =
            ModContent.id("textures/gui/controller.png");

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int x = this.leftPos;
        int y = this.topPos;
        // The panel art is one image on a 512x256 texture.
        g.blit(TEXTURE, x, y, 0, 0, imageWidth, imageHeight, 512, 256);

        // Frame around the incinerator slot while it is active.
        Slot inc = menu.slots.get(menu.incineratorSlot);
        // Slot coordinates are GUI-relative, hence the x and y offsets; the frame appears only
        // while the slot reports itself active.
        if (inc.isActive()) {
            // An 18x18 dark edge, a lighter square offset one pixel right and down, then a 16x16
            // dark interior, giving the slot an inset look.
            g.fill(x + inc.x - 1, y + inc.y - 1, x + inc.x + 17, y + inc.y + 17, 0xFF181C24);
            g.fill(x + inc.x, y + inc.y, x + inc.x + 17, y + inc.y + 17, 0xFF7A8AA0);
            g.fill(x + inc.x, y + inc.y, x + inc.x + 16, y + inc.y + 16, 0xFF2E3642);
        }

        // Big cycle progress bar below the title, and the tank fill over the
        // artwork's well.
        long cycle = Math.max(1, menu.big(ControllerMenu.B_CYCLE));
        long progress = menu.big(ControllerMenu.B_PROGRESS);
        int barW = 120;
        g.fill(x + 8, y + 40, x + 8 + barW, y + 46, 0xFF1A1006);
        g.fill(x + 8, y + 40, x + 8 + (int) (barW * Math.min(1D, (double) progress / cycle)),
                y + 46, HONEY);

        long tank = menu.big(ControllerMenu.B_TANK);
        // Same clamp for the tank: 58 pixels wide from x 118, the same rectangle renderOwnTooltips
        // treats as the tank hover area. E.g. 4000 of 16000 mB fills 14 pixels.
        long cap = Math.max(1, menu.big(ControllerMenu.B_TANK_CAP));
        int fill = (int) (58 * Math.min(1D, (double) tank / cap));
        g.fill(x + 118, y + 214, x + 118 + fill, y + 228, HONEY);
        // A one-pixel highlight along the top edge, drawn only once the fill is wider than a
        // single pixel.
        if (fill > 1) {
            g.fill(x + 118, y + 214, x + 118 + fill, y + 215, 0xFFFFE08A);
        }
    }

    @Override
    protected void renderLabels(GuiGraphics g, int mouseX, int mouseY) {
        g.drawString(font, title, titleLabelX, titleLabelY, LABEL, false);

        ApiaryControllerBlockEntity.Status status = menu.status();
        // RUNNING is green, NO_BEES and REDSTONE_OFF are dimmed, and every other status is red.
        int color = switch (status) {
            case RUNNING -> GOOD;
            case NO_BEES, REDSTONE_OFF -> DIM;
            default -> BAD;
        };
        g.drawString(font, Component.translatable("gui.colossalapiary.tier", menu.tier().roman())
                .append(" - ").append(Component.translatable(status.key())), 8, 18, color, false);

        long bees = menu.big(ControllerMenu.B_BEES);
        long slots = menu.big(ControllerMenu.B_SLOTS);
        // Arguments are bees, slots and max; the line turns red when there are more bees than
        // slots, e.g. 12 bees in 10 slots.
        g.drawString(font, Component.translatable("gui.colossalapiary.bees",
                        Fmt.n(bees), Fmt.n(slots), Fmt.n(menu.big(ControllerMenu.B_MAX))),
                8, 29, bees > slots ? BAD : TEXT, false);

        long cycle = Math.max(1, menu.big(ControllerMenu.B_CYCLE));
        // Fmt.time clamps a negative remainder to 0:00 and rounds up to whole seconds. E.g. cycle
        // 1200 and progress 1190 leave 10 ticks, shown as 0:01.
        long left = cycle - menu.big(ControllerMenu.B_PROGRESS);
        g.drawString(font, Component.translatable("gui.colossalapiary.next_cycle", Fmt.time(left)),
                132, 39, DIM, false);

        g.drawString(font, Component.translatable("gui.colossalapiary.storage"), 184, 8, LABEL, false);
        g.drawString(font, Component.translatable("gui.colossalapiary.garden"), 8, 142, LABEL, false);

        renderBeeList(g, mouseX, mouseY);
    }

    private void renderBeeList(GuiGraphics g, int mouseX, int mouseY) {
        List<ApiaryControllerBlockEntity.BeeRow> rows = rows();
        // The row list can shrink while the screen is open, so scroll is clamped again before
        // drawing; with 7 rows and 5 visible it may range from 0 to 2.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, rows.size() - ROWS)));

        // The empty state shows two lines at y 55 and 66 and returns before the hover highlight
        // and scrollbar.
        if (rows.isEmpty()) {
            g.drawString(font, Component.translatable("gui.colossalapiary.no_bees"),
                    LIST_X + 4, LIST_Y + 5, DIM, false);
            g.drawString(font, Component.translatable("gui.colossalapiary.no_bees.2"),
                    LIST_X + 4, LIST_Y + 5 + 11, DIM, false);
            return;
        }

        // rowAt already includes scroll, so it is compared against scroll + i rather than i.
        int hovered = rowAt(mouseX, mouseY);
        for (int i = 0; i < ROWS && scroll + i < rows.size(); i++) {
            ApiaryControllerBlockEntity.BeeRow row = rows.get(scroll + i);
            int ry = LIST_Y + i * ROW_H;

            if (scroll + i == hovered) {
                g.fill(LIST_X, ry, LIST_X + LIST_W, ry + ROW_H, PANEL_LIGHT);
            }
            // The 16-pixel item icon sits one pixel inside the 18-pixel row.
            g.renderItem(PbBridge.beeIcon(row.key()), LIST_X + 1, ry + 1);

            // The name is cut to 92 pixels so it ends before the right-aligned count.
            String name = font.plainSubstrByWidth(PbBridge.beeName(row.key()).getString(), 92);
            g.drawString(font, name, LIST_X + 20, ry + 5, TEXT, false);

            String count = "x" + Fmt.n(row.count());
            // Right-aligned so the count ends at x 158, just left of the status dot.
            g.drawString(font, count, LIST_X + 150 - font.width(count), ry + 5, TEXT, false);

            // Dim when the bee produces nothing, otherwise green with its flower and red without;
            // rowTooltip checks the same two flags in the same order.
            int dot = row.producesNothing() ? DIM : row.flowerOk() ? GOOD : BAD;
            g.fill(LIST_X + 154, ry + 6, LIST_X + 158, ry + 10, dot);
        }

        // The scrollbar appears only when rows overflow the five visible ones, in a 4-pixel strip
        // just right of the list.
        if (rows.size() > ROWS) {
            int trackH = ROWS * ROW_H;
            // Thumb height is proportional with an 8-pixel minimum. E.g. 20 rows on a 90-pixel
            // track gives 90 * 5 / 20 = 22; at the maximum scroll of 15, thumbY = (90 - 22) * 15 /
            // 15 = 68, putting the thumb's bottom at the track's end.
            int thumbH = Math.max(8, trackH * ROWS / rows.size());
            int thumbY = (trackH - thumbH) * scroll / Math.max(1, rows.size() - ROWS);
            g.fill(LIST_X + LIST_W + 2, LIST_Y + thumbY,
                    LIST_X + LIST_W + 6, LIST_Y + thumbY + thumbH, BORDER);
        }
    }

    /**
     * Takes screen coordinates and returns the absolute row index under them, or -1 outside the
     * viewport or below the last row. E.g. 40 pixels below the list top with scroll 3 gives row 3
     * + 2 = 5.
     */
    private int rowAt(double mouseX, double mouseY) {
        double rx = mouseX - leftPos - LIST_X;
        double ry = mouseY - topPos - LIST_Y;
        if (rx < 0 || rx >= LIST_W || ry < 0 || ry >= ROWS * ROW_H) return -1;
        int i = scroll + (int) (ry / ROW_H);
        return i < rows().size() ? i : -1;
    }

    /**
     * Priority is a hovered bee row, then an empty special slot, then the tank area; each branch
     * returns after drawing, so at most one custom tooltip shows.
     */
    private void renderOwnTooltips(GuiGraphics g, int mouseX, int mouseY) {
        int row = rowAt(mouseX, mouseY);
        if (row >= 0) {
            g.renderComponentTooltip(font, rowTooltip(rows().get(row)), mouseX, mouseY);
            return;
        }

        int rx = mouseX - leftPos;
        int ry = mouseY - topPos;

        // Only for empty slots while nothing is carried; filled slots keep their vanilla item
        // tooltip.
        if (hoveredSlot != null && !hoveredSlot.hasItem() && menu.getCarried().isEmpty()) {
            // The slot's position in menu.slots picks its hint; any slot outside the incinerator,
            // upgrade, cage and garden ranges yields null and falls through to the tank check.
            int i = menu.slots.indexOf(hoveredSlot);
            String key = i == menu.incineratorSlot ? "gui.colossalapiary.slot.incinerator"
                    : i >= menu.upgradeStart && i < menu.upgradeStart + ApiaryControllerBlockEntity.UPGRADE_SLOTS ? "gui.colossalapiary.slot.upgrade"
                    : i == menu.cageSlot ? "gui.colossalapiary.slot.cages"
                    : i >= menu.gardenStart && i < menu.gardenStart + ApiaryControllerBlockEntity.GARDEN_SLOTS ? "gui.colossalapiary.slot.garden"
                    : null;
            if (key != null) {
                g.renderTooltip(font, Component.translatable(key), mouseX, mouseY);
                return;
            }
        }

        // The same 58x14 rectangle the tank fill occupies in renderBg.
        if (rx >= 118 && rx < 176 && ry >= 214 && ry < 228) {
            List<Component> lines = new ArrayList<>();
            lines.add(Component.translatable("gui.colossalapiary.tank",
                    Fmt.n(menu.big(ControllerMenu.B_TANK)), Fmt.n(menu.big(ControllerMenu.B_TANK_CAP))));
            // One grey line per fluid in the tank, with its amount in mB.
            for (FluidStack f : menu.apiary.tank().contents()) {
                lines.add(Component.literal(Fmt.n(f.getAmount()) + " mB ").append(f.getHoverName())
                        .withStyle(ChatFormatting.GRAY));
            }
            g.renderComponentTooltip(font, lines, mouseX, mouseY);
        }
    }

    /** The bee row's hover: everything the controller knows about it. */
    private List<Component> rowTooltip(ApiaryControllerBlockEntity.BeeRow row) {
        List<Component> lines = new ArrayList<>();
        lines.add(PbBridge.beeName(row.key()).copy()
                .append(" x" + Fmt.n(row.count())).withStyle(ChatFormatting.GOLD));

        // One grey line per gene; both the gene name and its value are looked up as translation
        // keys.
        row.key().genes().forEach((gene, value) -> lines.add(Component.translatable(
                        "productivebees.information.attribute." + gene,
                        Component.translatable("productivebees.information.attribute." + value))
                .withStyle(ChatFormatting.GRAY)));

        // Producing nothing takes precedence over a missing flower, matching the dot colour in
        // renderBeeList.
        if (row.producesNothing()) {
            lines.add(Component.translatable("gui.colossalapiary.produces_nothing")
                    .withStyle(ChatFormatting.RED));
        } else if (!row.flowerOk()) {
            // Names the flower the bee is missing.
            lines.add(Component.translatable("gui.colossalapiary.no_flower", row.wants())
                    .withStyle(ChatFormatting.RED));
        }

        // Honey per cycle is only listed inside this block, so a row with no expected items shows
        // no honey line either. Fmt.dec prints 2.5 as "2.5" and 3.0 as "3".
        if (!row.expected().isEmpty()) {
            lines.add(Component.translatable("gui.colossalapiary.per_cycle").withStyle(ChatFormatting.YELLOW));
            for (Map.Entry<ItemStack, Double> e : row.expected().entrySet()) {
                lines.add(Component.literal("  " + Fmt.dec(e.getValue()) + " ")
                        .append(e.getKey().getHoverName()).withStyle(ChatFormatting.GRAY));
            }
            if (row.honeyPerCycle() > 0) {
                lines.add(Component.translatable("gui.colossalapiary.honey_per_cycle",
                        Fmt.dec(row.honeyPerCycle())).withStyle(ChatFormatting.GRAY));
            }
        }

        lines.add(Component.translatable("gui.colossalapiary.take_bee").withStyle(ChatFormatting.DARK_GRAY));
        return lines;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int row = rowAt(mouseX, mouseY);
        // Only the left button selects a row; other buttons and clicks outside the list go to the
        // base screen. E.g. a shift-click on absolute row 3 sends BTN_BEE + 7.
        if (row >= 0 && button == 0) {
            // Row buttons start at 100: two ids per row, the second one for shift-click.
            press(ControllerMenu.BTN_BEE + row * 2 + (Screen.hasShiftDown() ? 1 : 0));
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The rectangle test widens the area to the 8-pixel scrollbar strip and to empty rows
        // below the last bee, where rowAt returns -1.
        boolean overList = rowAt(mouseX, mouseY) >= 0
                || (mouseX - leftPos >= LIST_X && mouseX - leftPos < LIST_X + LIST_W + 8
                && mouseY - topPos >= LIST_Y && mouseY - topPos < LIST_Y + ROWS * ROW_H);
        if (overList) {
            // One row per wheel event whatever its magnitude; scrolling down gives a negative
            // scrollY and so raises scroll, clamped like renderBeeList does.
            scroll = Math.max(0, Math.min(scroll - (int) Math.signum(scrollY),
                    Math.max(0, rows().size() - ROWS)));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    /** Compact counts on the storage slots (1.5k, 84k, 2.3M). */
    @Override
    protected void renderSlotContents(GuiGraphics g, ItemStack stack,
                                      Slot slot, @Nullable String countString) {
        // Applies only to storage slots holding more than one item with no count already supplied;
        // the empty string passed to super keeps the base count off the slot.
        if (countString == null && menu.isStorageSlot(slot) && stack.getCount() > 1) {
            super.renderSlotContents(g, stack, slot, "");
            String text = Fmt.compact(stack.getCount());
            g.pose().pushPose();
            // Lifted to z 200 so the text draws over the item icon.
            g.pose().translate(0, 0, 200);
            g.pose().scale(0.5F, 0.5F, 1F);
            // At half scale coordinates are doubled: the text is right-aligned to slot.x + 17 with
            // a half-pixel margin and sits at slot.y + 12. E.g. slot x 184 gives tx = 402 - width
            // - 1.
            int tx = (slot.x + 17) * 2 - font.width(text) - 1;
            int ty = (slot.y + 12) * 2;
            g.drawString(font, text, tx, ty, 0xFFFFFFFF, true);
            g.pose().popPose();
            return;
        }
        super.renderSlotContents(g, stack, slot, countString);
    }

    @Override
    protected List<Component> getTooltipFromContainerItem(ItemStack stack) {
        List<Component> lines = super.getTooltipFromContainerItem(stack);
        // Because storage slots show a compact count, the exact number is appended; the base list
        // is copied first so it isn't altered.
        if (hoveredSlot != null && menu.isStorageSlot(hoveredSlot)) {
            lines = new ArrayList<>(lines);
            lines.add(Component.translatable("gui.colossalapiary.stored", Fmt.n(stack.getCount()))
                    .withStyle(ChatFormatting.YELLOW));
        }
        return lines;
    }
}
