// Stand-in for Minecraft 1.20.1's Level (not the real class): blocks in a map, block entities, entities, time and a log of sounds and particles.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class Level implements LevelAccessor, EntityGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 319;

    /** isClientSide. */
    public final boolean f_46443_;
    /** random. */
    public final RandomSource f_46441_;
    /** Sounds and particles, one line each ("sound <id>", "particle <id>"); stand-in only. */
    public final List<String> log = new ArrayList<>();

    private final ResourceKey<Level> dimension;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, TreeSet<Integer>> columns = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Set<Long> randomTicking = new HashSet<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private long gameTime;
    private long dayTime;

    protected Level(boolean clientSide, ResourceKey<Level> dimension, long seed) {
        this.f_46443_ = clientSide;
        this.dimension = dimension;
        this.f_46441_ = RandomSource.create(seed);
    }

    /** isClientSide(). */
    public boolean m_5776_() { return f_46443_; }

    /** dimension(). */
    public ResourceKey<Level> m_46472_() { return dimension; }

    @Override public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(pos.m_121878_());
        return s == null ? Blocks.f_50016_.m_49966_() : s;
    }

    @Override @Nullable public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos.m_121878_()); }

    public List<BlockEntity> blockEntities() { return List.copyOf(blockEntities.values()); }

    /** Where a block other than air stands, as a chunk send carries them. */
    public List<BlockPos> blockPositions() { return blocks.keySet().stream().map(BlockPos::of).toList(); }

    /** isInWorldBounds(pos): y in -64..319. */
    public boolean m_46739_(BlockPos pos) {
        // The height limits are the overworld's for every dimension here, while real Minecraft
        // uses each dimension's own build height, for example 0 to 255 in the Nether.
        return pos.m_123342_() >= MIN_Y && pos.m_123342_() <= MAX_Y && Math.abs(pos.m_123341_()) < 30_000_000 && Math.abs(pos.m_123343_()) < 30_000_000;
    }

    /** isEmptyBlock(pos). */
    public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }

    /** isLoaded(pos): every chunk counts as loaded. */
    public boolean m_46749_(BlockPos pos) { return m_46739_(pos); }

    private void store(BlockPos pos, BlockState state) {
        long key = pos.m_121878_();
        long column = new BlockPos(pos.m_123341_(), 0, pos.m_123343_()).m_121878_();
        if (state.m_60795_()) {
            blocks.remove(key);
            TreeSet<Integer> ys = columns.get(column);
            if (ys != null) ys.remove(pos.m_123342_());
        } else {
            blocks.put(key, state);
            columns.computeIfAbsent(column, c -> new TreeSet<>()).add(pos.m_123342_());
        }
        if (state.m_60734_().isRandomlyTicking(state)) randomTicking.add(key);
        else randomTicking.remove(key);
    }

    /**
     * setBlock(pos, state, flags): stores the state, calls the old state's onRemove, drops the old block entity when the
     * block changes, creates the new block's entity, tells clients on the server when flags hold 2, then lets the six
     * neighbours update their shape.
     */
    @Override public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!m_46739_(pos)) return false;
        pos = pos.m_7949_();
        long key = pos.m_121878_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        store(pos, state);
        old.m_60734_().m_6810_(old, this, pos, state, false);
        BlockEntity be = blockEntities.get(key);
        if (be != null) {
            if (!old.m_60713_(state.m_60734_())) {
                blockEntities.remove(key);
                be.m_7651_();
            } else {
                be.setBlockState(state);
            }
        }
        if (m_8055_(pos) == state && state.m_60734_() instanceof EntityBlock entityBlock && !blockEntities.containsKey(key)) {
            BlockEntity created = entityBlock.m_142194_(pos, state);
            if (created != null) {
                created.setLevel(this);
                blockEntities.put(key, created);
            }
        }
        if (!f_46443_ && (flags & 2) != 0) m_7260_(pos, old, state, flags);
        // Flag 1 is never acted on here: neighbours get only shape updates, not the
        // neighbour-changed calls that real Minecraft sends when flags hold 1.
        if ((flags & 16) == 0) updateNeighbourShapes(pos, state, flags & ~33);
        return true;
    }

    private void updateNeighbourShapes(BlockPos pos, BlockState state, int flags) {
        for (Direction d : Direction.values()) {
            BlockPos np = pos.m_121945_(d);
            BlockState ns = m_8055_(np);
            if (ns.m_60795_()) continue;
            BlockState updated = ns.m_60734_().m_7417_(ns, d.m_122424_(), m_8055_(pos), this, np, pos);
            if (updated == ns) continue;
            if (updated.m_60795_()) {
                if (!f_46443_) m_46953_(np, true, null);
            } else {
                m_7731_(np, updated, flags);
            }
        }
    }

    /** destroyBlock(pos, drop, entity): pops the loot table's items when asked, then sets air. */
    public boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity entity) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop && !f_46443_) {
            for (ItemStack stack : state.m_60734_().getDrops(state, this)) Block.m_49840_(this, pos, stack);
        }
        // No break sound or particles are logged here, unlike the real destroyBlock, which plays
        // the block-break level event first.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** getHeight(MOTION_BLOCKING, x, z): air and one-layer snow do not count. */
    @Override public int m_6924_(Heightmap.Types type, int x, int z) {
        // The type argument is ignored, and any non-air block except one-layer snow counts,
        // whereas the real MOTION_BLOCKING heightmap skips blocks such as flowers that do not
        // block motion.
        TreeSet<Integer> ys = columns.get(new BlockPos(x, 0, z).m_121878_());
        if (ys != null) {
            for (int y : ys.descendingSet()) {
                BlockState s = m_8055_(new BlockPos(x, y, z));
                boolean thinSnow = s.m_60734_() instanceof SnowLayerBlock && s.m_61143_(SnowLayerBlock.f_56581_) == 1;
                if (!s.m_60795_() && !thinSnow) return y + 1;
            }
        }
        return MIN_Y;
    }

    /** getGameTime(). */
    public long m_46467_() { return gameTime; }

    public void setDayTime(long time) { dayTime = time; }

    /** isNight(): day time 13000..22999 of each day. */
    public boolean m_46462_() {
        // Only the clock decides here, while real Minecraft derives night from sky darkening,
        // which rain also raises, and never reports night in fixed-time dimensions.
        long t = Math.floorMod(dayTime, 24000L);
        return t >= 13000 && t < 23000;
    }

    /** updateNeighbourForOutputSignal(pos, block): comparators are not modelled. */
    public void m_46717_(BlockPos pos, Block block) {}

    /** sendBlockUpdated(pos, old, new, flags). */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    /** playSound(except, pos, sound, source, volume, pitch). */
    public void m_5594_(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // The excluded player, the volume and the pitch are ignored, and only the sound id is
        // recorded.
        log.add("sound " + sound.getLocation());
    }

    /** playLocalSound(x, y, z, sound, source, volume, pitch, delayed). */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) {
        log.add("sound " + sound.getLocation());
    }

    /** addParticle(type, x, y, z, vx, vy, vz). */
    public void m_7106_(ParticleOptions type, double x, double y, double z, double vx, double vy, double vz) {
        // This is logged on the server too, while real Minecraft adds particles this way only on
        // the client.
        log.add("particle " + type.id());
    }

    /** addFreshEntity(entity). */
    public boolean m_7967_(Entity entity) {
        // Each entity is always accepted and keyed by id, so one with an existing id replaces the
        // old one, while real Minecraft can refuse an entity.
        entities.put(entity.m_19879_(), entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity.m_19879_()); }

    /** getEntity(id). */
    @Nullable
    public Entity m_6815_(int id) { return entities.get(id); }

    public List<Entity> getEntities() { return List.copyOf(entities.values()); }

    /** players(). */
    @Override public List<Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof Player p) out.add(p);
        return out;
    }

    /** One game tick: time, block entity tickers, entities, then random ticks on the server (3 in 4096 per random-ticking block). */
    public void tick() {
        gameTime++;
        dayTime++;
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            if (be.isRemoved()) continue;
            BlockState state = be.m_58900_();
            if (state.m_60734_() instanceof EntityBlock entityBlock) {
                tickBlockEntity(entityBlock, state, be);
            }
        }
        for (Entity e : List.copyOf(entities.values())) {
            if (!e.isRemoved()) e.m_8119_();
        }
        if (this instanceof net.minecraft.server.level.ServerLevel serverLevel) {
            for (long key : List.copyOf(randomTicking)) {
                // Each random-ticking block rolls on its own here, while real Minecraft picks
                // three random positions per 16-block cube section by default, with the same
                // average.
                if (f_46441_.m_188503_(4096) < 3) {
                    BlockPos pos = BlockPos.of(key);
                    BlockState state = m_8055_(pos);
                    if (state.m_60734_().isRandomlyTicking(state)) state.m_60734_().m_213898_(state, serverLevel, pos, f_46441_);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickBlockEntity(EntityBlock block, BlockState state, T be) {
        BlockEntityTicker<T> ticker = block.m_142354_(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
    }
}
