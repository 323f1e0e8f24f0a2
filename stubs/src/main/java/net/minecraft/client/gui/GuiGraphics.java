// Stand-in for Minecraft's GuiGraphics (client): paints into a BufferedImage: fills, Java2D text, blits, items as labelled boxes, tooltips. Not the real code.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.*;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;

public class GuiGraphics {
    public record DrawnText(String text, int x, int y, int color) {}

    private static final Map<ResourceLocation, BufferedImage> TEXTURES = new HashMap<>();
    private final BufferedImage image;
    private final Graphics2D g;
    private final int scale;
    private final PoseStack pose = new PoseStack();
    /**
     * Each drawString call also records its text, colour and on-screen position here; Minecraft's
     * GuiGraphics keeps no such list.
     */
    public final List<DrawnText> drawnText = new ArrayList<>();

    // a GUI-sized canvas, scale image pixels per GUI pixel; image() can be written as PNG
    public GuiGraphics(int scale) {
        this.scale = scale;
        image = new BufferedImage(guiWidth() * scale, guiHeight() * scale, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9));
    }

    public BufferedImage image() { return image; }

    /**
     * Fixed at 480, where Minecraft returns the window's scaled width, which follows window size
     * and GUI scale.
     */
    public int guiWidth() { return Minecraft.GUI_WIDTH; }

    public int guiHeight() { return Minecraft.GUI_HEIGHT; }

    public PoseStack pose() { return pose; }

    private void paint(int color) {
        Matrix4f m = pose.last().pose();
        AffineTransform t = AffineTransform.getScaleInstance(scale, scale);
        t.concatenate(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        g.setTransform(t);
        g.setColor(new Color(color, true));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        paint(color);
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
        paint(colorFrom);
        g.setPaint(new java.awt.GradientPaint(x1, y1, new Color(colorFrom, true), x1, y2, new Color(colorTo, true)));
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        if (dropShadow) glyphs(text, x + 1, y + 1, (color & 0xFF000000) | (color & 0xFCFCFC) >> 2);
        glyphs(text, x, y, color);
        Matrix4f m = pose.last().pose();
        drawnText.add(new DrawnText(text, Math.round(m.m00() * x + m.m30()), Math.round(m.m11() * y + m.m31()), color));
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, FormattedText text, int x, int y, int color) { return drawString(font, text, x, y, color, true); }

    public int drawString(Font font, FormattedText text, int x, int y, int color, boolean dropShadow) {
        if (text instanceof Component c && c.getStyle().getColor() != null) color = (color & 0xFF000000) | c.getStyle().getColor().getValue();
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, FormattedText text, int centerX, int y, int color) { drawString(font, text, centerX - font.width(text) / 2, y, color); }

    /**
     * Uses a Java2D sans-serif font stretched so its width matches the vanilla advances, not
     * Minecraft's bitmap glyphs.
     */
    private void glyphs(String text, int x, int y, int color) {
        paint(color);
        int w = g.getFontMetrics().stringWidth(text), mc = text.chars().map(Font::advance).sum();
        if (w == 0) return;
        g.translate(x, y + 8);
        g.scale((double) mc / w, 1);
        g.drawString(text, 0, 0);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        BufferedImage tex = TEXTURES.computeIfAbsent(texture, id -> {
            try (InputStream in = GuiGraphics.class.getClassLoader().getResourceAsStream("assets/" + id.getNamespace() + "/" + id.getPath())) {
                return in == null ? null : ImageIO.read(in);
            } catch (java.io.IOException e) {
                return null;
            }
        });
        // A missing texture becomes solid magenta here, not Minecraft's black and magenta checker.
        if (tex == null) {
            fill(x, y, x + width, y + height, 0xFFF800F8);
            return;
        }
        double sx = (double) tex.getWidth() / textureWidth, sy = (double) tex.getHeight() / textureHeight;
        paint(-1);
        g.drawImage(tex, x, y, x + width, y + height, (int) (u * sx), (int) (v * sy), (int) ((u + width) * sx), (int) ((v + height) * sy), null);
    }

    /**
     * Items show as a box coloured from the id's hash plus initials, e.g. "iron_ingot" gives "II",
     * not the item model.
     */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        int rgb = id.hashCode() * 0x9E3779B1 & 0x7F7F7F | 0x404040;
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | rgb >> 1 & 0x7F7F7F);
        fill(x + 2, y + 2, x + 14, y + 14, 0xFF000000 | rgb);
        StringBuilder label = new StringBuilder();
        for (String word : id.getPath().split("[_/]")) if (!word.isEmpty() && label.length() < 3) label.append(Character.toUpperCase(word.charAt(0)));
        pose.pushPose();
        pose.translate(x + 8, y + 5, 0);
        pose.scale(0.5F, 0.5F, 1F);
        glyphs(label.toString(), -label.length() * 3, 0, 0xFFFFFFFF);
        pose.popPose();
    }

    /**
     * Draws only the count or text; Minecraft also draws the durability bar and cooldown overlay.
     */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y, String text) {
        if (stack.isEmpty() || (stack.getCount() == 1 && text == null)) return;
        String s = text == null ? String.valueOf(stack.getCount()) : text;
        drawString(font, s, x + 17 - font.width(s), y + 9, 0xFFFFFFFF, true);
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) { renderComponentTooltip(font, List.of(text), mouseX, mouseY); }

    public void renderComponentTooltip(Font font, List<? extends FormattedText> lines, int mouseX, int mouseY) {
        int w = lines.stream().mapToInt(font::width).max().orElse(0), h = lines.size() * 10;
        int x = mouseX + 12 + w > guiWidth() ? Math.max(4, mouseX - 16 - w) : mouseX + 12;
        int y = Math.max(4, Math.min(mouseY - 12, guiHeight() - h - 3));
        fill(x - 4, y - 4, x + w + 4, y + h + 2, 0xF0100010);
        fillGradient(x - 3, y - 3, x + w + 3, y + h + 1, 0x505000FF, 0x5028007F);
        fill(x - 2, y - 2, x + w + 2, y + h, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) drawString(font, lines.get(i), x, y + i * 10 + (i == 0 ? 0 : 2), 0xFFFFFFFF, true);
    }
}
