// Stand-in for com.mojang.brigadier.context.CommandContextBuilder (Brigadier): collects nodes and arguments while parsing. Not the real code.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandContextBuilder<S> {
    private final Map<String, Object> arguments = new LinkedHashMap<>();
    private final List<Parsed<S>> nodes = new ArrayList<>();
    private final CommandNode<S> rootNode;
    private final S source;
    private Command<S> command;

    /** A node the parser went through and the input span it read. */
    public record Parsed<S>(CommandNode<S> node, int start, int end) {}

    public CommandContextBuilder(CommandNode<S> rootNode, S source) {
        this.rootNode = rootNode;
        this.source = source;
    }

    public S getSource() { return source; }
    public List<Parsed<S>> getNodes() { return nodes; }

    public CommandContextBuilder<S> withArgument(String name, Object value) {
        arguments.put(name, value);
        return this;
    }

    public CommandContextBuilder<S> withCommand(Command<S> command) {
        this.command = command;
        return this;
    }

    public CommandContextBuilder<S> withNode(CommandNode<S> node, int start, int end) {
        nodes.add(new Parsed<>(node, start, end));
        return this;
    }

    public CommandContextBuilder<S> copy() {
        CommandContextBuilder<S> copy = new CommandContextBuilder<>(rootNode, source);
        copy.command = command;
        copy.arguments.putAll(arguments);
        copy.nodes.addAll(nodes);
        return copy;
    }

    /**
     * The input and the parsed nodes are ignored here; Brigadier's context also keeps the input
     * text, the nodes and their range.
     */
    public CommandContext<S> build(String input) { return new CommandContext<>(source, new LinkedHashMap<>(arguments), command); }
}
