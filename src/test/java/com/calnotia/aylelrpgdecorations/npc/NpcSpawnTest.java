/*
 * Uses each of the three Christmas NPC items on the top face of a floor block and checks the
 * spawned mob's type, position, facing, owner and the spent stack. It then fills the cells above
 * two blocks and checks that nothing spawns there and the item is kept, and finally that a
 * creative player spawns the NPC without losing the item. The npcs helper lists the level's mobs,
 * and the test reads them by spawn order.
 */
package com.calnotia.aylelrpgdecorations.npc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnotia.aylelrpgdecorations.TestGame;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

/** An NPC item used on a block face. */
class NpcSpawnTest {

    /**
     * All mobs in the level, in the order getEntities yields them; the indexes below rely on no
     * other mob being present.
     */
    static List<Mob> npcs(ServerLevel level) {
        return level.getEntities().stream().filter(e -> e instanceof Mob).map(e -> (Mob) e).toList();
    }

    @Test
    void spawnsInFrontOfTheFaceOwnedAndFacingThePlayerOrRefusesWhenBlocked() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.m_129783_();
        ServerPlayer player = TestGame.player(server, "SpawnPlayer", 0);
        TestGame.floor(level, 0, 2, -4, -2);
        List<RegistryObject<? extends Item>> items = List.of(ChristmasNpcRegistry.CHRISTMAS_HERMIT_ITEM,
                ChristmasNpcRegistry.CHRISTMAS_ELF_GRELOT_ITEM, ChristmasNpcRegistry.CHRISTMAS_ELF_BRINDILLE_ITEM);
        List<RegistryObject<? extends EntityType<?>>> types = List.of(ChristmasNpcRegistry.CHRISTMAS_HERMIT,
                ChristmasNpcRegistry.CHRISTMAS_ELF_GRELOT, ChristmasNpcRegistry.CHRISTMAS_ELF_BRINDILLE);
        // items and types are paired by index, and the i-th item is used on the block at x = i.
        for (int i = 0; i < 3; i++) {
            ItemStack stack = new ItemStack(items.get(i).get());
            TestGame.use(player, stack, new BlockPos(i, 0, -2), Direction.UP);
            Mob npc = npcs(level).get(i);
            assertEquals(types.get(i).get(), npc.m_6095_());
            // The NPC stands centred on the cell above the clicked block, e.g. for i = 1 the block
            // (1, 0, -2) gives (1.5, 1.0, -1.5).
            assertEquals(List.of(i + 0.5, 1.0, -1.5), List.of(npc.m_20185_(), npc.m_20186_(), npc.m_20189_()));
            // the player looks north (yaw 180): the NPC looks south, back at them
            assertEquals(0F, npc.m_146908_() % 360F);
            assertEquals(npc.m_146908_(), npc.getYHeadRot());
            assertEquals(npc.m_146908_(), npc.getYBodyRot());
            assertEquals(player.m_20148_(), npc.saveWithoutId(new CompoundTag()).m_128342_("OwnerUUID"));
            // Outside creative the one-item stack is spent.
            assertEquals(0, stack.m_41613_());
        }

        // blocked: a block in the lower or in the upper cell in front of the face
        level.m_7731_(new BlockPos(0, 1, -3), Blocks.OAK_LOG.m_49966_(), 3);
        // The log at (0, 1, -3) fills the lower cell above (0, 0, -3), and this one fills the
        // upper cell above (1, 0, -3), so each case tests one of the two cells.
        level.m_7731_(new BlockPos(1, 2, -3), Blocks.OAK_LOG.m_49966_(), 3);
        for (int x = 0; x < 2; x++) {
            ItemStack stack = new ItemStack(ChristmasNpcRegistry.CHRISTMAS_HERMIT_ITEM.get());
            TestGame.use(player, stack, new BlockPos(x, 0, -3), Direction.UP);
            // A refused use keeps the item, and the NPC count stays at the three earlier spawns.
            assertEquals(1, stack.m_41613_());
            assertEquals(3, npcs(level).size());
        }

        // creative: spawned, the item kept
        player.m_150110_().f_35937_ = true;
        ItemStack stack = new ItemStack(ChristmasNpcRegistry.CHRISTMAS_HERMIT_ITEM.get());
        TestGame.use(player, stack, new BlockPos(2, 0, -4), Direction.UP);
        assertEquals(1, stack.m_41613_());
        // Index 3 is the first mob after the three earlier spawns.
        Entity last = npcs(level).get(3);
        assertTrue(last instanceof ChristmasHermitTagalastEntity && last.m_20183_().equals(new BlockPos(2, 1, -4)));
    }
}
