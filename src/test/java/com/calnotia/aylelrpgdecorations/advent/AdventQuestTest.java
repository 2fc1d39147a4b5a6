/*
 * Exercises the daily quest through the hermit's screen actions and forge events: accepting,
 * progress by object type, expiry and claiming with deliveries and rewards. Results depend on the
 * real date, because today and open are read when the test starts, and branches skip the days that
 * are not open yet or are past 24. Both configs are reset before and after each test, and
 * adventThisMonth puts the calendar in the current month. Screen actions only count after the
 * hermit was interacted with, which openedHermit does.
 */
package com.calnotia.aylelrpgdecorations.advent;

import static com.calnotia.aylelrpgdecorations.advent.AdventQuestService.*;
import static org.junit.jupiter.api.Assertions.*;

import com.calnotia.aylelrpgdecorations.TestGame;
import com.calnotia.aylelrpgdecorations.network.PacketServerToClientTagalastState.Data;
import com.calnotia.aylelrpgdecorations.npc.ChristmasNpcRegistry;
import com.calnotia.aylelrpgleveling.api.CalnotiaRPGAPI;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Accepting a daily quest, its progress and expiry, and its claim with milestone XP. */
class AdventQuestTest {
    /**
     * JUnit builds a new instance for each test, so these fields are read again at the start of
     * every test.
     */
    private final int today = TestGame.today().getDayOfMonth();
    private final boolean open = TestGame.calendarDayOpen();

    @BeforeEach
    @AfterEach
    void defaults() {
        TestGame.defaultConfigs();
    }

    /**
     * Connects a client and opens a hermit 2 blocks away, so the actions sent afterwards count.
     */
    private ServerPlayer openedHermit(String name) {
        ServerPlayer player = TestGame.player(TestGame.server(), name, 0);
        TestGame.connect(player);
        Entity hermit = Advent.spawn(ChristmasNpcRegistry.CHRISTMAS_HERMIT.get(), player.m_9236_(), 2.5, 0.5);
        player.interactOn(hermit, InteractionHand.MAIN_HAND);
        return player;
    }

    @Test
    void acceptTakesOnlyAnOpenDayAndReplacesTheAcceptedOne() {
        ServerPlayer player = openedHermit("Accept24");
        TestGame.adventThisMonth();
        AdventCalendarSavedData.PlayerAdvent p = Advent.calendar(player);
        // No calendar day is open past the 24th, so even a reopened day 1 cannot be accepted.
        if (!open) {
            p.reopenedMask = 1;
            Advent.act(ACTION_ACCEPT, 1, TAB_QUEST);
            assertEquals(0, p.acceptedDay);
            return;
        }
        // Tomorrow is not open yet and is refused.
        if (today < 24) {
            Advent.act(ACTION_ACCEPT, today + 1, TAB_QUEST);
            assertEquals(0, p.acceptedDay);
        }
        Advent.act(ACTION_ACCEPT, today, TAB_QUEST);
        assertEquals(today, p.acceptedDay);
        assertTrue(Advent.shown(Data.class).focusAccepted());
        assertTrue(TestGame.messages(player).get(0).startsWith("Quest accepted: "));
        // Accepting the day already accepted keeps its progress.
        p.progress[0] = 3;
        Advent.act(ACTION_ACCEPT, today, TAB_QUEST);
        assertEquals(3, p.progress[0]);
        if (today == 1) return;

        Advent.act(ACTION_ACCEPT, today - 1, TAB_QUEST);
        assertEquals(today, p.acceptedDay); // a past day that is not reopened
        // Yesterday is day today - 1, which is bit today - 2; with today 10, day 9 is bit 8. Once
        // reopened it can be accepted, and it replaces today with its progress cleared.
        p.reopenedMask = 1 << (today - 2);
        Advent.act(ACTION_ACCEPT, today - 1, TAB_QUEST);
        assertEquals(today - 1, p.acceptedDay);
        assertEquals(0, p.progress[0]);
        // Bit today - 1 marks today as completed, so accepting it is refused.
        p.completedMask = 1 << (today - 1);
        Advent.act(ACTION_ACCEPT, today, TAB_QUEST);
        assertEquals(today - 1, p.acceptedDay); // today is done
    }

