// Stand-in for Minecraft 1.20.1's Style (not the real class): a colour and the bold/italic flags.
package net.minecraft.network.chat;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, false, false);
    @Nullable
    private final Integer color;
    private final boolean bold;
    private final boolean italic;

    private Style(@Nullable Integer color, boolean bold, boolean italic) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
    }

    public Style applyFormat(ChatFormatting f) {
        return switch (f) {
            case BOLD -> new Style(color, true, italic);
            case ITALIC -> new Style(color, bold, true);
            default -> new Style(f.getColor(), bold, italic);
        };
    }

    /** The RGB colour, or null when none is set. */
    @Nullable
    public Integer getColor() { return color; }

    public boolean isBold() { return bold; }

    public boolean isItalic() { return italic; }
}
