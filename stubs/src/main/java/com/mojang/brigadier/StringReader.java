// Stand-in for com.mojang.brigadier.StringReader (Brigadier): a cursor over command text with token readers. Not the real code.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(StringReader other) {
        this.string = other.string;
        this.cursor = other.cursor;
    }

    public StringReader(String string) { this.string = string; }
    public String getString() { return string; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public int getCursor() { return cursor; }
    public String getRemaining() { return string.substring(cursor); }
    public boolean canRead(int length) { return cursor + length <= string.length(); }
    public boolean canRead() { return canRead(1); }
    public char peek() { return string.charAt(cursor); }
    public char peek(int offset) { return string.charAt(cursor + offset); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }

    private String readWhile(java.util.function.IntPredicate allowed) {
        int start = cursor;
        while (canRead() && allowed.test(peek())) skip();
        return string.substring(start, cursor);
    }

    public int readInt() throws CommandSyntaxException { return (int) readNumber("integer", true); }
    public double readDouble() throws CommandSyntaxException { return readNumber("double", false); }

    private double readNumber(String kind, boolean integer) throws CommandSyntaxException {
        int start = cursor;
        String n = readWhile(c -> c >= '0' && c <= '9' || c == '.' || c == '-');
        if (n.isEmpty()) throw CommandSyntaxException.error(this, "Expected " + kind);
        try {
            return integer ? Integer.parseInt(n) : Double.parseDouble(n);
        } catch (NumberFormatException e) {
            cursor = start;
            throw CommandSyntaxException.error(this, "Invalid " + kind + " '" + n + "'");
        }
    }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+';
    }

    public String readUnquotedString() { return readWhile(c -> isAllowedInUnquotedString((char) c)); }

    /** A word, or a "quoted" / 'quoted' string with \ escapes. */
    public String readString() throws CommandSyntaxException {
        if (!canRead() || peek() != '"' && peek() != '\'') return readUnquotedString();
        char q = read();
        StringBuilder b = new StringBuilder();
        while (canRead()) {
            char c = read();
            // Any escaped character is kept in this stub, so \n gives n; Brigadier accepts only
            // the quote character or a backslash after a backslash and throws on any other escape.
            if (c == '\\' && canRead()) b.append(read());
            else if (c == q) return b.toString();
            else b.append(c);
        }
        throw CommandSyntaxException.error(this, "Unclosed quoted string");
    }

    public void expect(char c) throws CommandSyntaxException {
        if (!canRead() || peek() != c) throw CommandSyntaxException.error(this, "Expected '" + c + "'");
        skip();
    }
}
