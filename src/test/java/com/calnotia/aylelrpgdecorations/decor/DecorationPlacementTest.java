/*
 * Covers where decorations may be placed and what breaking them leaves: facing toward the player
 * or away from a clicked wall, the support wall and hanging pieces need, and part cells that
 * extend a large piece and point back to its master. It also covers light on the two big trees and
 * drops, including storage contents. The static helpers stack, block, dropped and clearDrops look
 * items and blocks up in DecorationObjectRegistry and read dropped items from the level; the other
 * test classes import them. Where one world already holds earlier drops, the test calls clearDrops
 * before counting again.
 */
package com.calnotia.aylelrpgdecorations.decor;

import static com.calnotia.aylelrpgdecorations.decor.DecorationObjectRegistry.DecorObject.*;
import static org.junit.jupiter.api.Assertions.*;

import com.calnotia.aylelrpgdecorations.TestGame;
import com.calnotia.aylelrpgdecorations.decor.DecorationObjectRegistry.DecorObject;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** Placing and breaking decorations, and the part cells and shapes turned by facing. */
class DecorationPlacementTest {
    static ItemStack stack(DecorObject d, int count) {
        // Builds a stack of count from the item that DECOR_ITEMS holds for d.
        return new ItemStack(DecorationObjectRegistry.DECOR_ITEMS.get(d).get(), count);
    }

    static Block block(DecorObject d) {
        return DecorationObjectRegistry.DECOR_BLOCKS.get(d).get();
    }

    /** The item names of the stacks lying in the level, one per item. */
    static List<String> dropped(ServerLevel level) {
        // Expands each stack into count copies of its item's name and sorts the result. A
        // comparison then ignores drop order and how drops were split, so two cookies in one stack
        // and in two stacks give the same list.
        return TestGame.drops(level).stream()
                .flatMap(s -> java.util.Collections.nCopies(s.m_41613_(), s.m_41720_().m_5524_()).stream()).sorted().toList();
    }

    static void clearDrops(ServerLevel level) {
        // Removes every item entity, so the next dropped call sees only the drops that come later.
        level.getEntities().stream().filter(e -> e instanceof net.minecraft.world.entity.item.ItemEntity).forEach(level::removeEntity);
    }

    @Test
    void placeFacesPlayerNeedsSupportFillsPartsAndLights() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.m_129783_();
        ServerPlayer p = TestGame.player(server, "placer7", 0);
        TestGame.floor(level, -3, 3, -6, 0);

        ItemStack globe = stack(SNOW_GLOBE, 2);
        // The globe lands on top of the clicked floor cell, and one of the two items is used.
        assertEquals(InteractionResult.CONSUME, TestGame.use(p, globe, new BlockPos(0, 0, -2), Direction.UP));
        assertEquals(Direction.SOUTH, level.m_8055_(new BlockPos(0, 1, -2)).m_61143_(DecorationBlock.FACING));
        assertEquals(1, globe.m_41613_());

        // A wall piece faces away from the clicked wall; on a floor with nothing behind it is refused.
        level.m_7731_(new BlockPos(2, 1, -4), Blocks.OAK_LOG.m_49966_(), 3);
        ItemStack wreath = stack(CHRISTMAS_WREATH, 2);
        // Clicking the log's east face puts the wreath in the cell east of it, facing east, away
        // from the wall.
        TestGame.use(p, wreath, new BlockPos(2, 1, -4), Direction.EAST);
        assertEquals(Direction.EAST, level.m_8055_(new BlockPos(3, 1, -4)).m_61143_(DecorationBlock.FACING));
        // A refused placement leaves the cell empty and the stack count unchanged.
        assertEquals(InteractionResult.FAIL, TestGame.use(p, wreath, new BlockPos(-2, 0, -1), Direction.UP));
        assertTrue(level.m_8055_(new BlockPos(-2, 1, -1)).m_60795_());
        assertEquals(1, wreath.m_41613_());

