/*
 * Checks taking an NPC back by sneak-clicking it, for each of the three spawn items. pick sets
 * sneaking and interacts, and count adds up the item across the 36 slots it checks. A stranger
 * gets refused, the owner using the off hand gets PASS, and the op player takes the NPC. The owner
 * then takes it back in three rounds. In the last round the inventory is full, so the item has to
 * end up as the single drop in the level.
 */
package com.calnotia.aylelrpgdecorations.npc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnotia.aylelrpgdecorations.TestGame;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

/** Sneak-clicking an NPC to take it back. */
class NpcPickUpTest {

    /**
     * Counts only slots 0 to 35 that hold this item, adding up their stack sizes.
     */
    private static int count(ServerPlayer player, Item item) {
        int n = 0;
        for (int i = 0; i < 36; i++) if (player.m_150109_().getItem(i).m_41720_() == item) n += player.m_150109_().getItem(i).m_41613_();
        return n;
    }

    private static InteractionResult pick(ServerPlayer player, Mob npc, InteractionHand hand) {
        // Sneaking is switched on and left on for the rest of the loop.
        player.setShiftKeyDown(true);
        return player.interactOn(npc, hand);
    }

    @Test
    void ownerOrOpTakesTheNpcBackAndOthersAreRefused() {
        for (RegistryObject<ChristmasNpcSpawnItem> ro : List.of(ChristmasNpcRegistry.CHRISTMAS_HERMIT_ITEM,
                ChristmasNpcRegistry.CHRISTMAS_ELF_GRELOT_ITEM, ChristmasNpcRegistry.CHRISTMAS_ELF_BRINDILLE_ITEM)) {
            // Each item gets the server from TestGame.server(), and the player names include the
            // item path, so they differ between rounds.
            MinecraftServer server = TestGame.server();
            ServerLevel level = server.m_129783_();
            Item item = ro.get();
            ServerPlayer owner = TestGame.player(server, "PickOwner" + ro.getId().getPath(), 0);
            ServerPlayer other = TestGame.player(server, "PickOther" + ro.getId().getPath(), 1);
            ServerPlayer op = TestGame.player(server, "PickOp" + ro.getId().getPath(), 2);
            TestGame.floor(level, 0, 0, -2, -2);
            TestGame.use(owner, new ItemStack(item), new BlockPos(0, 0, -2), Direction.UP);
            Mob npc = NpcSpawnTest.npcs(level).get(0);

            // The stranger gets CONSUME but nothing changes hands. The owner's off-hand click gets
            // PASS. The NPC stays alive and neither player gains the item.
            assertEquals(InteractionResult.CONSUME, pick(other, npc, InteractionHand.MAIN_HAND));
            assertEquals(InteractionResult.PASS, pick(owner, npc, InteractionHand.OFF_HAND));
            assertTrue(npc.m_6084_() && count(other, item) + count(owner, item) == 0);

            // The op player's main-hand click removes the NPC and gives them exactly one item.
            assertEquals(InteractionResult.CONSUME, pick(op, npc, InteractionHand.MAIN_HAND));
            assertFalse(npc.m_6084_());
            assertEquals(1, count(op, item));

            // owner, survival, then creative, then survival with a full inventory
            for (int round = 0; round < 3; round++) {
                // Sets the flag to true only in round 1.
                owner.m_150110_().f_35937_ = round == 1;
                TestGame.use(owner, new ItemStack(item), new BlockPos(0, 0, -2), Direction.UP);
                npc = NpcSpawnTest.npcs(level).get(0);
                if (round == 2) {
                    // Fills all 36 counted slots with 64 diamonds, leaving no room for the item.
                    for (int i = 0; i < 36; i++) owner.m_150109_().setItem(i, new ItemStack(TestGame.item("minecraft:diamond"), 64));
                }
                assertEquals(InteractionResult.CONSUME, pick(owner, npc, InteractionHand.MAIN_HAND));
                assertFalse(npc.m_6084_());
                assertTrue(NpcSpawnTest.npcs(level).isEmpty());
                // Rounds 0 and 1 put one item into the inventory. In round 2 it cannot fit, so the
                // count is 0.
                assertEquals(round == 2 ? 0 : 1, count(owner, item));
            }
            // Only round 2 dropped the item, so the level holds exactly one drop of one item.
            List<ItemStack> drops = TestGame.drops(level);
            assertEquals(1, drops.size());
            assertTrue(drops.get(0).m_41720_() == item && drops.get(0).m_41613_() == 1);
        }
    }
}
