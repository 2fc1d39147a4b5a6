/*
 * Checks the tooltip lines that decoration and NPC items show after a Christmas season window is
 * written into the decorations config. The lines helper flattens each tooltip to plain strings so
 * whole tooltips can be compared as lists. The test first rewrites the config, then checks the
 * sleigh's full tooltip and the colour of its title. Next it checks the placement hint and the
 * light line for a set of decorations, then the hermit and bell items. The finally block removes
 * the seasons section again, so later tests run without it.
 */
package com.calnotia.aylelrpgdecorations.decor;

import static com.calnotia.aylelrpgdecorations.decor.DecorationObjectRegistry.DecorObject.*;
import static com.calnotia.aylelrpgdecorations.decor.DecorationPlacementTest.stack;
import static org.junit.jupiter.api.Assertions.*;

import com.calnotia.aylelrpgdecorations.TestGame;
import com.calnotia.aylelrpgdecorations.decor.DecorationObjectRegistry.DecorObject;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;

/** Item tooltips. */
class DecorationTooltipTest {
    /**
     * Calls getTooltipLines with a null player and the normal flag. Turning the components into
     * strings drops their styles, so colour has to be checked on the raw components instead.
     */
    private static List<String> lines(ItemStack stack) {
        return stack.getTooltipLines(null, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
    }

    @Test
    void tooltipsShowRarityRpEffectsAndTheConfiguredSeason() {
        TestGame.server();
        try {
            // The window wraps the year end, from month 11 day 15 to month 1 day 6. The sleigh's
            // last line is expected to show exactly these four numbers as "15 November to 6
            // January".
            TestGame.decorationsConfig(root -> {
                JsonObject christmas = root.getAsJsonObject("seasons").getAsJsonObject("christmas");
                christmas.addProperty("start_month", 11);
                christmas.addProperty("start_day", 15);
                christmas.addProperty("end_month", 1);
                christmas.addProperty("end_day", 6);
            });
            ItemStack sleigh = stack(SLEIGH_WITH_REINDEER, 1);
            assertEquals(List.of("Sleigh with Reindeer", "Legendary", "The great sleigh, harnessed and ready.",
                    "Its bells jingle with every gust.", "Festive decoration.", "Storage: 27 slots.", "Gives off light.",
                    "Large: takes up several blocks.", "Christmas drop: 15 November to 6 January."), lines(sleigh));
            // Only the first component, the item name, is checked for the gold colour.
            assertEquals(ChatFormatting.GOLD.getColor(), sleigh.getTooltipLines(null, TooltipFlag.NORMAL).get(0).getStyle().getColor());

            Map<DecorObject, String> placementLines = Map.of(
                    HANGING_MISTLETOE, "Hangs from the block above.", CHRISTMAS_WREATH, "Hangs on a wall.",
                    FESTIVE_GARLAND, "Hangs on a wall and joins nearby garlands.", HOT_CHOCOLATE, "Up to 4 mugs can share one spot.",
                    RED_HOLLY_CANDLE, "Up to 4 candles can share one spot.", SMALL_GIFT, "Gifts can be stacked on each other.",
                    ARTECIEL_SNOW_CRYSTAL, "Covers the ground in snow within 50 blocks.", TARTAN_RUG, "Rugs layer neatly over nearby rugs.",
                    CHRISTMAS_TABLE, "Joins tables placed beside it.");
            placementLines.forEach((d, line) -> {
                List<String> l = lines(stack(d, 1));
                // The hint must be the second-to-last line, and the last line is not checked here.
                // The decoration id is the failure message, so a failure names the decoration that
                // broke.
                assertEquals(line, l.get(l.size() - 2), d.id);
                // Checks both directions: the light line appears exactly when lightLevel is above
                // zero and is missing otherwise.
                assertEquals(d.lightLevel > 0, l.contains("Gives off light."), d.id);
            });
            assertFalse(lines(stack(SNOW_GLOBE, 1)).contains("Large: takes up several blocks."));

            ItemStack hermit = new ItemStack(TestGame.item("aylelrpgdecorations:christmas_hermit"));
            assertEquals("Tagalast the Hermit", lines(hermit).get(0));
            // Expects the hermit item's use hint at the fixed index 4 of its tooltip.
            assertEquals("Use on a block to place Tagalast.", lines(hermit).get(4));
            ItemStack aurora = new ItemStack(TestGame.item("aylelrpgdecorations:stolen_sleigh_bell_aurora"));
            assertEquals(List.of("Stolen Aurora Bell", "Legendary", "A bell forged from the northern lights."), lines(aurora).subList(0, 3));
            // The aurora bell must render with the glint, while the copper bell must not.
            assertTrue(aurora.isFoil());
            assertFalse(new ItemStack(TestGame.item("aylelrpgdecorations:stolen_sleigh_bell_copper")).isFoil());
        } finally {
            // Removes the whole seasons object, not only the christmas dates, and does so even
            // when an assertion above has failed.
            TestGame.decorationsConfig(root -> root.remove("seasons"));
        }
    }
}
