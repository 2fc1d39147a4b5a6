/*
 * Drives the snowfall crystal through a test server and, where needed, a connected client. phases
 * writes a snowfall_crystal config section in which only one phase can be picked. The first test
 * checks where eternal snow is laid around the crystal and that the flake rate stored in the
 * crystal reaches the client when the phase changes. The second test checks client snowflake
 * particles near and far from the crystal. The third checks that eternal snow turns back into
 * plain snow outside the range, or everywhere once the crystal is gone.
 */
package com.calnotia.aylelrpgdecorations.decor;

import static com.calnotia.aylelrpgdecorations.decor.DecorationObjectRegistry.DecorObject.*;
import static com.calnotia.aylelrpgdecorations.decor.DecorationPlacementTest.stack;
import static org.junit.jupiter.api.Assertions.*;

import com.calnotia.aylelrpgdecorations.TestGame;
import com.google.gson.JsonObject;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** The snowfall crystal and eternal snow. */
class SnowfallCrystalTest {
    /**
     * The crystal ends up here because each test uses the crystal item on the top face of (0, 0,
     * 0).
     */
    private static final BlockPos CRYSTAL = new BlockPos(0, 1, 0);

    /** Phases last 20 ticks; only `only` is picked; storm shows 5 flakes a tick, calm 1.5; many columns a pass. */
    private static void phases(String only) {
        TestGame.decorationsConfig(root -> {
            JsonObject snow = new JsonObject();
            snow.addProperty("phase_minutes", 0);
            JsonObject phases = new JsonObject();
            for (String key : new String[] {"calm", "snow", "heavy_snow", "storm"}) {
                JsonObject p = new JsonObject();
                // Only the named phase gets weight 1 and every other phase gets 0, so any weighted
                // pick can only land on it.
                p.addProperty("weight", key.equals(only) ? 1 : 0);
                p.addProperty("flakes_per_tick", key.equals("storm") ? 5 : 1.5);
                p.addProperty("snow_columns", 3000);
                phases.add(key, p);
            }
            snow.add("phases", phases);
            // JsonObject.add replaces an existing key, so calling phases again partway through a
            // test swaps the section in place.
            root.add("snowfall_crystal", snow);
        });
    }

    /**
     * Builds an eternal snow state with the given layer count, so assertions compare exact block
     * states, layers included.
     */
    private static BlockState eternal(int layers) {
        return DecorationObjectRegistry.ETERNAL_SNOW.get().m_49966_().m_61124_(SnowLayerBlock.f_56581_, layers);
    }

    /**
     * Reads the "SnowFlakes" float from the crystal block entity at CRYSTAL. The tests call it on
     * both the server level and the client level to prove the two match. The cast fails if no
     * crystal block entity is there.
     */
    private static float flakes(net.minecraft.world.level.Level level) {
        return ((SnowfallCrystalBlockEntity) level.m_7702_(CRYSTAL)).m_5995_().m_128457_("SnowFlakes");
    }

