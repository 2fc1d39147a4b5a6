package com.calnotia.aylelrpgdecorations.decor;

import com.calnotia.aylelrpgdecorations.config.DecorationsConfigLoader;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * State and logic of a Snowfall Crystal: lays eternal snow within its radius and
 * shows falling flakes to a nearby local player.
 */
public class SnowfallCrystalBlockEntity extends BlockEntity {
    // Horizontal reach of the crystal's snow
    public static final int RADIUS = 50;
    /**
     * Stored as a long so squared distances are compared without int overflow. 50 × 50 = 2500.
     */
    private static final long RADIUS_SQUARED = (long) RADIUS * RADIUS;
    // Flake columns spawn around the player, upwind of them
    private static final int AROUND_PLAYER = 16;
    // Columns whose top is this far above the player (a roof) get no flakes
    private static final int MAX_ROOF_ABOVE_PLAYER = 20;
    // Server snow work runs every 4 ticks per crystal
    private static final int SNOW_LAYER_INTERVAL = 4;

    // Loaded crystal positions per dimension
    private static final Map<ResourceKey<Level>, Set<BlockPos>> LOADED_CRYSTALS = new ConcurrentHashMap<>();

    /**
     * Long.MIN_VALUE means no period has been applied yet, so the first tick always applies one.
     */
    private long currentPeriod = Long.MIN_VALUE;
    private boolean registeredAsLoaded;

    /**
     * Used until the first period sets it.
     */
    private int snowColumns = 8;          // this period's target density
    private float targetFlakes = 8f, targetWind = 0f, windAngle = 0f;

    // Client-side interpolated visuals
    private static final float CLIENT_BLEND_PER_TICK = 0.01f; // ~5s time constant at 20 TPS

    private static final String TAG_FLAKES = "SnowFlakes";
    private static final String TAG_WIND = "SnowWind";
    private static final String TAG_WIND_ANGLE = "SnowWindAngle";
    private float shownFlakes = -1f, shownWind = 0f; // -1 = snap to first target
    /**
     * Carries the fractional part of the per-tick flake count between ticks.
     */
    private float flakeRemainder = 0f;

    public SnowfallCrystalBlockEntity(BlockPos pos, BlockState state) {
        super(DecorationObjectRegistry.SNOWFALL_CRYSTAL_BLOCK_ENTITY.get(), pos, state);
    }

    /** Server periods and snow. */
    void serverTick(Level level, BlockPos crystalPos, BlockState self) {
        // Registers on the first server tick. Removal and chunk unload take the entry out again.
        if (!registeredAsLoaded) registerAsLoaded(level, crystalPos);

        // Phases follow the game time
        long period = level.m_46467_() / DecorationsConfigLoader.getSnowfallPhaseTicks();
        if (period != currentPeriod) applyPeriod(level, crystalPos, self, period);

        // Offset by position so crystals don't all work on the same tick
        if ((level.m_46467_() + crystalPos.m_121878_()) % SNOW_LAYER_INTERVAL != 0) return;

        RandomSource random = level.f_46441_;
        BlockState eternal = DecorationObjectRegistry.ETERNAL_SNOW.get().m_49966_();
        // These are attempts, not placements. Samples outside the circle or in unloaded chunks are
        // skipped.
        for (int i = 0; i < snowColumns; i++) {
            // Random column inside the radius
            int dx = random.m_188503_(RADIUS * 2 + 1) - RADIUS;
            int dz = random.m_188503_(RADIUS * 2 + 1) - RADIUS;
            // Rejects the square's corners, keeping about 78% of samples.
            if ((long) dx * dx + (long) dz * dz > RADIUS_SQUARED) continue;
            int x = crystalPos.m_123341_() + dx;
            int z = crystalPos.m_123343_() + dz;
            // Skips unloaded chunks so the sampling never loads them.
            if (!level.m_7232_(x >> 4, z >> 4)) continue;

            // Vanilla snow may sit at the reported surface or one block below it, so both
            // positions are checked.
            BlockPos surface = level.m_5452_(Heightmap.Types.MOTION_BLOCKING, new BlockPos(x, 0, z));
            BlockState here = level.m_8055_(surface);
            BlockState below = level.m_8055_(surface.m_7495_());
            if (here.m_60713_(Blocks.f_50125_)) {
                makeEternal(level, surface, here, eternal);
            } else if (below.m_60713_(Blocks.f_50125_)) {
                makeEternal(level, surface.m_7495_(), below, eternal);
            } else if (here.m_60795_()
                && !(below.m_60734_() instanceof DecorationBlock)
                && !(below.m_60734_() instanceof DecorationPartBlock)
                && eternal.m_60710_(level, surface)) {
                level.m_7731_(surface, eternal, 3);
            }
        }
    }

