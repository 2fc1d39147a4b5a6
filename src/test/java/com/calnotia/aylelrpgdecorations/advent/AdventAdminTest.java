/*
 * Drives the /tagalast commands through the server's dispatcher as an operator, a non-operator and
 * the console, checking return values, messages and the reopened-day bitmasks kept in
 * AdventCalendarSavedData. Day d is bit d - 1 of each mask. A second test saves the server, starts
 * a new one from the saved tags and checks that the calendar fields come back unchanged.
 */
package com.calnotia.aylelrpgdecorations.advent;

import static org.junit.jupiter.api.Assertions.*;

import com.calnotia.aylelrpgdecorations.TestGame;

import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** The /tagalast commands and the calendar's persistence through a restart. */
class AdventAdminTest {
    /**
     * Returns the command's result, which is 0 for every refused command below.
     */
    private static int run(MinecraftServer server, CommandSourceStack source, String command) {
        return server.getCommands().performPrefixedCommand(source, command);
    }

    @Test
    void tagalastCommandsReopenDaysAndTellTheCompletedCount() {
        MinecraftServer server = TestGame.server();
        ServerPlayer op = TestGame.player(server, "Op30", 2);
        ServerPlayer bob = TestGame.player(server, "Bob30", 0);
        AdventCalendarSavedData data = AdventCalendarSavedData.get(server);
        AdventCalendarSavedData.PlayerAdvent p = Advent.calendar(bob);

        // Bob has op level 0, so the command is unknown to him, returns 0 and changes no mask.
        assertEquals(0, run(server, bob.createCommandSourceStack(), "/tagalast rattrapage tous 3")); // not an op
        assertEquals(0, data.reopenedForAll());
        assertTrue(TestGame.messages(bob).get(0).startsWith("Unknown or incomplete command"));

        assertEquals(1, run(server, op.createCommandSourceStack(), "/tagalast rattrapage tous 3"));
        // Day 3 is bit 2, so 0b100.
        assertEquals(0b100, data.reopenedForAll());
        assertEquals("Day 3 of the Advent calendar is open again for you.", TestGame.messages(bob).get(1));
        assertEquals("Day 3 reopened for all players.", TestGame.messages(op).get(1));
        // The console can run it too; day 24 is bit 23.
        assertEquals(1, run(server, server.createCommandSourceStack(), "/tagalast rattrapage Bob30 24"));
        assertEquals(1 << 23, p.reopenedMask);
        assertEquals("Day 24 of the Advent calendar is open again for you.", TestGame.messages(bob).get(2));

        // Days outside 1 to 24 and unknown players are refused with the messages checked below,
        // and both masks stay as they were.
        assertEquals(0, run(server, op.createCommandSourceStack(), "/tagalast rattrapage tous 0"));
        assertEquals(0, run(server, op.createCommandSourceStack(), "/tagalast rattrapage Bob30 25"));
        assertEquals(0, run(server, op.createCommandSourceStack(), "/tagalast etat Nobody"));
        assertEquals(List.of("Integer must not be less than 1, found 0", "Integer must not be more than 24, found 25",
                "No player was found"), TestGame.messages(op).subList(2, 5));
        assertEquals(0b100, data.reopenedForAll());
        assertEquals(1 << 23, p.reopenedMask);

        // Bits 1, 2 and 4 are set, so three days are completed (days 2, 3 and 5), and the command
        // returns that count.
        p.completedMask = 0b10110;
        assertEquals(3, run(server, op.createCommandSourceStack(), "/tagalast etat Bob30"));
        assertEquals("Bob30 has completed 3/24 Advent quests.", TestGame.messages(op).get(5));
    }

    @Test
    void calendarProgressReopeningsAndBellsSurviveARestart() {
        MinecraftServer server = TestGame.server();
        ServerPlayer player = TestGame.player(server, "Keep31", 0);
        // Day 4 for all sets bit 3, which gives 0b1000, and day 2 for Keep31 sets bit 1, which
        // gives 0b10, as checked after the restart.
        run(server, server.createCommandSourceStack(), "/tagalast rattrapage tous 4");
        run(server, server.createCommandSourceStack(), "/tagalast rattrapage Keep31 2");
        AdventCalendarSavedData data = AdventCalendarSavedData.get(server);
        AdventCalendarSavedData.PlayerAdvent p = data.of(player.m_20148_());
        p.acceptedDay = 5;
        p.progress = new int[]{7, 1, 0, 0};
        p.completedMask = 0b1001;
        p.specialState[1] = 1;
        p.specialProgress[1] = 3;
        data.addReturnedBells(6);

        // The tags returned by stop are the only state passed to the new server.
        Map<String, CompoundTag> saved = server.stop();
        MinecraftServer restarted = new MinecraftServer(saved);
        restarted.start();
        ServerPlayer again = TestGame.player(restarted, "Keep31", 0);

        AdventCalendarSavedData loaded = AdventCalendarSavedData.get(restarted);
        AdventCalendarSavedData.PlayerAdvent q = Advent.calendar(again);
        // A different object proves the values below were loaded from the saved tags, not kept in
        // memory.
        assertNotSame(data, loaded);
        assertEquals(0b1000, loaded.reopenedForAll());
        assertEquals(0b10, q.reopenedMask);
        assertEquals(5, q.acceptedDay);
        assertArrayEquals(new int[]{7, 1, 0, 0}, q.progress);
        assertEquals(0b1001, q.completedMask);
        assertArrayEquals(new int[]{0, 1}, q.specialState);
        assertArrayEquals(new int[]{0, 3}, q.specialProgress);
        assertEquals(6, loaded.returnedBellsThisSeason());
    }
}
