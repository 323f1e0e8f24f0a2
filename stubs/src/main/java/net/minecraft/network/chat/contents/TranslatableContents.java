// Stand-in for net.minecraft.network.chat.contents.TranslatableContents (Minecraft): a translation key with arguments, resolved through Language. Not the real code.
package net.minecraft.network.chat.contents;

import java.util.Arrays;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public class TranslatableContents implements ComponentContents {
    public static final Object[] NO_ARGS = new Object[0];
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");
    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public String getKey() { return key; }
    public String getFallback() { return fallback; }
    public Object[] getArgs() { return args; }
    @Override public boolean equals(Object o) { return this == o || o instanceof TranslatableContents t && key.equals(t.key) && Objects.equals(fallback, t.fallback) && Arrays.equals(args, t.args); }
    @Override public int hashCode() { return Objects.hash(key, fallback, Arrays.hashCode(args)); }
    @Override public String toString() { return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }

    /** The translation (key itself when missing) with %s / %n$s / %% filled; a bad format shows the raw text. */
    public String resolve() {
        String format = Language.getInstance().getOrDefault(key, fallback != null ? fallback : key);
        StringBuilder out = new StringBuilder();
        Matcher m = FORMAT.matcher(format);
        int implicit = 0, pos = 0;
        while (m.find(pos)) {
            // Text between placeholders is copied as is, so in "%s at 50% now" the stray % passes
            // through and %s is still filled; Minecraft treats any such % as a bad format and
            // shows the raw text.
            out.append(format, pos, m.start());
            if ("%".equals(m.group(2))) {
                out.append('%');
            } else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : implicit++;
                if (!"s".equals(m.group(2)) || i < 0 || i >= args.length) return format;
                out.append(args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]));
            }
            pos = m.end();
        }
        return out.append(format.substring(pos)).toString();
    }
}
