/*
 * Tests both NPCs' affinity tabs: the earn lines and the milestone list drawn from each NPC's gift
 * levels. CalnotiaRPGAPI.setNpcNotorietyGiftLevels replaces the gift levels between renders to
 * show three list shapes. A run of consecutive levels that reaches the end collapses into one
 * "Every level from" line, levels with gaps stay separate, and an empty list shows a placeholder.
 * The finally block resets both NPCs' gift levels, so later tests see the defaults.
 */
package com.calnotia.aylelrpgdecorations.client;

import static com.calnotia.aylelrpgdecorations.client.Screens.*;
import static org.junit.jupiter.api.Assertions.*;

import com.calnotia.aylelrpgdecorations.TestGame;
import com.calnotia.aylelrpgdecorations.npc.ChristmasNpcRegistry;
import com.calnotia.aylelrpgleveling.api.CalnotiaRPGAPI;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** Both notoriety pages in their screens' affinity tabs, with their milestone tails and placeholder. */
class NotorietyPageTest {

    @Test
    void affinityTabsShowEarnLinesAndMilestones() throws Exception {
        MinecraftServer server = TestGame.server();
        ServerPlayer player = TestGame.player(server, "notoriety36", 0);
        TestGame.connect(player);
        // 1250 points gives level 12 with 50 of the next 100 points, as the header check shows.
        CalnotiaRPGAPI.addNpcNotorietyPoints(player, "tagalast", 1250);
        try {
            open(player, ChristmasNpcRegistry.CHRISTMAS_HERMIT.get());
            // Index 3 is Tagalast's affinity tab.
            tab(3);
            String page = render("tagalast_affinity_levels", 0, 0);
            assertTrue(page.contains("Notoriety level 12\n50 / 100 points\n"), page);
            assertTrue(page.contains("Tagalast the Hermit\nYour notoriety level: 12\nDaily quest completed: 16 points\n"
                    + "Special quest completed: 32 points\nChristmas creature defeated: 30 to 210 points\nMilestones\n"
                    + "Level 5 — A gift from the snow mage\nLevel 10 — "), page);
            // With the default gift levels, the list ends at level 50.
            assertTrue(page.endsWith("Level 50 — A gift from the snow mage"), page);

            // Levels 47 to 50 run without a gap up to the last one, so they collapse into one
            // "Every level from 47" line; level 10 stays on its own.
            CalnotiaRPGAPI.setNpcNotorietyGiftLevels("tagalast", 10, 47, 48, 49, 50);
            page = render("tagalast_affinity_tail", 0, 0);
            assertTrue(page.endsWith("Milestones\nLevel 10 — A gift from the snow mage\n"
                    + "Every level from 47 — A gift from the snow mage"), page);
            // 48 and 50 have a gap between them, so each keeps its own line and no collapsed line
            // is made.
            CalnotiaRPGAPI.setNpcNotorietyGiftLevels("tagalast", 10, 48, 50);
            assertTrue(render("tagalast_affinity_gap", 0, 0).endsWith("\nLevel 48 — A gift from the snow mage\n"
                    + "Level 50 — A gift from the snow mage"));
            // With no gift levels the page shows the placeholder instead of a list.
            CalnotiaRPGAPI.setNpcNotorietyGiftLevels("tagalast");
            page = render("tagalast_affinity_none", 0, 0);
            assertTrue(page.contains("Milestones\nMilestones coming soon — Tagalast is still wrapping"), page);

            open(player, ChristmasNpcRegistry.CHRISTMAS_ELF_GRELOT.get());
            // Grelot's affinity tab is index 1, where Tagalast's was 3.
            tab(1);
            page = render("grelot_affinity_levels", 0, 0);
            assertTrue(page.contains("Grelot\nYour notoriety level: 0\nCopper bell returned: 2 points\n"
                    + "Silver bell returned: 4 points\nGold bell returned: 8 points\nAurora bell returned: 16 points\n"
                    + "Milestones\nLevel 5 — A small present from Grelot\nLevel 10 — A festive present from Grelot\n"), page);
            assertTrue(page.contains("Level 30 — Grelot's grandest present\nLevel 35 — A wrapped present\n"), page);
            // Level 5 stays separate while 48 to 50 collapse; the collapsed line takes the
            // wrapped-present label of level 48.
            CalnotiaRPGAPI.setNpcNotorietyGiftLevels("grelot", 5, 48, 49, 50);
            page = render("grelot_affinity_tail", 0, 0);
            assertTrue(page.endsWith("Milestones\nLevel 5 — A small present from Grelot\n"
                    + "Every level from 48 — A wrapped present"), page);
        } finally {
            // Runs whether or not the assertions passed, so no later test sees the changed gift
            // levels.
            CalnotiaRPGAPI.resetNpcNotorietyGiftLevels("tagalast");
            CalnotiaRPGAPI.resetNpcNotorietyGiftLevels("grelot");
        }
    }
}
