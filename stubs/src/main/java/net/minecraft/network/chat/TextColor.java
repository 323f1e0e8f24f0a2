// Stand-in for net.minecraft.network.chat.TextColor (Minecraft): an RGB text colour, optionally a named legacy colour. Not the real code.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record TextColor(int value, String name) {
    public static TextColor fromLegacyFormat(ChatFormatting f) { return f.isColor() ? new TextColor(f.getColor(), f.getName()) : null; }
    public int getValue() { return value; }
    public String serialize() { return name != null ? name : String.format("#%06X", value); }

    /** "#RRGGBB" or a colour name; null if neither. */
    public static TextColor parseColor(String color) {
        if (color.startsWith("#")) return new TextColor(Integer.parseInt(color.substring(1), 16), null);
        ChatFormatting f = ChatFormatting.getByName(color);
        return f == null ? null : fromLegacyFormat(f);
    }

    @Override public boolean equals(Object o) { return o instanceof TextColor c && c.value == value; }
    @Override public int hashCode() { return value; }
}