    @Test
    void crystalLaysEternalSnowByConfiguredPhaseAndPushesChanges() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.m_129783_();
        ServerPlayer p = TestGame.player(server, "snower15", 0);
        try {
            phases("storm");
            // Builds a 7 by 7 floor from -3 to 3 on both axes, with the crystal in the middle and
            // the test spots at the corners.
            TestGame.floor(level, -3, 3, -3, 3);
            // Places vanilla snow with 3 layers at one corner and default vanilla snow at another,
            // so the test can check that both are converted.
            level.m_7731_(new BlockPos(2, 1, 2), Blocks.f_50125_.m_49966_().m_61124_(SnowLayerBlock.f_56581_, 3), 3);
            level.m_7731_(new BlockPos(-2, 1, 2), Blocks.f_50125_.m_49966_(), 3);
            // Places two large decorations at the remaining corners, so the test can check that
            // snow skips the decorations and the parts above them.
            TestGame.use(p, stack(GIANT_GIFT, 1), new BlockPos(-2, 0, -2), Direction.UP);
            TestGame.use(p, stack(GIANT_CANDY_CANE, 1), new BlockPos(2, 0, -2), Direction.UP);
            TestGame.use(p, stack(ARTECIEL_SNOW_CRYSTAL, 1), new BlockPos(0, 0, 0), Direction.UP);
            Minecraft mc = TestGame.connect(p);
            // Runs 200 ticks, which is ten phases of 20 ticks, all of them storm.
            for (int i = 0; i < 200; i++) server.tick();

            assertEquals(eternal(3), level.m_8055_(new BlockPos(2, 1, 2)));      // vanilla snow turns eternal, keeping its layers
            assertEquals(eternal(1), level.m_8055_(new BlockPos(-2, 1, 2)));
            assertEquals(eternal(1), level.m_8055_(new BlockPos(3, 1, -3)));     // bare ground gets a layer
            assertTrue(level.m_8055_(new BlockPos(-2, 2, -2)).m_60795_());        // never on a decoration
            assertTrue(level.m_8055_(new BlockPos(2, 3, -2)).m_60795_());         // nor on its parts
            assertTrue(level.m_8055_(new BlockPos(0, 2, 0)).m_60795_());
            // 5 is the storm phase's flakes_per_tick, read from the crystal on the server.
            assertEquals(5F, flakes(level));
            assertEquals(5F, flakes(mc.f_91073_));

            // After 20 more ticks, the next phase has to be picked from the calm-only weights, so
            // both sides should read 1.5.
            phases("calm");
            for (int i = 0; i < 20; i++) server.tick();
            assertEquals(1.5F, flakes(level));
            assertEquals(1.5F, flakes(mc.f_91073_));                            // the change reached the client
            // Destroys the crystal before the finally block clears the config.
            p.gameMode.destroyBlock(CRYSTAL);
        } finally {
            TestGame.decorationsConfig(root -> root.remove("snowfall_crystal"));
        }
    }

    @Test
    void clientShowsFlakesNearTheLocalPlayerInsideTheRadiusOnly() {
        MinecraftServer server = TestGame.server();
        ServerPlayer p = TestGame.player(server, "flaker15", 0);
        // A log block at the origin gives the crystal something to stand on, so it sits at (0, 1,
        // 0).
        server.m_129783_().m_7731_(new BlockPos(0, 0, 0), Blocks.OAK_LOG.m_49966_(), 3);
        TestGame.use(p, stack(ARTECIEL_SNOW_CRYSTAL, 1), new BlockPos(0, 0, 0), Direction.UP);
        Minecraft mc = TestGame.connect(p);                                     // joins after the crystal is placed
        ClientLevel client = mc.f_91073_;
        // Ten client ticks must log at least 50 snowflake particles. On failure the message prints
        // the whole log.
        for (int i = 0; i < 10; i++) client.tick();
        assertTrue(client.log.stream().filter("particle minecraft:snowflake"::equals).count() >= 50, client.log.toString());
        client.log.clear();
        // Horizontal distance to the crystal is sqrt(45² + 30²) ≈ 54.1. After the move, not even
        // one log entry of any kind may appear.
        mc.f_91074_.setPos(45, 1, 30);                                          // 54 blocks away
        for (int i = 0; i < 10; i++) client.tick();
        assertEquals(0, client.log.size());
    }

    @Test
    void eternalSnowTurnsBackWithoutALoadedCrystalAndPicksASnowball() {
        MinecraftServer server = TestGame.server();
        ServerLevel level = server.m_129783_();
        ServerPlayer p = TestGame.player(server, "melter15", 0);
        level.m_7731_(new BlockPos(0, 0, 0), Blocks.OAK_LOG.m_49966_(), 3);
        TestGame.use(p, stack(ARTECIEL_SNOW_CRYSTAL, 1), new BlockPos(0, 0, 0), Direction.UP);
        // All spots lie on z = 5, so x = 49 is about 49.3 blocks from the crystal and x = 51 is
        // about 51.2. The expectation at 191 uses |x| > 50 as the boundary.
        int[] xs = {-40, 20, 49, 51, 60, -70};
        for (int x : xs) {
            level.m_7731_(new BlockPos(x, 0, 5), Blocks.OAK_LOG.m_49966_(), 3);
            level.m_7731_(new BlockPos(x, 1, 5), eternal(3), 3);
        }
        BlockState snow = level.m_8055_(new BlockPos(20, 1, 5));
        // Calls getCloneItemStack with a null hit result. Only the item of the returned stack is
        // compared.
        assertEquals(Items.f_41979_, snow.m_60734_().getCloneItemStack(snow, null, level, new BlockPos(20, 1, 5), p).m_41720_());

        // After 20000 ticks, spots with |x| over 50 must have turned into vanilla snow with their
        // 3 layers kept, while nearer spots stay eternal.
        for (int i = 0; i < 20000; i++) server.tick();
        BlockState vanilla = Blocks.f_50125_.m_49966_().m_61124_(SnowLayerBlock.f_56581_, 3);
        for (int x : xs) {
            assertEquals(Math.abs(x) > 50 ? vanilla : eternal(3), level.m_8055_(new BlockPos(x, 1, 5)), "x=" + x);
        }
        // Once the crystal is destroyed, another 20000 ticks must turn all six spots back,
        // including the near ones.
        p.gameMode.destroyBlock(CRYSTAL);
        for (int i = 0; i < 20000; i++) server.tick();
        for (int x : xs) assertEquals(vanilla, level.m_8055_(new BlockPos(x, 1, 5)), "x=" + x);
    }
}
