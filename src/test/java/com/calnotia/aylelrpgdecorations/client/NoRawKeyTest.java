/*
 * Checks that every item of the mod and every dialogue variant the screens pick at random resolves
 * to real text. Each item's tooltip is scanned with Screens.RAW_KEY and must have at least four
 * lines. Each listed dialogue key is resolved and must not come back as the key itself.
 */
package com.calnotia.aylelrpgdecorations.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnotia.aylelrpgdecorations.TestGame;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;

/**
 * The mod ships text for what it shows: every item's tooltip, and the numbered variants that the
 * screens pick at random (the tabs' drawn strings are checked by {@link Screens#render}).
 */
class NoRawKeyTest {

    @Test
    void tooltipsAndDialogueVariantsHaveText() {
        // Called for its side effect of starting the test server, before the item registry is
        // read.
        TestGame.server();
        int items = 0;
        for (ResourceLocation id : BuiltInRegistries.f_257033_.keySet()) {
            // Only the mod's own namespace is checked; items of other namespaces are skipped.
            if (!id.getNamespace().equals("aylelrpgdecorations")) continue;
            items++;
            // The tooltip is built with no player and the normal flag.
            List<Component> lines = new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id)).getTooltipLines(null, TooltipFlag.NORMAL);
            String text = String.join("\n", lines.stream().map(Component::getString).toList());
            // The failure message is a supplier, so the id and the full tooltip are only joined
            // into text when a check fails.
            assertFalse(Screens.RAW_KEY.matcher(text).find(), () -> id + " tooltip:\n" + text);
            assertTrue(lines.size() >= 4, () -> id + " tooltip:\n" + text); // name, rarity, RP and effect lines
        }
        // Keeps the loop from passing with nothing checked if the namespace filter matched fewer
        // items than expected.
        assertTrue(items >= 62, "items of the mod: " + items);

        List<String> keys = new ArrayList<>();
        // The keys are 5 home and 4 rumor variants for Tagalast, and for Grelot 6 gossip variants,
        // two home variants for each mood from 0 to 4, and 5 reaction sizes: 30 keys in all.
        String tagalast = "dialog.aylelrpgdecorations.tagalast.", grelot = "dialog.aylelrpgdecorations.grelot.";
        for (int i = 1; i <= 5; i++) keys.add(tagalast + "home." + i);
        for (int i = 1; i <= 4; i++) keys.add(tagalast + "rumor." + i);
        for (int i = 1; i <= 6; i++) keys.add(grelot + "gossip." + i);
        for (int mood = 0; mood <= 4; mood++) keys.add(grelot + "home." + mood + ".1");
        for (int mood = 0; mood <= 4; mood++) keys.add(grelot + "home." + mood + ".2");
        for (String size : new String[] {"one", "few", "many", "heap", "aurora"}) keys.add(grelot + "reaction." + size);
        for (String key : keys) {
            // A key with no text resolves to a string that contains the key itself, which is what
            // this assertion catches.
            assertFalse(Component.m_237110_(key, 7).getString().contains(key), key);
        }
    }
}
