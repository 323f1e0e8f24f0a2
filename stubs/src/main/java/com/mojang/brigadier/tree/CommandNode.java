// Stand-in for com.mojang.brigadier.tree.CommandNode (Brigadier): a node of the command tree, a literal word or a typed argument (one class here). Not the real code.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final String name;
    private final ArgumentType<?> type;
    private final Predicate<S> requirement;
    private final SuggestionProvider<S> customSuggestions;
    private Command<S> command;

    /** type null: a literal matching name. */
    public CommandNode(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement, SuggestionProvider<S> customSuggestions) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.requirement = requirement;
        this.customSuggestions = customSuggestions;
    }

    public Command<S> getCommand() { return command; }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public CommandNode<S> getChild(String name) { return children.get(name); }
    public boolean canUse(S source) { return requirement.test(source); }

    /** A child of the same name merges its command and children into the existing one. */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> child = children.get(node.name);
        if (child == null) {
            children.put(node.name, node);
            return;
        }
        if (node.command != null) child.command = node.command;
        node.getChildren().forEach(child::addChild);
    }

    /** The literal child matching the next word, else the argument children. */
    public List<CommandNode<S>> getRelevantNodes(StringReader input) {
        String rest = input.getRemaining();
        CommandNode<S> literal = children.get(rest.contains(" ") ? rest.substring(0, rest.indexOf(' ')) : rest);
        if (literal != null && literal.type == null) return List.of(literal);
        return children.values().stream().filter(c -> c.type != null).toList();
    }

    public void parse(StringReader reader, CommandContextBuilder<S> context) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (type != null) {
            context.withArgument(name, type.parse(reader, context.getSource()));
        } else if (reader.getRemaining().startsWith(name) && (!reader.canRead(name.length() + 1) || reader.peek(name.length()) == ' ')) {
            reader.setCursor(start + name.length());
        } else { throw CommandSyntaxException.error(reader, "Expected literal " + name); }
        context.withNode(this, start, reader.getCursor());
    }

    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) throws CommandSyntaxException {
        // The name is not lower-cased in this stub, so a literal with capitals never matches typed
        // text such as f for Foo; Brigadier compares the lower-cased literal.
        if (type == null) return name.startsWith(builder.getRemainingLowerCase()) ? builder.suggest(name).buildFuture() : Suggestions.empty();
        return customSuggestions != null ? customSuggestions.getSuggestions(context, builder) : type.listSuggestions(context, builder);
    }

    @Override public String toString() { return type == null ? "<literal " + name + ">" : "<argument " + name + ":" + type + ">"; }
}
