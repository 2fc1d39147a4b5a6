// Stand-in for Minecraft 1.20.1's Style (not the real class): a colour (bold and italic are not drawn here).
package net.minecraft.network.chat;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null);
    @Nullable
    private final Integer color;

    private Style(@Nullable Integer color) {
        this.color = color;
    }

    public Style applyFormat(ChatFormatting f) {
        return f.getColor() == null ? this : new Style(f.getColor());
    }

    /** The RGB colour, or null when none is set. */
    @Nullable
    public Integer getColor() { return color; }
}
