/*
 * Tests the advent special quests by rewriting config with TestGame.adventConfig, driving actions
 * and kills through Advent.act and Advent.kill, and reading the PlayerAdvent record from
 * Advent.calendar. Assertions check its specialState and specialProgress arrays, together with the
 * player's messages, XP, items and notoriety. Tests may also set that record's fields directly, to
 * skip steps they do not cover. The three tests cover accepting, filling and claiming a special;
 * which rank's chance a kill rolls; and the affinity given for killing configured creatures.
 */
package com.calnotia.aylelrpgdecorations.advent;

import static com.calnotia.aylelrpgdecorations.advent.AdventQuestService.*;
import static org.junit.jupiter.api.Assertions.*;

import com.calnotia.aylelrpgdecorations.TestGame;
import com.calnotia.aylelrpgdecorations.npc.ChristmasNpcRegistry;
import com.calnotia.aylelrpgleveling.api.CalnotiaRPGAPI;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Special quests, creature affinity and the find chances by rank. */
class AdventSpecialTest {
    /**
     * Runs both before and after each test, so config edits made inside one test, such as a moved
     * event month or forced chances, never reach the next.
     */
    @BeforeEach
    @AfterEach
    void defaults() {
        TestGame.defaultConfigs();
    }

    @Test
    void aSpecialIsAcceptedWhenUnlockedFilledByKillsAndPaidOnce() {
        ServerPlayer player = TestGame.player(TestGame.server(), "Special27", 0);
        TestGame.connect(player);
        // Spawns Brindille beside the player and right-clicks it before any Advent.act call, since
        // the act calls below name no player.
        player.interactOn(Advent.spawn(ChristmasNpcRegistry.CHRISTMAS_ELF_BRINDILLE.get(), player.m_9236_(), 2.5, 0.5),
                InteractionHand.MAIN_HAND);
        TestGame.adventConfig(root -> {
            // Next month's number puts the first accept outside the event month;
            // TestGame.adventThisMonth switches it back before the later accepts.
            root.addProperty("event_month", TestGame.today().plusMonths(1).getMonthValue());
            // With completedMask set to 1 below, one completed day meets this unlock of 1 for
            // special 0.
            root.getAsJsonObject("special_collector").addProperty("unlock_quests", 1);
            // The target is two bells, so the third kill below has nothing left to add.
            root.getAsJsonObject("special_collector").addProperty("bells", 2);
            // A chance of 1.0 makes every rank-0 kill find a bell, so progress is exact rather
            // than random.
            root.getAsJsonObject("special_collector").addProperty("chance_per_monster", 1.0);
        });
        AdventCalendarSavedData.PlayerAdvent p = Advent.calendar(player);
        // Bit 0 marks day 1 completed: one done quest, which is all special 0 now needs.
        p.completedMask = 1;
        Advent.act(ACTION_ACCEPT_SPECIAL, 0, TAB_SPECIAL); // outside the event month: closed
        // Special state 0 means not accepted, 1 accepted and 2 claimed, as the assertions in this
        // test show.
        assertEquals(0, p.specialState[0]);
        TestGame.adventThisMonth();
        Advent.act(ACTION_ACCEPT_SPECIAL, 1, TAB_SPECIAL); // the familiar needs 24 days done
        assertEquals(0, p.specialState[1]);
        Advent.act(ACTION_ACCEPT_SPECIAL, 0, TAB_SPECIAL);
        assertEquals(1, p.specialState[0]);

        // Three rank-0 kills: the first two each add a bell, and the third finds progress already
        // at the target of 2.
        Advent.kill(player, 0, "BASIQUE");
        Advent.kill(player, 0, "BASIQUE");
        Advent.kill(player, 0, "BASIQUE");
        assertEquals(2, p.specialProgress[0]); // stops at the target
        assertTrue(TestGame.messages(player).contains("You found a lost bell! (2/2)"));
        Advent.act(ACTION_CLAIM_SPECIAL, 0, TAB_SPECIAL); // its pet reward is not registered: kept pending
        // The failed claim leaves both state and progress as they were, so it can be retried once
        // rewards exist.
        assertEquals(1, p.specialState[0]);
        assertEquals(2, p.specialProgress[0]);
        assertTrue(TestGame.messages(player).contains("This reward is not available yet. Your progress is kept."));

        // Adds rewards of an XP fraction of 0.25 and one diamond; the fraction shows up below as
        // 25 XP.
        TestGame.adventConfig(root -> root.getAsJsonObject("special_collector").add("rewards",
                Advent.json("[{\"xp_fraction\": 0.25}, {\"item\": \"minecraft:diamond\", \"count\": 1}]")));
        // Claims twice; the single diamond and the 25 XP below show that the second claim pays
        // nothing more.
        Advent.act(ACTION_CLAIM_SPECIAL, 0, TAB_SPECIAL);
        Advent.act(ACTION_CLAIM_SPECIAL, 0, TAB_SPECIAL);
        assertEquals(2, p.specialState[0]);
        Item diamond = TestGame.item("minecraft:diamond");
        // The diamond only counts if it is also marked unsellable, so the reward stack must carry
        // that flag.
        assertEquals(1, CalnotiaRPGAPI.countPlayerItemsInSources(player, s -> s.m_150930_(diamond) && CalnotiaRPGAPI.isUnsellable(s)));
        assertEquals(25, CalnotiaRPGAPI.getPlayerXp(player));
        assertEquals(32, CalnotiaRPGAPI.getNpcNotorietyPoints(player, NPC_TYPE)); // MYTHIQUE
        assertTrue(TestGame.messages(player).contains("Special quest complete: The Gift Collector!"));
        // The claim also plays Brindille's laugh, which the test world records in its log.
        assertTrue(player.m_9236_().log.contains("sound aylelrpgdecorations:christmas_elf_brindille_laugh"));
    }

