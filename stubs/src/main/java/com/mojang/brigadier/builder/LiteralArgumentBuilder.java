// Stand-in for com.mojang.brigadier.builder.LiteralArgumentBuilder (Brigadier): builds a literal node. Not the real code.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.CommandNode;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;
    protected LiteralArgumentBuilder(String literal) { this.literal = literal; }
    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }
    protected LiteralArgumentBuilder<S> getThis() { return this; }
    /**
     * Gives a plain CommandNode, where Brigadier's builder gives a LiteralCommandNode.
     */
    public CommandNode<S> build() { return withChildren(new CommandNode<>(literal, null, getCommand(), getRequirement(), null)); }
}
