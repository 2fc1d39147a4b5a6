// Stand-in for Minecraft 1.20.1's Font (not the real class): text widths and word wrapping, measured with the AWT font that GuiGraphics draws with.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    /** lineHeight. */
    public final int lineHeight = 9;
    /** SansSerif at size 8: about 7 px above the baseline and 2 below, close to the game's 9 px line. */
    private final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    /** No transform, no anti-aliased layout, no fractional metrics: every glyph advances a whole pixel. */
    private final FontRenderContext context = new FontRenderContext(null, false, false);
    private final int ascent = Math.round(awtFont.getLineMetrics("Hg", context).getAscent());

    public Font() {
    }

    /** width(text). */
    public int m_92852_(FormattedText text) {
        return m_92895_(text.getString());
    }

    /** width(text): the advance of the text as GuiGraphics lays it out. */
    public int m_92895_(String text) {
        if (text.isEmpty()) return 0;
        return (int) Math.ceil(layout(text).getLogicalBounds().getWidth());
    }

    /**
     * split(text, maxWidth): the text's string broken at spaces into lines no wider than maxWidth
     * (the space at a break is dropped; a "\n" always breaks). A word wider than maxWidth is cut
     * between characters. An empty text gives one empty line.
     */
    public List<FormattedCharSequence> m_92923_(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            String line = null;
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line == null ? word : line + " " + word;
                if (m_92895_(candidate) <= maxWidth) {
                    line = candidate;
                    continue;
                }
                if (line != null) lines.add(FormattedCharSequence.forward(line));
                while (word.length() > 1 && m_92895_(word) > maxWidth) {
                    int cut = longestFittingPrefix(word, maxWidth);
                    lines.add(FormattedCharSequence.forward(word.substring(0, cut)));
                    word = word.substring(cut);
                }
                line = word;
            }
            lines.add(FormattedCharSequence.forward(line));
        }
        return lines;
    }

    /** Length (in chars, on a code point boundary) of the longest prefix within maxWidth; at least one code point. */
    private int longestFittingPrefix(String word, int maxWidth) {
        int end = word.offsetByCodePoints(0, 1);
        while (end < word.length()) {
            int next = word.offsetByCodePoints(end, 1);
            if (m_92895_(word.substring(0, next)) > maxWidth) break;
            end = next;
        }
        return end;
    }

    /** The glyphs of the text, positioned as they are drawn and measured. */
    GlyphVector layout(String text) {
        return awtFont.createGlyphVector(context, text);
    }

    /** Pixels from the top of a line to its baseline. */
    int ascent() {
        return ascent;
    }

    java.awt.Font awtFont() {
        return awtFont;
    }
}