    private static void makeEternal(Level level, BlockPos pos, BlockState vanilla, BlockState eternal) {
        // Keeps the vanilla layer count, so the snow height does not change.
        level.m_7731_(pos, eternal.m_61124_(SnowLayerBlock.f_56581_, vanilla.m_61143_(SnowLayerBlock.f_56581_)),
            3);
    }

    private void registerAsLoaded(Level level, BlockPos crystalPos) {
        LOADED_CRYSTALS.computeIfAbsent(level.m_46472_(), ignored -> ConcurrentHashMap.newKeySet())
            .add(crystalPos.m_7949_());
        registeredAsLoaded = true;
    }

    private void unregisterAsLoaded() {
        // Nothing to remove if this entity never registered or has no level.
        if (!registeredAsLoaded || f_58857_ == null) return;
        Set<BlockPos> crystals = LOADED_CRYSTALS.get(f_58857_.m_46472_());
        if (crystals != null) crystals.remove(f_58858_);
        registeredAsLoaded = false;
    }

    @Override
    public void m_7651_() {
        unregisterAsLoaded();
        super.m_7651_();
    }

    @Override
    public void onChunkUnloaded() {
        unregisterAsLoaded();
        super.onChunkUnloaded();
    }

    /** Whether a loaded snowfall crystal lies within RADIUS of the given position;
        entries whose crystal is unloaded or gone are dropped on the way. */
    static boolean isNearLoadedCrystal(ServerLevel level, BlockPos blockPos) {
        Set<BlockPos> crystals = LOADED_CRYSTALS.get(level.m_46472_());
        if (crystals == null) return false;
        for (BlockPos crystal : crystals) {
            long dx = crystal.m_123341_() - blockPos.m_123341_();
            long dz = crystal.m_123343_() - blockPos.m_123343_();
            // Only horizontal distance counts. Height is ignored.
            if (dx * dx + dz * dz > RADIUS_SQUARED) continue;
            // Checks that the chunk is loaded before looking up the block entity, so the lookup
            // does not load it. Removing while iterating is allowed on a concurrent key set.
            if (level.m_46749_(crystal) && level.m_7702_(crystal) instanceof SnowfallCrystalBlockEntity) return true;
            crystals.remove(crystal); // stale entry: unloaded or no longer a crystal
        }
        return false;
    }

    // === Server: periods, targets ===

    private void applyPeriod(Level level, BlockPos crystalPos, BlockState self, long period) {
        // On the first period no update is sent, because clients already get the current targets
        // with the chunk's update tag.
        boolean firstPeriod = currentPeriod == Long.MIN_VALUE;
        currentPeriod = period;
        // The seed depends only on the period. All crystals with the same settings pick the same
        // phase and wind in a given period, and the pick is repeated after a restart.
        long seed = mix(period);
        DecorationsConfigLoader.SnowfallPhaseSettings phase = DecorationsConfigLoader.getSnowfallPhase(
            DecorationsConfigLoader.pickSnowfallPhase((seed >>> 11) * 0x1.0p-53));
        // A second mix gives an angle in [0, 2π) that is independent of the phase pick.
        float newWindAngle = (float) ((mix(seed) >>> 11) * 0x1.0p-53 * Math.PI * 2.0);

        snowColumns = phase.snowColumns();
        // The exact float comparison means any change at all is sent to clients.
        boolean changed = phase.flakes() != targetFlakes || phase.wind() != targetWind
            || newWindAngle != windAngle;
        targetFlakes = phase.flakes();
        targetWind = phase.wind();
        windAngle = newWindAngle;

        // Push changed targets to tracking clients
        if (changed && !firstPeriod) level.m_7260_(crystalPos, self, self, 2);
    }

