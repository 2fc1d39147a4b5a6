// Stand-in for Minecraft 1.20.1's Block (not the real class): block behaviour with vanilla defaults, loot drops from the data files.
package net.minecraft.world.level.block;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    /** stateDefinition. */
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        f_49792_ = builder.create();
        defaultState = f_49792_.m_61090_();
    }

    /** createBlockStateDefinition(builder). */
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {}

    /** registerDefaultState(state). */
    protected final void m_49959_(BlockState state) { defaultState = state; }

    /** defaultBlockState(). */
    public final BlockState m_49966_() { return defaultState; }

    public StateDefinition<Block, BlockState> getStateDefinition() { return f_49792_; }

    /** box(x0, y0, z0, x1, y1, z1) in pixels. */
    public static VoxelShape m_49796_(double x0, double y0, double z0, double x1, double y1, double z1) {
        return Shapes.box(x0 / 16.0, y0 / 16.0, z0 / 16.0, x1 / 16.0, y1 / 16.0, z1 / 16.0);
    }

    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(this);
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath();
    }

    /** getName(). */
    public MutableComponent m_49954_() { return Component.m_237115_(getDescriptionId()); }

    @Override public Item asItem() { return Item.BY_BLOCK.getOrDefault(this, Items.f_41852_); }

    public boolean isAir() { return properties.air; }

    public boolean isRandomlyTicking(BlockState state) { return properties.randomTicks; }

    public int getLightEmission(BlockState state) { return properties.lightEmission.applyAsInt(state); }

    public SoundType getSoundType() { return properties.soundType; }

    public boolean hasLootTable() { return properties.hasLootTable; }

    /**
     * The placement context is ignored, while real Minecraft refuses replacement when the held
     * item is this block's own item.
     */
    public boolean canBeReplaced(BlockState state, BlockPlaceContext context) { return properties.replaceable; }

    /** getStateForPlacement(context); null refuses the placement. */
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }

    /** setPlacedBy. */
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {}

    /** getShape. */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return isAir() ? Shapes.m_83040_() : Shapes.block();
    }

    /** getCollisionShape. */
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // This is always the outline shape here, while the real method gives an empty shape for
        // blocks built without collision.
        return m_5940_(state, level, pos, context);
    }

    /** rotate. */
    public BlockState m_6843_(BlockState state, Rotation rotation) { return state; }

    /** mirror. */
    public BlockState m_6943_(BlockState state, Mirror mirror) { return state; }

    /** canSurvive. */
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }

    /** updateShape: a neighbour changed; an air result removes this block. */
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level,
                              BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    /** use: right-click on the block. */
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                     BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** onRemove: the state at pos changed (the old block entity is still there). */
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {}

    /** getRenderShape. */
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    /** getShadeBrightness. */
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) { return 0.2F; }

    /** propagatesSkylightDown. */
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) { return !properties.canOcclude; }

    /** playerWillDestroy: before a player's break removes the block. */
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {}

    /** randomTick. */
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    /** getCloneItemStack (vanilla pick-block). */
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) { return new ItemStack(this); }

    /** Forge's pick-block, deferring to the vanilla one. */
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        return m_7397_(level, pos, state);
    }

    /** canSupportCenter: the block at pos has a solid centre on that face. */
    public static boolean m_49863_(LevelReader level, BlockPos pos, Direction face) {
        VoxelShape s = level.m_8055_(pos).getCollisionShape(level, pos);
        if (s.isEmpty()) return false;
        double lo = 7.0 / 16.0, hi = 9.0 / 16.0;
        Direction.Axis a = face.m_122434_();
        double facePlane = face.getStepX() + face.getStepY() + face.getStepZ() > 0 ? 1.0 : 0.0;
        // Only the shape's bounding extents are tested, so a shape hollow at the centre still
        // passes, whereas real Minecraft needs the face to cover the centre square.
        boolean touches = facePlane == 1.0 ? s.max(a) >= 1.0 : s.min(a) <= 0.0;
        for (Direction.Axis other : Direction.Axis.values()) {
            if (other != a && (s.min(other) > lo || s.max(other) < hi)) return false;
        }
        return touches;
    }

    /** popResource(level, pos, stack): an item entity at the block's centre. */
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (level.f_46443_ || stack.m_41619_()) return;
        // The item is dropped exactly at the centre with no velocity, whereas the real popResource
        // adds a random offset and skips the drop when the doTileDrops rule is off.
        ItemEntity item = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack);
        level.m_7967_(item);
    }

    /** The items this block's loot table names: data/<ns>/loot_tables/blocks/<path>.json, one entry per roll of each pool. */
    public List<ItemStack> getDrops(BlockState state, Level level) {
        List<ItemStack> drops = new ArrayList<>();
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(this);
        if (!hasLootTable() || id == null) return drops;
        String file = "data/" + id.getNamespace() + "/loot_tables/blocks/" + id.getPath() + ".json";
        try (InputStream in = Block.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) return drops;
            JsonObject table = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement poolElement : table.getAsJsonArray("pools")) {
                JsonObject pool = poolElement.getAsJsonObject();
                // Here rolls must be a plain integer, and an object makes getAsInt throw, while
                // real loot tables also accept number providers such as uniform ranges.
                int rolls = pool.has("rolls") ? pool.get("rolls").getAsInt() : 1;
                JsonArray entries = pool.getAsJsonArray("entries");
                for (int r = 0; r < rolls && !entries.isEmpty(); r++) {
                    JsonObject entry = pickWeighted(entries, level.f_46441_);
                    // Conditions, functions and nested entry types are ignored here, so silk-touch
                    // choices, counts above one and alternatives from real loot tables never
                    // apply.
                    if (entry.get("type").getAsString().equals("minecraft:item")) {
                        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(entry.get("name").getAsString()));
                        if (item != Items.f_41852_) drops.add(new ItemStack(item));
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Unreadable loot table " + file, e);
        }
        return drops;
    }

    private static JsonObject pickWeighted(JsonArray entries, RandomSource random) {
        int total = 0;
        for (JsonElement e : entries) total += weight(e.getAsJsonObject());
        int roll = random.m_188503_(total);
        for (JsonElement e : entries) {
            roll -= weight(e.getAsJsonObject());
            if (roll < 0) return e.getAsJsonObject();
        }
        return entries.get(entries.size() - 1).getAsJsonObject();
    }

    private static int weight(JsonObject entry) {
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }

    @Override public String toString() {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(this);
        return "Block{" + id + "}";
    }
}
