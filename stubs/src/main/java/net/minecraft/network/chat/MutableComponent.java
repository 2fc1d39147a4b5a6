// Stand-in for Minecraft 1.20.1's MutableComponent (not the real class): contents, a style and appended siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    /** withStyle(formatting). */
    public MutableComponent m_130940_(ChatFormatting formatting) {
        style = style.applyFormat(formatting);
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override public ComponentContents getContents() { return contents; }

    @Override public Style getStyle() { return style; }

    @Override public List<Component> getSiblings() { return siblings; }

    @Override public String getString() {
        StringBuilder sb = new StringBuilder(contents.resolve());
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    /**
     * Gives the plain text; the game's toString describes the contents, siblings and style
     * instead.
     */
    @Override public String toString() { return getString(); }
}
