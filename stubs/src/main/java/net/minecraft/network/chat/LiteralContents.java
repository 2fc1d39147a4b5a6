// Stand-in for Minecraft 1.20.1's LiteralContents (not the real record): plain text.
package net.minecraft.network.chat;

public record LiteralContents(String text) implements ComponentContents {
    @Override public String resolve() { return text; }
}
