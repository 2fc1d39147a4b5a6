/*
 * Exercises decorations whose state depends on their neighbours or their contents: storage gifts
 * opening chest menus, gifts sinking into the lid of the gift below, rugs picking a layer from
 * nearby rugs, garlands and tables joining matching neighbours, and mugs and candles sharing one
 * cell. Each test calls start for a fresh server, level, player and floor. It then places pieces
 * with place and reads block-state properties back through at and the flag helpers. A second start
 * call inside one test rebinds the fields, so everything after it works in a new world.
 */
package com.calnotia.aylelrpgdecorations.decor;

import static com.calnotia.aylelrpgdecorations.decor.DecorationObjectRegistry.DecorObject.*;
import static com.calnotia.aylelrpgdecorations.decor.DecorationPlacementTest.dropped;
import static com.calnotia.aylelrpgdecorations.decor.DecorationPlacementTest.stack;
import static org.junit.jupiter.api.Assertions.*;

import com.calnotia.aylelrpgdecorations.TestGame;
import com.calnotia.aylelrpgdecorations.decor.DecorationObjectRegistry.DecorObject;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import org.junit.jupiter.api.Test;

/** Storage, stacked gifts, rugs, garlands, tables, mugs and candles. */
class DecorationBehaviourTest {
    /**
     * Set by start and read by every helper below, so start has to run before place or at.
     */
    private MinecraftServer server;
    private ServerLevel level;
    private ServerPlayer player;

    private void start(String name, int opLevel) {
        server = TestGame.server();
        level = server.m_129783_();
        player = TestGame.player(server, name, opLevel);
        // The floor gives place a block to click under each position these tests use.
        TestGame.floor(level, -6, 6, -8, 0);
    }

    /** The player, sneaking (so a gift below is not opened), places d by clicking the top of the block below. */
    private BlockState place(DecorObject d, int x, int y, int z) {
        player.setShiftKeyDown(true);
        TestGame.use(player, stack(d, 1), new BlockPos(x, y - 1, z), Direction.UP);
        // Sneaking is switched off again so that later TestGame.use calls on a gift open it
        // instead of placing on it.
        player.setShiftKeyDown(false);
        // Returns the state now in the target cell so callers can read its properties in one
        // expression.
        return at(x, y, z);
    }

    private BlockState at(int x, int y, int z) {
        return level.m_8055_(new BlockPos(x, y, z));
    }

    @Test
    void storageOpensChestMenuWithSoundsAndKeepsContents() {
        start("storer9", 0);
        place(GIANT_GIFT, 0, 1, -2);
        place(SMALL_GIFT, 1, 1, -2);
        // The giant gift consumes the click and opens a three-row menu of 27 slots; its
        // barrel-open sound is the newest entry in the level log.
        assertEquals(InteractionResult.CONSUME, TestGame.use(player, ItemStack.f_41583_, new BlockPos(0, 1, -2), Direction.UP));
        ChestMenu menu = (ChestMenu) player.containerMenu;
        assertEquals(3, menu.getRowCount());
        assertEquals(MenuType.f_39959_, menu.getType());
        assertEquals(27, menu.getContainer().m_6643_());
        assertEquals("sound minecraft:block.barrel.open", level.log.get(level.log.size() - 1));
        // Closing the menu logs the matching close sound, so both ends of the interaction are
        // audible.
        player.closeContainer();
        assertEquals("sound minecraft:block.barrel.close", level.log.get(level.log.size() - 1));
        // The small gift opens a nine-slot container under a different menu type than the giant
        // one.
        TestGame.use(player, ItemStack.f_41583_, new BlockPos(1, 1, -2), Direction.UP);
        assertEquals(MenuType.f_39957_, player.containerMenu.getType());
        assertEquals(9, ((ChestMenu) player.containerMenu).getContainer().m_6643_());
        // A decoration without storage opens nothing.
        player.closeContainer();
        place(SNOW_GLOBE, 2, 1, -2);
        // PASS with no open menu shows that the snow globe has no storage at all.
        assertEquals(InteractionResult.PASS, TestGame.use(player, ItemStack.f_41583_, new BlockPos(2, 1, -2), Direction.UP));
        assertNull(player.containerMenu);

        // Contents survive save and load.
        DecorationStorageBlockEntity be = (DecorationStorageBlockEntity) level.m_7702_(new BlockPos(0, 1, -2));
        // Slot 20 is written straight into the block entity and the tag is saved. A giant gift in
        // a fresh world then loads that tag and must show the same 5 cookies in slot 20.
        be.setItem(20, new ItemStack(TestGame.item("minecraft:cookie"), 5));
        CompoundTag saved = be.saveWithoutMetadata();
        // This replaces server, level and player, so the entity loaded below belongs to a
        // different world from the one that was saved.
        start("storer9b", 0);
        place(GIANT_GIFT, 0, 1, -2);
        DecorationStorageBlockEntity loaded = (DecorationStorageBlockEntity) level.m_7702_(new BlockPos(0, 1, -2));
        loaded.m_142466_(saved);
        assertEquals(5, loaded.getItem(20).m_41613_());
        assertEquals(TestGame.item("minecraft:cookie"), loaded.getItem(20).m_41720_());
    }