    @Test
    void findsRollTheChanceOfTheMonstersRank() {
        ServerPlayer player = TestGame.player(TestGame.server(), "Ranks27", 0);
        TestGame.adventThisMonth();
        AdventCalendarSavedData.PlayerAdvent p = Advent.calendar(player);
        // Puts special 0 straight into the accepted state, so only the kills below change its
        // progress.
        p.specialState[0] = 1;
        // Each chance row sets exactly one rank's chance to 1, and each finds row gives the bells
        // expected at ranks 0 to 3. Elite-only finds at rank 1, primal-only at rank 2 and
        // monster-only at rank 0; rank 3 never finds a bell with any row.
        int[][] chances = {{0, 1, 0}, {0, 0, 1}, {1, 0, 0}}; // monster, elite, primal
        int[][] finds = {{0, 1, 0, 0}, {0, 0, 1, 0}, {1, 0, 0, 0}}; // by rank 0..3
        for (int c = 0; c < 3; c++) {
            // Copied into an effectively final local so the config lambda below can capture it.
            int[] chance = chances[c];
            TestGame.adventConfig(root -> {
                root.getAsJsonObject("special_collector").addProperty("chance_per_monster", chance[0]);
                root.getAsJsonObject("special_collector").addProperty("chance_per_elite", chance[1]);
                root.getAsJsonObject("special_collector").addProperty("chance_per_primal", chance[2]);
            });
            for (int rank = 0; rank < 4; rank++) {
                // Progress keeps growing over all twelve kills, so each kill is measured as a
                // difference from the value just before it.
                int before = p.specialProgress[0];
                Advent.kill(player, rank, "BASIQUE");
                // The message names the chance row and the rank, so a failure points at the exact
                // case.
                assertEquals(finds[c][rank], p.specialProgress[0] - before, "chances " + c + ", rank " + rank);
            }
        }
    }

    @Test
    void killingAChristmasCreatureGivesAffinityByRarityAndRank() {
        ServerPlayer player = TestGame.player(TestGame.server(), "Affinity28", 0);
        Advent.kill(player, 1, "RARE"); // zombies are not Christmas creatures by default
        assertEquals(0, CalnotiaRPGAPI.getNpcNotorietyPoints(player, NPC_TYPE));

        // Listing minecraft:zombie in affinity_kill_creatures makes the same rank-1 RARE kill
        // count.
        TestGame.adventConfig(root -> root.add("affinity_kill_creatures", Advent.json("[\"minecraft:zombie\"]")));
        Advent.kill(player, 1, "RARE");
        assertEquals(180, CalnotiaRPGAPI.getNpcNotorietyPoints(player, NPC_TYPE)); // 120 x 1.5
        // Checked at index 0: nothing sent earlier in this test, the first non-creature kill
        // included, comes before this line.
        assertEquals("+180 affinity with Tagalast", TestGame.messages(player).get(0));
        Zombie unclaimed = Advent.spawn(EntityType.ZOMBIE, player.m_9236_(), 3, 3);
        // This zombie dies from a damage source with no entity behind it, so no player is credited
        // and the points stay at 180.
        unclaimed.hurt(new DamageSource(DamageType.GENERIC, null), 1000F);
        assertEquals(180, CalnotiaRPGAPI.getNpcNotorietyPoints(player, NPC_TYPE));
    }
}
