// Stand-in for com.mojang.brigadier.exceptions.CommandSyntaxException (Brigadier): a command parse/run failure with its message and position. Not the real code.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;

public class CommandSyntaxException extends Exception {
    private final Message message;
    private final String input;
    private final int cursor;
    public CommandSyntaxException(CommandExceptionType type, Message message) { this(type, message, null, -1); }

    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        super(message.getString(), null, false, false);
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** Brigadier's built-in errors (English text), at the reader's cursor. */
    public static CommandSyntaxException error(StringReader reader, String text) {
        return new SimpleCommandExceptionType(() -> text).createWithContext(reader);
    }

    @Override
    public String getMessage() {
        String context = getContext();
        return context == null ? message.getString() : message.getString() + " at position " + cursor + ": " + context;
    }

    public Message getRawMessage() { return message; }
    public String getInput() { return input; }
    public int getCursor() { return cursor; }

    /** The input near the error, as "...text<--[HERE]", or null without input. */
    public String getContext() {
        if (input == null || cursor < 0) return null;
        int c = Math.min(input.length(), cursor);
        return (c > 10 ? "..." : "") + input.substring(Math.max(0, c - 10), c) + "<--[HERE]";
    }
}
