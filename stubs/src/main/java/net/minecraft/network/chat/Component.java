// Stand-in for net.minecraft.network.chat.Component (Minecraft): chat text (literal or translatable) with style and siblings, plus its JSON form. Not the real code.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.brigadier.Message;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component extends Message, FormattedText {
    Style getStyle();
    ComponentContents getContents();
    List<Component> getSiblings();
    /** The text with translations resolved through Language. */
    default String getString() { return getContents().resolve() + String.join("", getSiblings().stream().map(Component::getString).toList()); }
    default MutableComponent copy() { return new MutableComponent(getContents(), new ArrayList<>(getSiblings()), getStyle()); }
    static MutableComponent literal(String text) { return MutableComponent.create(PlainTextContents.create(text)); }
    static MutableComponent translatable(String key) { return translatable(key, TranslatableContents.NO_ARGS); }
    static MutableComponent translatable(String key, Object... args) { return MutableComponent.create(new TranslatableContents(key, null, args)); }
    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) { return MutableComponent.create(new TranslatableContents(key, fallback, args)); }
    static MutableComponent empty() { return MutableComponent.create(PlainTextContents.EMPTY); }

    /** JSON text form as Minecraft writes it: "text", {"text":...} or {"translate":..., "with":[...]}, style keys, "extra". */
    class Serializer {
        public static String toJson(Component component, HolderLookup.Provider registries) { return serialize(component).toString(); }

        public static MutableComponent fromJson(String json, HolderLookup.Provider registries) {
            JsonElement e = json == null ? null : JsonParser.parseString(json);
            return e == null || e.isJsonNull() ? null : deserialize(e);
        }

        public static JsonElement serialize(Component c) {
            if (c.getContents() instanceof PlainTextContents p && c.getStyle().isEmpty() && c.getSiblings().isEmpty()) return new JsonPrimitive(p.text());
            JsonObject o = new JsonObject();
            if (c.getContents() instanceof TranslatableContents t) {
                o.addProperty("translate", t.getKey());
                if (t.getFallback() != null) o.addProperty("fallback", t.getFallback());
                JsonArray with = new JsonArray();
                for (Object a : t.getArgs()) with.add(a instanceof Component ac ? serialize(ac) : a instanceof Number n ? new JsonPrimitive(n) : new JsonPrimitive(String.valueOf(a)));
                if (!with.isEmpty()) o.add("with", with);
            } else { o.addProperty("text", c.getContents().resolve()); }
            if (c.getStyle().getColor() != null) o.addProperty("color", c.getStyle().getColor().serialize());
            // Minecraft's Style can hold a format as false and writes that too; here only true is
            // ever written.
            c.getStyle().getFormats().forEach(f -> o.addProperty(f == ChatFormatting.UNDERLINE ? "underlined" : f.getName(), true));
            JsonArray extra = new JsonArray();
            c.getSiblings().forEach(s -> extra.add(serialize(s)));
            if (!extra.isEmpty()) o.add("extra", extra);
            return o;
        }

        public static MutableComponent deserialize(JsonElement e) {
            if (e.isJsonPrimitive()) return literal(e.getAsString());
            // Minecraft also reads a JSON array as a component; here getAsJsonObject throws on
            // one.
            JsonObject o = e.getAsJsonObject();
            // Keybind, score, selector and nbt contents, which Minecraft reads, are skipped here,
            // so such an object becomes an empty literal.
            MutableComponent c = literal(o.has("text") ? o.get("text").getAsString() : "");
            if (o.has("translate")) {
                List<Object> args = new ArrayList<>();
                if (o.has("with")) o.getAsJsonArray("with").forEach(a -> args.add(!a.isJsonPrimitive() ? deserialize(a) : a.getAsJsonPrimitive().isNumber() ? number(a) : a.getAsString()));
                c = translatableWithFallback(o.get("translate").getAsString(), o.has("fallback") ? o.get("fallback").getAsString() : null, args.toArray());
            }
            Style style = Style.EMPTY.withColor(o.has("color") ? TextColor.parseColor(o.get("color").getAsString()) : null);
            for (ChatFormatting f : ChatFormatting.values()) {
                // A format key set to false still turns the format on here, and click, hover,
                // insertion and font keys are ignored.
                if (!f.isColor() && o.has(f == ChatFormatting.UNDERLINE ? "underlined" : f.getName())) style = style.applyFormats(f);
            }
            c.setStyle(style);
            if (o.has("extra")) for (JsonElement x : o.getAsJsonArray("extra")) c.append(deserialize(x));
            return c;
        }

        /** Integral JSON numbers come back as Integer (or Long), others as Double. */
        private static Object number(JsonElement a) {
            double d = a.getAsDouble();
            return d != Math.rint(d) ? (Object) d : (int) d == d ? (Object) (int) d : (Object) (long) d;
        }
    }
}
