// Stand-in for Brigadier's RootCommandNode (not the real class): the nameless, always usable top of the command tree.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super("", null, source -> true);
    }
}
