// Stand-in for net.minecraft.network.chat.Style (Minecraft): colour and format flags of a component. Not the real code.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Objects;
import java.util.Set;
import net.minecraft.ChatFormatting;

/** Simplified: the colour plus the set formats (bold, italic, ...) instead of one Boolean each. */
public final class Style {
    /**
     * Click and hover events, insertion and font, which Minecraft's Style carries, are not kept
     * here, so equality and isEmpty ignore them.
     */
    public static final Style EMPTY = new Style(null, Set.of());
    private final TextColor color;
    private final Set<ChatFormatting> formats;

    private Style(TextColor color, Set<ChatFormatting> formats) {
        this.color = color;
        this.formats = formats;
    }

    public TextColor getColor() { return color; }
    public Set<ChatFormatting> getFormats() { return formats; }
    public boolean isEmpty() { return color == null && formats.isEmpty(); }
    public Style withColor(TextColor color) { return new Style(color, formats); }
    @Override public boolean equals(Object o) { return o instanceof Style s && Objects.equals(color, s.color) && formats.equals(s.formats); }
    @Override public int hashCode() { return Objects.hash(color, formats); }
    @Override public String toString() { return "Style{color=" + color + ", formats=" + formats + "}"; }

    public Style applyFormats(ChatFormatting... fs) {
        Style s = this;
        for (ChatFormatting f : fs) {
            if (f == ChatFormatting.RESET) s = EMPTY;
            else if (f.isColor()) s = s.withColor(TextColor.fromLegacyFormat(f));
            else {
                Set<ChatFormatting> set = s.formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(s.formats);
                set.add(f);
                s = new Style(s.color, Set.copyOf(set));
            }
        }
        return s;
    }
}
