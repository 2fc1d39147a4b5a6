package com.calnotia.aylelrpgdecorations.client;

import static org.junit.jupiter.api.Assertions.assertFalse;

import com.calnotia.aylelrpgdecorations.advent.Advent;

import java.io.IOException;
import java.nio.file.Path;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** Opening, drawing and clicking the mod's screens the way the client does (GUI 640×360, panel at 80, 20). */
final class Screens {
    /** A string holding a translation key that found no text. */
    static final Pattern RAW_KEY = Pattern.compile(
            "\\b(gui|dialog|quest|message|tooltip|item|block|entity|month|command)\\.[a-z0-9_]+\\.[a-z0-9_.]*");
    /** Centre x of the sidebar buttons; centre y of the first one, then one every 22 px. */
    static final int TAB_X = 500, TAB_Y = 98;
    /** Centre of the button pinned to the panel bottom (accept/claim, return all bells). */
    static final int BOTTOM_X = 150, BOTTOM_Y = 308;
    /** Left edge of the content column, and the width text wraps to. */
    static final int CONTENT_X = 145, CONTENT_W = 285;

    private Screens() {}

    /** Spawns the NPC two blocks east of the player and right-clicks it. */
    static Entity open(ServerPlayer player, EntityType<?> type) {
        Entity npc = Advent.spawn(type, player.m_9236_(), 2.5, 0.5);
        player.interactOn(npc, InteractionHand.MAIN_HAND);
        return npc;
    }

    /**
     * Draws the open screen with the mouse at (x, y) into target/screens/name.png and returns the
     * drawn strings joined by new lines, after checking that none shows a raw translation key.
     */
    static String render(String name, int x, int y) throws IOException {
        String drawn = String.join("\n", Minecraft.m_91087_()
                .renderScreen(Path.of("target", "screens", name + ".png"), x, y).drawnStrings());
        assertFalse(RAW_KEY.matcher(drawn).find(), () -> name + " shows a raw key:\n" + drawn);
        return drawn;
    }

    /** A left click, after the action packet's 150 ms cooldown. */
    static void click(int x, int y) throws InterruptedException {
        Thread.sleep(160);
        Minecraft.m_91087_().f_91080_.m_6375_(x, y, 0);
    }

    /** Clicks sidebar button i. */
    static void tab(int i) throws InterruptedException {
        click(TAB_X, TAB_Y + 22 * i);
    }

    /** The number of lines the screens wrap that text into. */
    static int lines(Component text) {
        return Minecraft.m_91087_().font.m_92923_(Component.m_237113_(text.getString()), CONTENT_W).size();
    }
}