    @Test
    void stackedGiftsSinkIntoTheLidBelowAndFollowItsChanges() {
        start("stacker10", 0);
        place(MEDIUM_GIFT, 0, 1, -2);                              // lid at 12 px
        // SINK is half the gap, in pixels, between the top of the cell below and the lid of the
        // gift there.
        assertEquals(2, place(SMALL_GIFT, 0, 2, -2).m_61143_(StackableGiftDecorationBlock.SINK)); // (16-12)/2
        assertEquals(6, place(FLAT_GIFT, 0, 3, -2).m_61143_(StackableGiftDecorationBlock.SINK));  // small's lid 8-4
        // A small gift sunk 2 steps has its outline bottom 4 px below its own cell, so each SINK
        // step moves it 2 px down.
        assertBottom(-4 / 16.0, at(0, 2, -2), level, new BlockPos(0, 2, -2));
        // The bottom gift goes: the small one rests on nothing, the flat one on the small one's full lid.
        player.gameMode.destroyBlock(new BlockPos(0, 1, -2));
        assertEquals(0, at(0, 2, -2).m_61143_(StackableGiftDecorationBlock.SINK));
        assertEquals(4, at(0, 3, -2).m_61143_(StackableGiftDecorationBlock.SINK));
        assertBottom(0, at(0, 2, -2), level, new BlockPos(0, 2, -2));
        assertBottom(-8 / 16.0, at(0, 3, -2), level, new BlockPos(0, 3, -2));
    }

    @Test
    void giftSinkRoundsHalfStepsUpAndStaysInRange() {
        start("rounder10", 0);
        place(POLKA_DOT_GIFT, 0, 1, -2);                                                           // gap 5 px
        // A 5 px gap gives 2.5, which rounds up to 3.
        assertEquals(3, place(SMALL_GIFT, 0, 2, -2).m_61143_(StackableGiftDecorationBlock.SINK));
        place(ROUND_GIFT, 1, 1, -2);                                                               // gap 3 px
        // A 3 px gap gives 1.5, which rounds up to 2.
        assertEquals(2, place(SMALL_GIFT, 1, 2, -2).m_61143_(StackableGiftDecorationBlock.SINK));
        place(TALL_GIFT, 2, 1, -2);                                                                // lid above the block
        // A lid at or above the cell top leaves no gap, so SINK is 0 rather than negative.
        assertEquals(0, place(SMALL_GIFT, 2, 2, -2).m_61143_(StackableGiftDecorationBlock.SINK));
        place(POLKA_DOT_GIFT, 3, 1, -2);
        assertEquals(3, place(FLAT_GIFT, 3, 2, -2).m_61143_(StackableGiftDecorationBlock.SINK));   // lid 7-6 = 1: gap 15
        // Half of the 15 px gap is 7.5, which would round up to 8, but SINK stops at 7.
        assertEquals(7, place(SMALL_GIFT, 3, 3, -2).m_61143_(StackableGiftDecorationBlock.SINK));
    }