        // A hanging piece needs support above.
        ItemStack mistletoe = stack(HANGING_MISTLETOE, 2);
        // Nothing is above (-2,1,-3), so the hanging piece is refused. Clicking the underside of a
        // log two blocks higher then hangs it one cell below that log.
        assertEquals(InteractionResult.FAIL, TestGame.use(p, mistletoe, new BlockPos(-2, 0, -3), Direction.UP));
        level.m_7731_(new BlockPos(-2, 3, -3), Blocks.OAK_LOG.m_49966_(), 3);
        TestGame.use(p, mistletoe, new BlockPos(-2, 3, -3), Direction.DOWN);
        assertTrue(level.m_8055_(new BlockPos(-2, 2, -3)).m_60713_(block(HANGING_MISTLETOE)));

        // Parts: filled on placement; refused when a part cell is taken or out of the world.
        TestGame.use(p, stack(GIANT_CANDY_CANE, 1), new BlockPos(1, 0, -5), Direction.UP);
        // The part cell one above the cane's master reports that master through masterPos.
        BlockState part = level.m_8055_(new BlockPos(1, 2, -5));
        DecorationPartBlock partBlock = DecorationObjectRegistry.DECORATION_PART.get();
        assertEquals(new BlockPos(1, 1, -5), partBlock.masterPos(new BlockPos(1, 2, -5), part));
        level.m_7731_(new BlockPos(-1, 2, -5), Blocks.OAK_LOG.m_49966_(), 3);
        // A log in a cell the new cane's part needs makes the whole placement fail, so the master
        // cell stays empty as well.
        assertEquals(InteractionResult.FAIL, TestGame.use(p, stack(GIANT_CANDY_CANE, 1), new BlockPos(-1, 0, -5), Direction.UP));
        assertTrue(level.m_8055_(new BlockPos(-1, 1, -5)).m_60795_());
        level.m_7731_(new BlockPos(0, 318, 0), Blocks.OAK_LOG.m_49966_(), 3);
        // From y 318 the cane's part cell would lie past the top of the world, so the cane fails,
        // while a one-cell globe still fits.
        assertEquals(InteractionResult.FAIL, TestGame.use(p, stack(GIANT_CANDY_CANE, 1), new BlockPos(0, 318, 0), Direction.UP));
        assertTrue(TestGame.use(p, stack(SNOW_GLOBE, 1), new BlockPos(0, 318, 0), Direction.UP).consumesAction());

