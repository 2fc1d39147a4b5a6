// Stand-in for Minecraft 1.20.1's Component (not the real interface): chat text, translated through the lang files.
package net.minecraft.network.chat;

import java.util.List;

public interface Component extends FormattedText {
    ComponentContents getContents();

    Style getStyle();

    List<Component> getSiblings();

    /** translatable(key). */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(new TranslatableContents(key, new Object[0]));
    }

    /** translatable(key, args...). */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, args));
    }

    /** literal(text). */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(new LiteralContents(text));
    }

    static MutableComponent empty() {
        return m_237113_("");
    }
}