    @Test
    void rugTakesLowestFreeLayerNearbyOnItsHeight() {
        start("rugger11", 0);
        assertEquals(0, place(TARTAN_RUG, 0, 1, -2).m_61143_(DecorationRugBlock.LAYER));
        assertEquals(1, place(SNOWFLAKE_RUG, 5, 1, -2).m_61143_(DecorationRugBlock.LAYER));
        // The rug at (0,1,-7) is 5 along z from the first rug and 5 along both x and z from the
        // second, and both still count. The reach is therefore 5 on each axis, not a round
        // distance.
        assertEquals(2, place(TARTAN_RUG, 0, 1, -7).m_61143_(DecorationRugBlock.LAYER));
        player.gameMode.destroyBlock(new BlockPos(5, 1, -2));
        // After the layer-1 rug is broken, 1 is the lowest layer not used by the rugs still in
        // reach.
        assertEquals(1, place(REINDEER_RUG, 1, 1, -3).m_61143_(DecorationRugBlock.LAYER));
        // Farther than 5 blocks, or on another height, does not count.
        assertEquals(0, place(TARTAN_RUG, 6, 1, -8).m_61143_(DecorationRugBlock.LAYER));
        level.m_7731_(new BlockPos(-1, 1, -2), Blocks.OAK_LOG.m_49966_(), 3);
        // This rug sits on the log, one block above the others, so none of them count and it takes
        // layer 0.
        assertEquals(0, place(TARTAN_RUG, -1, 2, -2).m_61143_(DecorationRugBlock.LAYER));
    }

    @Test
    void rugLayerWrapsByNearbyCountWhenAllFourAreTaken() {
        start("wrapper11", 0);
        for (int x = 0; x < 4; x++) assertEquals(x, place(ROYAL_CHRISTMAS_RUG, x, 1, -2).m_61143_(DecorationRugBlock.LAYER));
        // Once layers 0 to 3 are all taken, the layer is the number of nearby rugs modulo 4: 4
        // gives 0, 5 gives 1 and 6 gives 2.
        assertEquals(0, place(ROYAL_CHRISTMAS_RUG, 4, 1, -2).m_61143_(DecorationRugBlock.LAYER)); // 4 nearby
        assertEquals(1, place(ROYAL_CHRISTMAS_RUG, 0, 1, -3).m_61143_(DecorationRugBlock.LAYER)); // 5 nearby
        assertEquals(2, place(ROYAL_CHRISTMAS_RUG, 1, 1, -3).m_61143_(DecorationRugBlock.LAYER)); // 6 nearby
    }

    @Test
    void garlandsJoinSameGarlandFacingTheSameWay() {
        start("garlander12", 0);
        for (int x = -2; x <= 2; x++) level.m_7731_(new BlockPos(x, 1, -5), Blocks.OAK_LOG.m_49966_(), 3);
        BlockPos wall = new BlockPos(0, 1, -5);
        TestGame.use(player, stack(FESTIVE_GARLAND, 1), wall, Direction.SOUTH);
        TestGame.use(player, stack(FESTIVE_GARLAND, 1), wall.m_7918_(1, 0, 0), Direction.SOUTH);
        TestGame.use(player, stack(ARTECIEL_FROST_GARLAND, 1), wall.m_7918_(-1, 0, 0), Direction.SOUTH);
        // Facing south, LEFT is east (x+1) and RIGHT is west (x-1).
        BlockState mid = at(0, 1, -4);
        // The middle garland joins only the same kind of garland, which is to its east; the
        // different garland to its west leaves RIGHT false.
        assertEquals(List.of(true, false), flags(mid, ConnectingWallGarlandBlock.LEFT, ConnectingWallGarlandBlock.RIGHT));
        assertEquals(List.of(false, true), flags(at(1, 1, -4), ConnectingWallGarlandBlock.LEFT, ConnectingWallGarlandBlock.RIGHT));
        // A garland facing another way does not join.
        level.m_7731_(new BlockPos(-4, 1, -4), Blocks.OAK_LOG.m_49966_(), 3);
        // Clicking the east face of this log puts an east-facing garland at (-3,1,-4). The new
        // south-facing garland at (-2,1,-4) therefore has a wrongly facing garland to its west and
        // a different kind to its east, and joins neither.
        TestGame.use(player, stack(FESTIVE_GARLAND, 1), new BlockPos(-4, 1, -4), Direction.EAST);
        TestGame.use(player, stack(FESTIVE_GARLAND, 1), new BlockPos(-2, 1, -5), Direction.SOUTH);
        assertEquals(List.of(false, false), flags(at(-2, 1, -4), ConnectingWallGarlandBlock.LEFT, ConnectingWallGarlandBlock.RIGHT));
        // Removing a side updates the flag; mirroring swaps LEFT and RIGHT.
        player.gameMode.destroyBlock(new BlockPos(1, 1, -4));
        assertEquals(List.of(false, false), flags(at(0, 1, -4), ConnectingWallGarlandBlock.LEFT, ConnectingWallGarlandBlock.RIGHT));
        // LEFT_RIGHT turns the south facing to north and swaps the two flags.
        BlockState mirrored = mid.mirror(Mirror.LEFT_RIGHT);
        assertEquals(Direction.NORTH, mirrored.m_61143_(DecorationBlock.FACING));
        assertEquals(List.of(false, true), flags(mirrored, ConnectingWallGarlandBlock.LEFT, ConnectingWallGarlandBlock.RIGHT));
        // FRONT_BACK swaps the two flags as well.
        assertEquals(List.of(false, true), flags(mid.mirror(Mirror.FRONT_BACK), ConnectingWallGarlandBlock.LEFT, ConnectingWallGarlandBlock.RIGHT));
        // With NONE, the very same state instance comes back rather than an equal copy.
        assertSame(mid, mid.mirror(Mirror.NONE));
    }