    @Test
    void killsFishingBreakingAndCraftingAdvanceTheAcceptedQuest() {
        MinecraftServer server = TestGame.server();
        ServerPlayer player = TestGame.player(server, "Progress25", 0);
        TestGame.adventThisMonth();
        // Reopens every earlier day, capped at 24: with today 10, days 1 to 9, so accepted can set
        // any past day directly.
        for (int d = 1; d < Math.min(today, 25); d++) AdventCalendarSavedData.get(server).reopenForAll(d);
        AdventCalendarSavedData.PlayerAdvent p = Advent.calendar(player);

        // Of the three breaks only the first oak log counts: ice is the wrong block and the third
        // is made in creative.
        if (accepted(p, 1)) {
            breakBlock(player, Blocks.OAK_LOG.m_49966_());
            breakBlock(player, Blocks.ICE.m_49966_());
            player.m_150110_().f_35937_ = true;
            breakBlock(player, Blocks.OAK_LOG.m_49966_()); // creative breaks don't count
            player.m_150110_().f_35937_ = false;
            assertEquals(1, p.progress[0]);
            assertTrue(TestGame.messages(player).get(0).endsWith(": 1/64"));
        }
        if (accepted(p, 2)) {
            Advent.kill(player, 0, "BASIQUE");
            assertEquals(1, p.progress[0]);
        }
        if (accepted(p, 3)) {
            // Only age 7, the crop's last stage, counts.
            breakBlock(player, Blocks.CARROTS.m_49966_().m_61124_(CropBlock.AGE, 6));
            breakBlock(player, Blocks.CARROTS.m_49966_().m_61124_(CropBlock.AGE, 7));
            assertEquals(1, p.progress[0]);
        }
        if (accepted(p, 4)) {
            // 2 cod and 1 salmon make 3; the snowballs add nothing.
            MinecraftForge.EVENT_BUS.post(new ItemFishedEvent(List.of(stack("cod", 2), stack("salmon", 1), stack("snowball", 5)), player));
            assertEquals(3, p.progress[0]);
        }
        if (accepted(p, 10)) { // rank 1 or more, never rank 3
            // Of ranks 0, 3, 1 and 2, only 1 and 2 count, which gives 2.
            for (int rank : new int[]{0, 3, 1, 2}) Advent.kill(player, rank, "BASIQUE");
            assertEquals(2, p.progress[0]);
        }
        if (accepted(p, 14)) {
            // One ice break is bare-handed and one is made holding an enchanted diamond; exactly
            // one of them counts.
            breakBlock(player, Blocks.ICE.m_49966_());
            ItemStack silk = stack("diamond", 1);
            silk.enchant(Enchantments.f_44985_, 1);
            player.setItemInHand(InteractionHand.MAIN_HAND, silk);
            breakBlock(player, Blocks.ICE.m_49966_());
            assertEquals(1, p.progress[0]);
        }
        if (accepted(p, 16)) { // monsters at night
            // 6000 is noon and 18000 is midnight in game time; only one of the two kills counts.
            player.m_9236_().setDayTime(6000);
            Advent.kill(player, 0, "BASIQUE");
            player.m_9236_().setDayTime(18000);
            Advent.kill(player, 0, "BASIQUE");
            assertEquals(1, p.progress[0]);
        }
        if (accepted(p, 17)) {
            // Two of the three crafted items each advance one objective by 3, and the third
            // advances none.
            for (String id : new String[]{"cake", "pumpkin_pie", "cookie"}) {
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(player, stack(id, 3), player.m_150109_()));
            }
            assertArrayEquals(new int[]{3, 3, 0, 0}, p.progress);
        }