    /** splitmix64 step: decorrelates sequential periods into well-distributed picks. */
    private static long mix(long z) {
        z += 0x9E3779B97F4A7C15L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    @Override
    public CompoundTag m_5995_() {
        // Only the targets are sent. The shown values are kept on the client.
        CompoundTag tag = super.m_5995_();
        tag.m_128350_(TAG_FLAKES, targetFlakes);
        tag.m_128350_(TAG_WIND, targetWind);
        tag.m_128350_(TAG_WIND_ANGLE, windAngle);
        return tag;
    }

    // Targets reach the client via the update tag; the client then interpolates toward them
    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Each key is optional, and a missing key keeps the current value.
        if (tag.m_128441_(TAG_FLAKES)) targetFlakes = tag.m_128457_(TAG_FLAKES);
        if (tag.m_128441_(TAG_WIND)) targetWind = tag.m_128457_(TAG_WIND);
        if (tag.m_128441_(TAG_WIND_ANGLE)) windAngle = tag.m_128457_(TAG_WIND_ANGLE);
    }

    // === Client: falling flakes and wind ===

    void clientTick(Level level, BlockPos pos) {
        if (shownFlakes < 0f) {
            shownFlakes = targetFlakes;
            shownWind = targetWind;
        } else {
            // Each tick closes 1% of the remaining gap. A gap of 10 becomes 9.9 after one tick.
            shownFlakes += (targetFlakes - shownFlakes) * CLIENT_BLEND_PER_TICK;
            shownWind += (targetWind - shownWind) * CLIENT_BLEND_PER_TICK;
        }

        double centerX = pos.m_123341_() + 0.5;
        double centerZ = pos.m_123343_() + 0.5;

        for (Player player : level.m_6907_()) {
            // Flakes are only spawned for the local player.
            if (!player.m_7578_()) continue;
            double dx = player.m_20185_() - centerX;
            double dz = player.m_20189_() - centerZ;
            // Outside the radius nothing spawns and no fraction builds up.
            if (dx * dx + dz * dz > RADIUS_SQUARED) return;

            // Integer flakes per tick, the fraction carries over to the next tick
            flakeRemainder += shownFlakes;
            // At 2.3 flakes per tick the counts run 2, 2, 2, 3.
            int count = (int) flakeRemainder;
            flakeRemainder -= count;
            spawnFlakesAround(level, player, centerX, centerZ, count);
            return;
        }
    }

    private void spawnFlakesAround(Level level, Player player, double centerX, double centerZ, int count) {
        RandomSource random = level.f_46441_;
        // Cosine of the angle drives X and sine drives Z, each scaled by the wind strength.
        double windVx = Mth.m_14089_(windAngle) * shownWind;
        double windVz = Mth.m_14031_(windAngle) * shownWind;
        // Spawn upwind of the player so flakes drift over them, above both the
        // local ground and the player's head
        double upwindX = -windVx * 15.0;
        double upwindZ = -windVz * 15.0;
        for (int i = 0; i < count; i++) {
            // Spreads the flakes within ±16 blocks on each axis of the upwind point.
            double x = player.m_20185_() + upwindX + (random.m_188500_() * 2.0 - 1.0) * AROUND_PLAYER;
            double z = player.m_20189_() + upwindZ + (random.m_188500_() * 2.0 - 1.0) * AROUND_PLAYER;
            double ddx = x - centerX;
            double ddz = z - centerZ;
            if (ddx * ddx + ddz * ddz > RADIUS_SQUARED) continue; // particles outside the crystal's snow radius

            int groundTop = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, Mth.m_14107_(x), Mth.m_14107_(z));
            if (groundTop > player.m_20186_() + MAX_ROOF_ABOVE_PLAYER) continue; // roof above the player
            // Flakes start at least 4 blocks above the player and above the ground, then up to 10
            // blocks higher.
            double y = Math.max(groundTop, player.m_20186_() + 4.0) + random.m_188500_() * 10.0;
            // Flakes drift with the wind with a ±0.01 jitter and fall at 0.03 to 0.06 blocks per
            // tick.
            level.m_7106_(ParticleTypes.f_175821_, x, y, z,
                windVx + (random.m_188500_() - 0.5) * 0.02,
                -0.03 - random.m_188500_() * 0.03,
                windVz + (random.m_188500_() - 0.5) * 0.02);
        }
    }

}