    @Test
    void tablesJoinTheSameTableOnEachSide() {
        start("tabler13", 0);
        place(CHRISTMAS_TABLE, 0, 1, -2);
        place(CHRISTMAS_TABLE, 1, 1, -2);
        place(CHRISTMAS_TABLE, 0, 1, -3);
        place(CHRISTMAS_RUNNER_TABLE, -1, 1, -2);
        // The table at (0,1,-2) joins the tables to its north and east but not the runner table to
        // its west, which is a different table.
        assertEquals(List.of(true, true, false, false), tableFlags(at(0, 1, -2)));
        assertEquals(List.of(false, false, false, true), tableFlags(at(1, 1, -2)));
        // Breaking the north neighbour clears only that side's flag.
        player.gameMode.destroyBlock(new BlockPos(0, 1, -3));
        assertEquals(List.of(false, true, false, false), tableFlags(at(0, 1, -2)));
    }

    @Test
    void tableJoinsTurnWithRotationAndMirror() {
        start("rotator13", 0);
        place(CHRISTMAS_TABLE, 0, 1, -2);
        place(CHRISTMAS_TABLE, 1, 1, -2);
        place(CHRISTMAS_TABLE, 0, 1, -3);
        BlockState table = at(0, 1, -2);                                       // joined north and east, facing south
        // Each joined side turns with the facing: clockwise 90 maps north to east and east to
        // south, so north and east become east and south.
        BlockState turned = table.m_60717_(Rotation.CLOCKWISE_90);
        assertEquals(Direction.WEST, turned.m_61143_(DecorationBlock.FACING));
        assertEquals(List.of(false, true, true, false), tableFlags(turned));  // east and south
        assertEquals(List.of(false, false, true, true), tableFlags(table.m_60717_(Rotation.CLOCKWISE_180)));
        assertEquals(List.of(true, false, false, true), tableFlags(table.m_60717_(Rotation.COUNTERCLOCKWISE_90)));
        // LEFT_RIGHT swaps north and south, and FRONT_BACK swaps east and west. The facing changes
        // only when it lies on the axis being swapped, which is why FRONT_BACK leaves it south.
        BlockState flippedNS = table.mirror(Mirror.LEFT_RIGHT);
        assertEquals(Direction.NORTH, flippedNS.m_61143_(DecorationBlock.FACING));
        assertEquals(List.of(false, true, true, false), tableFlags(flippedNS));
        BlockState flippedEW = table.mirror(Mirror.FRONT_BACK);
        assertEquals(Direction.SOUTH, flippedEW.m_61143_(DecorationBlock.FACING));
        assertEquals(List.of(true, false, false, true), tableFlags(flippedEW));
    }