        // An expired quest is dropped when an event of its type comes, not before.
        p.acceptedDay = 1;
        // The fish event below is of another type than this quest, so it leaves the expired quest
        // in place.
        p.progress[0] = 5;
        // Moving the event to next month expires day 1.
        TestGame.adventConfig(root -> root.addProperty("event_month", TestGame.today().plusMonths(1).getMonthValue()));
        MinecraftForge.EVENT_BUS.post(new ItemFishedEvent(List.of(stack("cod", 1)), player));
        assertEquals(1, p.acceptedDay);
        breakBlock(player, Blocks.OAK_LOG.m_49966_());
        assertEquals(0, p.acceptedDay);
        assertEquals(0, p.progress[0]);
    }

    /**
     * False if no day is open or the day is still ahead; otherwise it sets the accepted day
     * directly and zeroes all progress, so each block starts clean.
     */
    private boolean accepted(AdventCalendarSavedData.PlayerAdvent p, int day) {
        if (!open || day > today) return false;
        p.acceptedDay = day;
        Arrays.fill(p.progress, 0);
        return true;
    }

    /**
     * Places the block with update flag 3 and breaks it through the player's game mode, so the
     * break reaches the quest's break handling.
     */
    private static void breakBlock(ServerPlayer player, BlockState state) {
        BlockPos pos = new BlockPos(5, 1, 5);
        player.m_9236_().m_7731_(pos, state, 3);
        player.gameMode.destroyBlock(pos);
    }

    private static ItemStack stack(String id, int count) {
        return new ItemStack(TestGame.item("minecraft:" + id), count);
    }

    private static long held(ServerPlayer player, String id) {
        Item item = TestGame.item("minecraft:" + id);
        return CalnotiaRPGAPI.countPlayerItemsInSources(player, s -> s.m_150930_(item));
    }

    @Test
    void claimTakesTheDeliveriesAndPaysTheRewards() {
        // Day 1 becomes a milestone that needs 2 objective breaks and a delivery of 2 oak logs,
        // pays XP, 500 valens and 2 diamonds, and unlocks the special quest after one completed
        // quest.
        ServerPlayer player = openedHermit("Claim26");
        TestGame.adventThisMonth();
        TestGame.adventConfig(root -> {
            root.add("milestone_days", Advent.json("[1]"));
            root.getAsJsonObject("special_collector").addProperty("unlock_quests", 1);
            Advent.day(root, 1).add("objective_counts", Advent.json("[2]"));
            Advent.day(root, 1).add("deliveries", Advent.json("[{\"item\": \"minecraft:oak_log\", \"count\": 2}]"));
            Advent.day(root, 1).add("rewards", Advent.json(
                    "[{\"xp_fraction\": 0.03}, {\"valens\": 500}, {\"item\": \"minecraft:diamond\", \"count\": 2}]"));
        });
        AdventCalendarSavedData.PlayerAdvent p = Advent.calendar(player);
        // Day 1 is reopened so it can be accepted whatever today is.
        p.reopenedMask = 1;
        player.m_150109_().m_36054_(stack("oak_log", 1));
        // The expired quest is dropped: both logs are still held and no valens are paid.
        if (!open) { // the accepted day has expired: dropped, nothing paid
            p.acceptedDay = 1;
            p.progress[0] = 2;
            player.m_150109_().m_36054_(stack("oak_log", 1));
            Advent.act(ACTION_CLAIM, 1, TAB_QUEST);
            assertEquals(0, p.completedMask);
            assertEquals(2, held(player, "oak_log"));
            assertEquals(0, CalnotiaRPGAPI.getValens(player));
            return;
        }
        Advent.act(ACTION_ACCEPT, 1, TAB_QUEST);
        breakBlock(player, Blocks.OAK_LOG.m_49966_());
        breakBlock(player, Blocks.OAK_LOG.m_49966_());
        // The two breaks fill the objective of 2, but the delivery still lacks a log, since only
        // one is held.
        assertTrue(TestGame.messages(player).get(2).startsWith("Objective complete: "));
        Advent.act(ACTION_CLAIM, 1, TAB_QUEST); // one log short
        assertEquals(0, p.completedMask);
        assertFalse(Advent.shown(Data.class).claimable());

        player.m_150109_().m_36054_(stack("oak_log", 1));
        Advent.act(ACTION_CLAIM, 1, TAB_QUEST);

        // Claiming sets bit 0, clears the accepted day and takes both logs.
        assertEquals(1, p.completedMask);
        assertEquals(0, p.acceptedDay);
        assertEquals(0, held(player, "oak_log"));
        assertEquals(2, held(player, "diamond"));
        assertEquals(500, CalnotiaRPGAPI.getValens(player));
        assertEquals(10, CalnotiaRPGAPI.getPlayerXp(player)); // 3 % raised to 10 % of 100 on a milestone day
        assertEquals(16, CalnotiaRPGAPI.getNpcNotorietyPoints(player, NPC_TYPE)); // LEGENDAIRE
        assertTrue(player.m_9236_().log.contains("sound aylelrpgdecorations:tagalast_hohoho"));
        List<String> messages = TestGame.messages(player);
        assertTrue(messages.stream().anyMatch(m -> m.startsWith("Quest complete: ") && m.endsWith("1/24 days.")));
        assertTrue(messages.contains("New special quest unlocked: The Gift Collector!"));
        assertEquals(DAY_DONE, Advent.shown(Data.class).dayStatus()[0]);
        assertEquals(1, Advent.shown(Data.class).focusDay());
    }
}
