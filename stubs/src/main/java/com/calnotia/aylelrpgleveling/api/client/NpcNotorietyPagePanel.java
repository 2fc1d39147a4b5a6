// Stand-in for the RPG leveling mod's NpcNotorietyPagePanel (not the real class): draws the registered notoriety page of an NPC for the local player, with two scroll buttons when it is taller than its box.
package com.calnotia.aylelrpgleveling.api.client;

import com.calnotia.aylelrpgleveling.api.CalnotiaRPGAPI;
import com.calnotia.aylelrpgleveling.api.NpcNotorietyPageSpec;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class NpcNotorietyPagePanel {
    public static final int LINE_H = 10;
    public static final int BUTTON_SIZE = 10;
    /** A dark backing under the page, so its light text reads on any screen. */
    private static final int BACKGROUND = 0xC0000000;
    private static final int TITLE = 0xFFFFAA00;
    private static final int TEXT = 0xFFFFFFFF;
    private static final int EARN = 0xFFDDDDDD;
    private static final int REACHED = 0xFF55FF55;
    private static final int NOT_REACHED = 0xFFAAAAAA;
    private static final int BUTTON = 0xFF555555;
    private static final int BUTTON_HOVER = 0xFF888888;
    private static final int BUTTON_TEXT = 0xFFFFFFFF;
    private static final int BUTTON_TEXT_OFF = 0xFF777777;

    private final String npcType;
    private final Component title;
    /** First row shown. */
    private int scroll;
    /** Set by the last render: whether the buttons were drawn, where, and the last first row. */
    private boolean scrollable;
    private int buttonX;
    private int upY;
    private int downY;
    private int maxScroll;

    public NpcNotorietyPagePanel(String npcType, Component title) {
        this.npcType = npcType;
        this.title = title;
    }

    private record Row(FormattedCharSequence text, int color) {
    }

    /** Back to the top of the page. */
    public void open() {
        scroll = 0;
    }

    /**
     * Rows of LINE_H px: the title, the client's level, the earn lines, the milestones title, then
     * "milestone — gift" per unlock (reached ones, level &lt;= client level, in green), each wrapped
     * to the width, on a dark backing. When they do not fit in h, an up and a down button sit at the
     * right edge.
     */
    public void render(GuiGraphics g, Font font, int x, int y, int w, int h, int mouseX, int mouseY) {
        NpcNotorietyPageSpec spec = CalnotiaRPGAPI.buildNotorietyPage(npcType, Minecraft.m_91087_().f_91074_);
        int level = CalnotiaRPGAPI.getClientNpcNotoriety(npcType).level();
        int visible = Math.max(1, h / LINE_H);

        List<Row> rows = rows(font, spec, level, w);
        scrollable = rows.size() * LINE_H > h;
        if (scrollable) {
            rows = rows(font, spec, level, w - BUTTON_SIZE - 4);
        }
        maxScroll = Math.max(0, rows.size() - visible);
        scroll = Math.max(0, Math.min(scroll, maxScroll));
        g.m_280509_(x, y, x + w, y + h, BACKGROUND);

        for (int i = 0; i < visible && scroll + i < rows.size(); i++) {
            Row row = rows.get(scroll + i);
            if (!row.text().text().isEmpty()) {
                g.m_280649_(font, row.text(), x, y + i * LINE_H, row.color(), false);
            }
        }

        if (scrollable) {
            buttonX = x + w - BUTTON_SIZE;
            upY = y;
            downY = y + h - BUTTON_SIZE;
            drawButton(g, font, buttonX, upY, "^", scroll > 0, mouseX, mouseY);
            drawButton(g, font, buttonX, downY, "v", scroll < maxScroll, mouseX, mouseY);
        }
    }

    /** A click on a scroll button moves the page one row and is taken (true); any other click is not. */
    public boolean mouseClicked(double mouseX, double mouseY) {
        if (!scrollable) {
            return false;
        }
        if (inside(mouseX, mouseY, buttonX, upY)) {
            scroll = Math.max(0, scroll - 1);
            return true;
        }
        if (inside(mouseX, mouseY, buttonX, downY)) {
            scroll = Math.min(maxScroll, scroll + 1);
            return true;
        }
        return false;
    }

    private List<Row> rows(Font font, @Nullable NpcNotorietyPageSpec spec, int level, int width) {
        List<Row> rows = new ArrayList<>();
        add(rows, font, title, width, TITLE);
        add(rows, font, Component.m_237110_("gui.aylelrpgleveling.notoriety_page.level", level), width, TEXT);
        if (spec == null) {
            return rows;
        }
        rows.add(new Row(FormattedCharSequence.forward(""), TEXT));
        for (int i = 0; i < spec.earn().size(); i++) {
            int color = i < spec.earnColors().length ? spec.earnColors()[i] : EARN;
            add(rows, font, spec.earn().get(i).toComponent(), width, color);
        }
        rows.add(new Row(FormattedCharSequence.forward(""), TEXT));
        add(rows, font, Component.m_237115_(spec.titleKey()), width, TITLE);
        for (NpcNotorietyPageSpec.Unlock unlock : spec.unlocks()) {
            Component line = unlock.milestone().toComponent()
                    .append(Component.m_237113_(" — "))
                    .append(unlock.gift().toComponent());
            add(rows, font, line, width, unlock.level() <= level ? REACHED : NOT_REACHED);
        }
        return rows;
    }

    private static void add(List<Row> rows, Font font, FormattedText text, int width, int color) {
        for (FormattedCharSequence seq : font.m_92923_(text, width)) {
            rows.add(new Row(seq, color));
        }
    }

    private static void drawButton(GuiGraphics g, Font font, int bx, int by, String arrow, boolean active,
                                   int mouseX, int mouseY) {
        g.m_280509_(bx, by, bx + BUTTON_SIZE, by + BUTTON_SIZE,
                active && inside(mouseX, mouseY, bx, by) ? BUTTON_HOVER : BUTTON);
        g.m_280056_(font, arrow, bx + (BUTTON_SIZE - font.m_92895_(arrow)) / 2, by + 1,
                active ? BUTTON_TEXT : BUTTON_TEXT_OFF, false);
    }

    private static boolean inside(double mx, double my, int bx, int by) {
        return mx >= bx && mx < bx + BUTTON_SIZE && my >= by && my < by + BUTTON_SIZE;
    }
}
