// Stand-in for Brigadier's CommandDispatcher: a tree of registered nodes that a command line walks
// word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S>> roots = new ArrayList<>();

    public void register(ArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S>> nodes = roots;
        ArgumentBuilder<S> node = null;
        // Runs of spaces count as one, unlike Brigadier, where each argument type reads its own
        // span of the line.
        for (String word : input.trim().split(" +")) {
            node = match(nodes, word, source, arguments);
            nodes = node.getChildren();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    // A node the source may not use is not there for it, as in the game.
    private ArgumentBuilder<S> match(List<ArgumentBuilder<S>> nodes, String word, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        for (ArgumentBuilder<S> node : nodes) {
            if (!node.getRequirement().test(source)) {
                continue;
            }
            if (node.getType() != null) {
                // A failed parse throws at once, where Brigadier would go on to try the other
                // children.
                arguments.put(node.getName(), node.getType().parse(word));
                return node;
            }
            if (node.getName().equals(word)) {
                return node;
            }
        }
        throw new CommandSyntaxException("Unknown or incomplete command");
    }
}
