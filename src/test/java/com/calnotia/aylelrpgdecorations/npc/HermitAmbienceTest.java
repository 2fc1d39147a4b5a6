/*
 * Checks the hermit's client-side ambience sounds by spawning him straight into the client level.
 * stand moves the local player a set distance east of the hermit, ticks the client level, and
 * returns only the log lines added during those ticks. The test checks the 20-block limit for
 * notes, the 7-block greeting and its one-minute cooldown. Finally it clears the client's player
 * and level.
 */
package com.calnotia.aylelrpgdecorations.npc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnotia.aylelrpgdecorations.TestGame;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import org.junit.jupiter.api.Test;

/** The hermit's ambience on the client. */
class HermitAmbienceTest {
    private static final String GREETING = "sound aylelrpgdecorations:tagalast_hohoho";

    /** The local player stands dist blocks east of the hermit for the ticks; the sounds logged meanwhile. */
    private static List<String> stand(Minecraft mc, ChristmasHermitTagalastEntity hermit, double dist, int ticks) {
        // Only x changes while y and z match the hermit's, so dist is the exact distance.
        mc.f_91074_.setPos(hermit.m_20185_() + dist, hermit.m_20186_(), hermit.m_20189_());
        ClientLevel level = mc.f_91073_;
        int before = level.log.size();
        for (int i = 0; i < ticks; i++) level.tick();
        // Copies the slice, so later ticks that add to the log cannot change the returned list.
        return List.copyOf(level.log.subList(before, level.log.size()));
    }

    @Test
    void greetsWithin7BlocksOnceAMinuteAndPlaysNotesWithin20() {
        Minecraft mc = TestGame.connect(TestGame.player(TestGame.server(), "AmbiencePlayer", 0));
        try {
            // The hermit is created and added only on the client level.
            ChristmasHermitTagalastEntity hermit = ChristmasNpcRegistry.CHRISTMAS_HERMIT.get().m_20615_(mc.f_91073_);
            hermit.setPos(0.5, 1, -10.5);
            mc.f_91073_.m_7967_(hermit);

            // 20.1 blocks gives silence and 20 gives note-block sounds, so 20 itself is inside the
            // zone. Stepping back out to 20.1 silences the notes again.
            assertEquals(List.of(), stand(mc, hermit, 20.1, 200));
            List<String> zone = stand(mc, hermit, 20, 200);
            assertTrue(zone.size() > 5 && zone.stream().allMatch(s -> s.startsWith("sound minecraft:block.note_block.")), zone.toString());
            assertEquals(List.of(), stand(mc, hermit, 20.1, 200));

            // A single tick at 7 blocks must give exactly one greeting and trigger the laugh
            // animation.
            assertEquals(1, stand(mc, hermit, 7, 1).stream().filter(GREETING::equals).count());
            assertNotNull(hermit.getAnimatableInstanceCache().getManager(hermit.m_19879_())
                    .getAnimationControllers().get("laugh").getTriggeredAnimation());
            // out and back in within the minute: no second greeting; after it: greeted again
            stand(mc, hermit, 7.1, 1000);
            // About 1000 ticks have passed since the greeting (1 + 1000), still under the 1200
            // ticks of a minute at 20 ticks a second, so no greeting is heard.
            assertTrue(stand(mc, hermit, 7, 10).stream().noneMatch(GREETING::equals));
            // This brings the time since the greeting to 1 + 1000 + 10 + 200 = 1211 ticks, over a
            // minute, so the next tick at 7 blocks greets again.
            stand(mc, hermit, 7.1, 200);
            assertEquals(1, stand(mc, hermit, 7, 1).stream().filter(GREETING::equals).count());
        } finally {
            // Clears the client's player and level, so the connection made here is not left
            // behind.
            mc.f_91074_ = null;
            mc.f_91073_ = null;
        }
    }
}
