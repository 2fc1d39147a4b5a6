// Stand-in for the RPG leveling mod's NpcNotorietyGaugeRenderer (not the real class): draws an NPC notoriety level and a bar toward the next level, 34 px tall.
package com.calnotia.aylelrpgleveling.api;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class NpcNotorietyGaugeRenderer {
    public static final int HEIGHT = 34;
    private static final int BACKGROUND = 0x80000000;
    private static final int LEVEL_TEXT = 0xFFFFAA00;
    private static final int PROGRESS_TEXT = 0xFFAAAAAA;
    private static final int BAR_EMPTY = 0xFF3A3A3A;
    private static final int BAR_FULL = 0xFF55CC55;

    private NpcNotorietyGaugeRenderer() {
    }

    /** The level line at the top, the bar in the middle, "points / 100" under it. */
    public static void render(GuiGraphics g, Font font, int x, int y, int width, CalnotiaRPGAPI.ClientNotoriety notoriety) {
        g.m_280509_(x, y, x + width, y + HEIGHT, BACKGROUND);
        g.m_280614_(font, Component.m_237110_("gui.aylelrpgleveling.notoriety.level", notoriety.level()),
                x + 3, y + 2, LEVEL_TEXT, false);

        long into = Math.max(0L, Math.min(CalnotiaRPGAPI.POINTS_PER_LEVEL, notoriety.pointsIntoLevel()));
        int barLeft = x + 3;
        int barRight = x + width - 3;
        int filled = (int) ((barRight - barLeft) * into / CalnotiaRPGAPI.POINTS_PER_LEVEL);
        g.m_280509_(barLeft, y + 13, barRight, y + 20, BAR_EMPTY);
        g.m_280509_(barLeft, y + 13, barLeft + filled, y + 20, BAR_FULL);

        g.m_280614_(font, Component.m_237110_("gui.aylelrpgleveling.notoriety.progress",
                into, CalnotiaRPGAPI.POINTS_PER_LEVEL), x + 3, y + 23, PROGRESS_TEXT, false);
    }
}
