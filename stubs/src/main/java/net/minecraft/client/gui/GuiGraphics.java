// Stand-in for Minecraft 1.20.1's GuiGraphics (not the real class): draws fills, text, item slots and tooltips into a BufferedImage through a scissor stack, and keeps every string it drew.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class GuiGraphics {
    private static final int SLOT_FRAME = 0xFF373737;
    private static final int SLOT_FACE = 0xFF8B8B8B;
    private static final int TOOLTIP_BACKGROUND = 0xF0100010;
    private static final int TOOLTIP_BORDER = 0x505000FF;
    private static final int TOOLTIP_TEXT = 0xFFFFFFFF;

    private final BufferedImage image;
    private final Graphics2D g2d;
    /** Clip rectangles, innermost on top; each is already intersected with the one below. */
    private final Deque<Rectangle> scissors = new ArrayDeque<>();
    private final List<String> drawnStrings = new ArrayList<>();
    private boolean flushed;

    public GuiGraphics(BufferedImage image, Font font) {
        this.image = image;
        this.g2d = image.createGraphics();
        g2d.setComposite(AlphaComposite.SrcOver);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        g2d.setFont(font.awtFont());
    }

    /** fill(x1, y1, x2, y2, argb): the rectangle [x1, x2) × [y1, y2), blended by its alpha; swapped corners are put in order. */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        Graphics2D g = graphics();
        int left = Math.min(x1, x2), right = Math.max(x1, x2);
        int top = Math.min(y1, y2), bottom = Math.max(y1, y2);
        if (left == right || top == bottom) return;
        g.setColor(new Color(argb, true));
        g.fillRect(left, top, right - left, bottom - top);
    }

    /** drawString(font, component, x, y, argb, shadow) → the x after the text. */
    public int m_280614_(Font font, Component text, int x, int y, int argb, boolean shadow) {
        drawnStrings.add(text.getString());
        int color = textColor(argb);
        if (shadow) drawComponent(font, text, x + 1, y + 1, color, true);
        return drawComponent(font, text, x, y, color, false) + (shadow ? 1 : 0);
    }

    /** drawString(font, string, x, y, argb, shadow) → the x after the text. */
    public int m_280056_(Font font, String text, int x, int y, int argb, boolean shadow) {
        drawnStrings.add(text);
        int color = textColor(argb);
        if (shadow) drawPlain(font, text, x + 1, y + 1, shadowColor(color));
        return drawPlain(font, text, x, y, color) + (shadow ? 1 : 0);
    }

    /** drawString(font, line, x, y, argb, shadow) → the x after the text. */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int argb, boolean shadow) {
        return m_280056_(font, text.text(), x, y, argb, shadow);
    }

    /** renderItem(stack, x, y): a blank framed 16×16 slot; nothing for an empty stack. */
    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        m_280509_(x, y, x + 16, y + 16, SLOT_FRAME);
        m_280509_(x + 1, y + 1, x + 15, y + 15, SLOT_FACE);
    }

    /** renderItemDecorations(font, stack, x, y): the count, in white with a shadow, at the slot's bottom right when above 1. */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (stack.m_41619_() || stack.m_41613_() <= 1) return;
        String count = String.valueOf(stack.m_41613_());
        m_280056_(font, count, x + 17 - font.m_92895_(count), y + 9, 0xFFFFFF, true);
    }

    /** renderTooltip(font, stack, mouseX, mouseY): the stack's tooltip lines (name, then its hover text) in a box. */
    public void m_280153_(Font font, ItemStack stack, int mouseX, int mouseY) {
        renderTooltipLines(font, stack.getTooltipLines(null, TooltipFlag.NORMAL), mouseX, mouseY);
    }

    /** renderTooltip(font, component, mouseX, mouseY). */
    public void m_280557_(Font font, Component text, int mouseX, int mouseY) {
        renderTooltipLines(font, List.of(text), mouseX, mouseY);
    }

    /** enableScissor(x1, y1, x2, y2): clip everything drawn to this rectangle (within the current clip) until disableScissor. */
    public void m_280588_(int x1, int y1, int x2, int y2) {
        Rectangle rect = new Rectangle(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
        Rectangle outer = scissors.peek();
        if (outer != null) rect = rect.intersection(outer);
        if (rect.isEmpty()) rect = new Rectangle(rect.x, rect.y, 0, 0);
        scissors.push(rect);
        applyClip();
    }

    /** disableScissor(): back to the clip before the last enableScissor. */
    public void m_280618_() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
        applyClip();
    }

    /** Every string drawn so far, in order (stand-in only). */
    public List<String> drawnStrings() {
        return List.copyOf(drawnStrings);
    }

    /** The image drawn into (stand-in only). */
    public BufferedImage image() {
        return image;
    }

    /** Ends drawing and releases the AWT graphics; later drawing throws (stand-in only). */
    public void flush() {
        if (flushed) return;
        flushed = true;
        g2d.dispose();
    }

    private Graphics2D graphics() {
        if (flushed) throw new IllegalStateException("GuiGraphics was flushed");
        return g2d;
    }

    private void applyClip() {
        Rectangle top = scissors.peek();
        graphics().setClip(top == null ? null : new Rectangle(top));
    }

    /** Draws one run of text with its top at y; returns the x after it. */
    private int drawPlain(Font font, String text, int x, int y, int argb) {
        if (text.isEmpty()) return x;
        Graphics2D g = graphics();
        g.setColor(new Color(argb, true));
        g.drawGlyphVector(font.layout(text), x, y + font.ascent());
        return x + font.m_92895_(text);
    }

    /**
     * Draws a component's own text, then its siblings, each in its style's colour when it has one
     * (keeping the alpha), else in the colour it inherits. Returns the x after the text.
     */
    private int drawComponent(Font font, Component text, int x, int y, int inherited, boolean shadow) {
        Integer rgb = text.getStyle().getColor();
        int color = rgb == null ? inherited : (inherited & 0xFF000000) | (rgb & 0xFFFFFF);
        x = drawPlain(font, text.getContents().resolve(), x, y, shadow ? shadowColor(color) : color);
        for (Component sibling : text.getSiblings()) {
            x = drawComponent(font, sibling, x, y, color, shadow);
        }
        return x;
    }

    private void renderTooltipLines(Font font, List<Component> lines, int mouseX, int mouseY) {
        if (lines.isEmpty()) return;
        int width = 0;
        for (Component line : lines) width = Math.max(width, font.m_92852_(line));
        // The first line (the name) stands 2 px apart from the rest.
        int height = lines.size() == 1 ? 8 : 8 + 2 + (lines.size() - 1) * 10;
        int x = mouseX + 12;
        int y = mouseY - 12;
        if (x + width + 4 > image.getWidth()) x = Math.max(4, mouseX - 16 - width);
        if (y + height + 4 > image.getHeight()) y = image.getHeight() - height - 4;
        if (y < 4) y = 4;

        m_280509_(x - 4, y - 4, x + width + 4, y + height + 4, TOOLTIP_BACKGROUND);
        m_280509_(x - 3, y - 3, x + width + 3, y - 2, TOOLTIP_BORDER);
        m_280509_(x - 3, y + height + 2, x + width + 3, y + height + 3, TOOLTIP_BORDER);
        m_280509_(x - 3, y - 2, x - 2, y + height + 2, TOOLTIP_BORDER);
        m_280509_(x + width + 2, y - 2, x + width + 3, y + height + 2, TOOLTIP_BORDER);

        for (int i = 0; i < lines.size(); i++) {
            m_280614_(font, lines.get(i), x, y, TOOLTIP_TEXT, true);
            y += i == 0 ? 12 : 10;
        }
    }

    /** As the game does: a colour with (almost) no alpha is drawn opaque. */
    private static int textColor(int argb) {
        return (argb & 0xFC000000) == 0 ? argb | 0xFF000000 : argb;
    }

    /** The shadow is the colour at a quarter of its brightness, same alpha. */
    private static int shadowColor(int argb) {
        return (argb & 0xFF000000) | ((argb & 0xFCFCFC) >> 2);
    }
}
