// Stand-in for com.mojang.brigadier.CommandDispatcher (Brigadier): the command tree; parses, executes and completes command lines. Not the real code.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() { return root; }

    /** Runs the parsed command; unknown or bad input throws as Brigadier does. */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().values().iterator().next();
            throw CommandSyntaxException.error(reader, parse.getContext().getNodes().isEmpty() ? "Unknown command" : "Incorrect argument for command");
        }
        CommandContext<S> context = parse.getContext().build(reader.getString());
        if (context.getCommand() == null) throw CommandSyntaxException.error(reader, "Unknown command");
        // Unlike Brigadier, runs only the built context's own command once and returns its result,
        // with no handling of redirects, forks or a result consumer.
        return context.getCommand().run(context);
    }

    public ParseResults<S> parse(String command, S source) {
        return parseNodes(root, new StringReader(command), new CommandContextBuilder<>(root, source));
    }

    /** Tries each usable child; keeps the attempt that read everything without errors, else the furthest. */
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContextBuilder<S> soFar) {
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<ParseResults<S>> potentials = new ArrayList<>();
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(soFar.getSource())) continue;
            CommandContextBuilder<S> context = soFar.copy();
            StringReader reader = new StringReader(original);
            try {
                child.parse(reader, context);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw CommandSyntaxException.error(reader, "Expected whitespace to end one argument, but found trailing data");
                }
            } catch (CommandSyntaxException ex) {
                errors.put(child, ex);
                continue;
            }
            context.withCommand(child.getCommand());
            // Unlike Brigadier, which steps into a child's redirect target when one is set, this
            // always parses the child's own children next.
            if (reader.canRead(2)) {
                reader.skip();
                potentials.add(parseNodes(child, reader, context));
            } else { potentials.add(new ParseResults<>(context, reader, Map.of())); }
        }
        if (potentials.isEmpty()) return new ParseResults<>(soFar, original, errors);
        potentials.sort(Comparator.<ParseResults<S>, Boolean>comparing(p -> p.getReader().canRead()).thenComparing(p -> !p.getExceptions().isEmpty()));
        return potentials.get(0);
    }

    /** Completions for the end of the parsed input, from the children of the node before it. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.getReader().getString();
        CommandContextBuilder<S> context = parse.getContext();
        CommandNode<S> parent = root;
        int start = 0;
        for (CommandContextBuilder.Parsed<S> p : context.getNodes()) {
            if (p.start() <= input.length() && input.length() <= p.end()) {
                start = p.start();
                break;
            }
            parent = p.node();
            start = p.end() + 1;
        }
        List<Suggestion> all = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            try {
                // Each provider's future is joined in turn here, where Brigadier combines them
                // asynchronously.
                all.addAll(child.listSuggestions(context.build(input), new SuggestionsBuilder(input, Math.min(start, input.length()))).join().getList());
            } catch (CommandSyntaxException ignored) {
                // a failing provider gives nothing
            }
        }
        return CompletableFuture.completedFuture(Suggestions.create(input, all));
    }
}