    @Test
    void mugsShareASpotUpToThreeMoreAndDropEach() {
        start("mugger14", 0);
        BlockPos pos = new BlockPos(0, 1, -2);
        place(HOT_CHOCOLATE, 0, 1, -2);
        ItemStack tankards = stack(THRUMSKI_TANKARD, 5);
        // Using a mug item on a cell that already holds a mug adds it to that group instead of
        // placing a new block; this uses one item and logs a wood place sound.
        assertEquals(InteractionResult.CONSUME, TestGame.use(player, tankards, pos, Direction.UP));
        assertEquals(2, at(0, 1, -2).m_61143_(DecorationSmallObjectGroupBlock.SLOT_1));   // the tankard's rank in the mugs
        assertEquals("sound minecraft:block.wood.place", level.log.get(level.log.size() - 1));
        assertEquals(4, tankards.m_41613_());
        TestGame.use(player, stack(ARTECIEL_FROST_MUG, 1), pos, Direction.UP);
        TestGame.use(player, tankards, pos, Direction.UP);
        // Slots fill in order 1, 2, 3, each holding a rank; a group nobody added to reads 0 in
        // every slot, so 0 marks an empty slot.
        assertEquals(List.of(2, 3, 2), slots(at(0, 1, -2)));
        // A fourth goes beside it, and a candle never joins the mugs.
        TestGame.use(player, tankards, pos, Direction.UP);
        TestGame.use(player, stack(RED_HOLLY_CANDLE, 1), pos, Direction.UP);
        assertEquals(List.of(2, 3, 2), slots(at(0, 1, -2)));
        // A group an op placed refuses others; an op in creative keeps the item.
        ServerPlayer op = TestGame.player(server, "mugop14", 2);
        // The op's candle lands at (3,1,-2) as a group that the op placed.
        TestGame.use(op, stack(RED_HOLLY_CANDLE, 1), new BlockPos(3, 0, -2), Direction.UP);
        TestGame.use(player, stack(GREEN_TWISTED_CANDLE, 1), new BlockPos(3, 1, -2), Direction.UP);
        // The non-op's candle is refused, so every slot stays 0.
        assertEquals(List.of(0, 0, 0), slots(at(3, 1, -2)));
        op.m_150110_().f_35937_ = true;
        ItemStack candle = stack(BLUE_STAR_CANDLE, 1);
        // The op's candle does join, with slot 1 taking rank 3, and the creative flag set above
        // leaves the stack at one.
        TestGame.use(op, candle, new BlockPos(3, 1, -2), Direction.UP);
        assertEquals(List.of(3, 0, 0), slots(at(3, 1, -2)));
        assertEquals(1, candle.m_41613_());
        // Breaking drops one item per filled slot besides the block's own.
        player.gameMode.destroyBlock(pos);
        // Four sorted names: the block's own hot chocolate plus the three slot mugs, with the
        // tankard listed twice because two slots held it.
        assertEquals(List.of("block.aylelrpgdecorations.arteciel_frost_mug", "block.aylelrpgdecorations.hot_chocolate",
                "block.aylelrpgdecorations.thrumski_tankard", "block.aylelrpgdecorations.thrumski_tankard"), dropped(level));
    }

    /**
     * Reads the three slot ranks in slot order; 0 marks an empty slot.
     */
    private static List<Integer> slots(BlockState s) {
        return List.of(s.m_61143_(DecorationSmallObjectGroupBlock.SLOT_1), s.m_61143_(DecorationSmallObjectGroupBlock.SLOT_2),
                s.m_61143_(DecorationSmallObjectGroupBlock.SLOT_3));
    }

    @SafeVarargs
    private static List<Boolean> flags(BlockState s, Property<Boolean>... props) {
        return java.util.Arrays.stream(props).map(s::m_61143_).toList();
    }

    /** north, east, south, west. */
    private static List<Boolean> tableFlags(BlockState s) {
        return flags(s, ConnectingDecorationTableBlock.NORTH, ConnectingDecorationTableBlock.EAST,
                ConnectingDecorationTableBlock.SOUTH, ConnectingDecorationTableBlock.WEST);
    }

    /** The bottom of the outline, in blocks. */
    private static void assertBottom(double y, BlockState s, ServerLevel level, BlockPos pos) {
        // Compares the outline's lowest Y with y to within 1e-9; a sunk gift's outline reaches
        // below 0, into the cell under it.
        assertEquals(y, s.getShape(level, pos).min(Direction.Axis.Y), 1e-9);
    }
}
