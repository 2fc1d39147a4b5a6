// Stand-in for Minecraft 1.20.1's FormattedCharSequence (not the real interface): one line of laid-out text.
package net.minecraft.util;

public interface FormattedCharSequence {
    String text();

    static FormattedCharSequence forward(String text) {
        return () -> text;
    }
}
