// Stand-in for Minecraft's Font (client): text widths from the vanilla glyph advances. Not the real code.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

public class Font {
    public final int lineHeight = 9;

    public static int advance(int c) {
        return "!',.:;i|".indexOf(c) >= 0 ? 2 : "l`".indexOf(c) >= 0 ? 3 : " It[]".indexOf(c) >= 0 ? 4
                : "\"()*<>fk{}".indexOf(c) >= 0 ? 5 : "@~".indexOf(c) >= 0 ? 7 : 6;
    }

    public int width(String text) { return text.chars().map(Font::advance).sum(); }

    public int width(FormattedText text) { return width(text.getString()); }

    public String plainSubstrByWidth(String text, int maxWidth) {
        int w = 0;
        for (int i = 0; i < text.length(); i++) { if ((w += advance(text.charAt(i))) > maxWidth) return text.substring(0, i); }
        return text;
    }
}