        // The two big trees light their parts; others do not.
        level.m_7731_(new BlockPos(20, 0, 0), Blocks.OAK_LOG.m_49966_(), 3);
        level.m_7731_(new BlockPos(30, 0, 0), Blocks.OAK_LOG.m_49966_(), 3);
        TestGame.use(p, stack(SNOWY_CHRISTMAS_TREE, 1), new BlockPos(20, 0, 0), Direction.UP);
        TestGame.use(p, stack(POTTED_CHRISTMAS_TREE, 1), new BlockPos(30, 0, 0), Direction.UP);
        // The snowy tree's part cells emit light 10, including one off to the side at (21,3,1);
        // the potted tree's parts are plain unlit part blocks.
        assertEquals(10, level.m_8055_(new BlockPos(21, 3, 1)).getLightEmission());
        assertEquals(10, level.m_8055_(new BlockPos(20, 8, 0)).getLightEmission());
        assertEquals(0, level.m_8055_(new BlockPos(30, 3, 0)).getLightEmission());
        assertTrue(level.m_8055_(new BlockPos(30, 3, 0)).m_60713_(partBlock));
        // Every decoration's default state must emit exactly its lightLevel; the id labels any
        // failing entry.
        for (DecorObject d : DecorObject.values()) {
            assertEquals(d.lightLevel, block(d).m_49966_().getLightEmission(), d.id);
        }
    }

    @Test
    void partCellsAndShapesTurnWithFacing() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.m_129783_();
        ServerPlayer p = TestGame.player(server, "turner7", 0);
        DecorationPartBlock partBlock = DecorationObjectRegistry.DECORATION_PART.get();
        // ELF_SLEIGH's parts run along its facing: (0,0,±1) and (0,1,-1..1) in north space.
        float[] yaws = {0F, 90F, 180F, 270F};
        // At each of the four yaws, the master faces opposite to where the player looks. Its five
        // part cells line up with that facing: one in front, one behind and three in the row
        // above.
        for (int i = 0; i < 4; i++) {
            p.m_7678_(0.5, 1, 0.5, yaws[i], 0F);
            // Each run uses its own spot 10 blocks apart, so an earlier sleigh never blocks a
            // later one's parts.
            BlockPos ground = new BlockPos(10 * i, 0, 20);
            level.m_7731_(ground, Blocks.OAK_LOG.m_49966_(), 3);
            TestGame.use(p, stack(ELF_SLEIGH, 1), ground, Direction.UP);
            BlockPos master = ground.m_7494_();
            Direction facing = level.m_8055_(master).m_61143_(DecorationBlock.FACING);
            assertEquals(Direction.fromYRot(yaws[i]).m_122424_(), facing);
            for (BlockPos cell : List.of(master.m_121945_(facing), master.m_121945_(facing.m_122424_()),
                    master.m_7494_(), master.m_7494_().m_121945_(facing), master.m_7494_().m_121945_(facing.m_122424_()))) {
                BlockState s = level.m_8055_(cell);
                assertTrue(s.m_60713_(partBlock), facing + " " + cell);
                assertEquals(master, partBlock.masterPos(cell, s));
            }
            // The side cell clockwise of the facing stays empty, which shows the parts did not
            // swing sideways.
            assertTrue(level.m_8055_(master.m_121945_(facing.m_122427_())).m_60795_());
        }
        // An offset off both axes turns clockwise with the facing.
        int[] o = {1, 0, -2};
        // partPos turns the (x, z) offset (1, -2) a quarter turn clockwise per step from north:
        // east gives (2, 1), south (-1, 2) and west (-2, -1), and y is untouched.
        assertEquals(new BlockPos(1, 0, -2), DecorationBlock.partPos(BlockPos.ZERO, Direction.NORTH, o));
        assertEquals(new BlockPos(2, 0, 1), DecorationBlock.partPos(BlockPos.ZERO, Direction.EAST, o));
        assertEquals(new BlockPos(-1, 0, 2), DecorationBlock.partPos(BlockPos.ZERO, Direction.SOUTH, o));
        assertEquals(new BlockPos(-2, 0, -1), DecorationBlock.partPos(BlockPos.ZERO, Direction.WEST, o));

        // A stocking (north box 2.5,0,13 - 11,15.5,16) hugs the wall it hangs on, on each of the four sides.
        BlockPos wall = new BlockPos(0, 1, -10);
        level.m_7731_(wall, Blocks.OAK_LOG.m_49966_(), 3);
        // Each row is the north box turned to the side clicked: the 3 px depth stays against the
        // wall, and the span 2.5..11 along the wall becomes 5..13.5 when facing south or west.
        double[][] expected = {
                {2.5, 0, 13, 11, 15.5, 16}, {0, 0, 2.5, 3, 15.5, 11}, {5, 0, 0, 13.5, 15.5, 3}, {13, 0, 5, 16, 15.5, 13.5}};
        Direction[] sides = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};
        for (int i = 0; i < 4; i++) {
            TestGame.use(p, stack(RED_STOCKING, 1), wall, sides[i]);
            BlockPos at = wall.m_121945_(sides[i]);
            BlockState s = level.m_8055_(at);
            assertEquals(sides[i], s.m_61143_(DecorationBlock.FACING));
            double[] e = expected[i];
            assertEquals(Block.m_49796_(e[0], e[1], e[2], e[3], e[4], e[5]), s.getShape(level, at), sides[i].toString());
        }
    }

    @Test
    void breakingDropsItemsClearsPartsAndUnsupportedPiecesFall() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.m_129783_();
        ServerPlayer p = TestGame.player(server, "breaker8", 0);
        TestGame.floor(level, -3, 3, -6, 0);
        DecorationPartBlock partBlock = DecorationObjectRegistry.DECORATION_PART.get();

        // Breaking a part breaks its master, dropping one item.
        TestGame.use(p, stack(GIANT_CANDY_CANE, 1), new BlockPos(0, 0, -2), Direction.UP);
        // Breaking the part at y 2 removes both cells and drops a single cane, not one per cell.
        p.gameMode.destroyBlock(new BlockPos(0, 2, -2));
        assertTrue(level.m_8055_(new BlockPos(0, 1, -2)).m_60795_());
        assertTrue(level.m_8055_(new BlockPos(0, 2, -2)).m_60795_());
        assertEquals(List.of("block.aylelrpgdecorations.giant_candy_cane"), dropped(level));

        // In creative nothing drops.
        p.m_150110_().f_35937_ = true;
        TestGame.use(p, stack(GIANT_CANDY_CANE, 1), new BlockPos(1, 0, -2), Direction.UP);
        p.gameMode.destroyBlock(new BlockPos(1, 2, -2));
        assertTrue(level.m_8055_(new BlockPos(1, 1, -2)).m_60795_());
        assertEquals(1, dropped(level).size());
        p.m_150110_().f_35937_ = false;

        // A master clears only its own parts.
        TestGame.use(p, stack(GIANT_CANDY_CANE, 1), new BlockPos(-2, 0, -4), Direction.UP);
        TestGame.use(p, stack(GIANT_CANDY_CANE, 1), new BlockPos(-1, 0, -4), Direction.UP);
        BlockPos shared = new BlockPos(-2, 2, -4);
        // stateFor gets the part's offset from its master, (-1,1,0), so this cell names the second
        // cane at (-1,1,-4) as its master. Breaking the first cane therefore leaves this cell, and
        // the second cane's own part, in place.
        level.m_7731_(shared, partBlock.stateFor(new BlockPos(-1, 1, 0), false), 3);
        p.gameMode.destroyBlock(new BlockPos(-2, 1, -4));
        assertEquals(new BlockPos(-1, 1, -4), partBlock.masterPos(shared, level.m_8055_(shared)));
        assertTrue(level.m_8055_(new BlockPos(-1, 2, -4)).m_60713_(partBlock));

        // Storage contents drop with the gift.
        clearDrops(level);
        TestGame.use(p, stack(SMALL_GIFT, 1), new BlockPos(2, 0, -5), Direction.UP);
        ((DecorationStorageBlockEntity) level.m_7702_(new BlockPos(2, 1, -5))).setItem(3, new ItemStack(TestGame.item("minecraft:cookie"), 2));
        // Breaking the gift drops its stored stack of 2 cookies together with the gift's own item.
        p.gameMode.destroyBlock(new BlockPos(2, 1, -5));
        assertEquals(List.of("block.aylelrpgdecorations.small_gift", "item.minecraft.cookie", "item.minecraft.cookie"), dropped(level));

        // Hanging and wall pieces fall, with their item, when their support goes.
        clearDrops(level);
        level.m_7731_(new BlockPos(-3, 3, -1), Blocks.OAK_LOG.m_49966_(), 3);
        TestGame.use(p, stack(HANGING_MISTLETOE, 1), new BlockPos(-3, 3, -1), Direction.DOWN);
        level.m_7731_(new BlockPos(3, 1, -6), Blocks.OAK_LOG.m_49966_(), 3);
        TestGame.use(p, stack(CHRISTMAS_WREATH, 1), new BlockPos(3, 1, -6), Direction.SOUTH);
        assertFalse(level.m_8055_(new BlockPos(3, 1, -5)).m_60795_());
        // Each broken log leaves a piece without support, so both pieces are removed and drop
        // their items.
        p.gameMode.destroyBlock(new BlockPos(-3, 3, -1));
        p.gameMode.destroyBlock(new BlockPos(3, 1, -6));
        assertTrue(level.m_8055_(new BlockPos(-3, 2, -1)).m_60795_());
        assertTrue(level.m_8055_(new BlockPos(3, 1, -5)).m_60795_());
        assertEquals(List.of("block.aylelrpgdecorations.christmas_wreath", "block.aylelrpgdecorations.hanging_mistletoe"), dropped(level));
    }
}
