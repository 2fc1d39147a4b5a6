// Stand-in for Brigadier's CommandDispatcher (not the real class): holds the command tree, parses space-separated input against it and runs the matched command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND = new SimpleCommandExceptionType(
            new LiteralMessage("Unknown or incomplete command, see below for error"));
    private static final SimpleCommandExceptionType INCORRECT_ARGUMENT = new SimpleCommandExceptionType(
            new LiteralMessage("Incorrect argument for command"));

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Match<S> match = walk(root, new StringReader(input), source, new LinkedHashMap<>());
        return match.command().run(new CommandContext<>(source, match.arguments()));
    }

    private record Match<S>(Command<S> command, Map<String, Object> arguments) {
    }

    /**
     * Matches the rest of the input below {@code node}. On entry the reader is at the end of the input or,
     * below the root, on the space that ends the previous word. A literal child matching the next word is
     * followed exclusively; otherwise each usable argument child is tried in order, the first error kept.
     */
    private Match<S> walk(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node.getCommand() == null) {
                throw UNKNOWN_COMMAND.create();
            }
            return new Match<>(node.getCommand(), arguments);
        }
        if (node != root) {
            reader.skip(); // the separating space
            if (!reader.canRead()) {
                throw UNKNOWN_COMMAND.create();
            }
        }
        String input = reader.getString();
        int start = reader.getCursor();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode && child.canUse(source)) {
                int end = start + child.getName().length();
                if (input.startsWith(child.getName(), start) && (end == input.length() || input.charAt(end) == ' ')) {
                    reader.setCursor(end);
                    return walk(child, reader, source, arguments);
                }
            }
        }
        CommandSyntaxException firstError = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?> argument && child.canUse(source)) {
                reader.setCursor(start);
                try {
                    Object value = argument.getType().parse(reader);
                    if (reader.canRead() && reader.peek() != ' ') {
                        throw INCORRECT_ARGUMENT.create();
                    }
                    Map<String, Object> next = new LinkedHashMap<>(arguments);
                    next.put(child.getName(), value);
                    return walk(child, reader, source, next);
                } catch (CommandSyntaxException e) {
                    if (firstError == null) {
                        firstError = e;
                    }
                }
            }
        }
        throw firstError != null ? firstError : UNKNOWN_COMMAND.create();
    }
}
