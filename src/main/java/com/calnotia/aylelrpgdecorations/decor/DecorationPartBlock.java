package com.calnotia.aylelrpgdecorations.decor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.HitResult;

/**
 * The invisible "footprint" block for multi-part decorations (see
 * {@link DecorationObjectRegistry.DecorObject#partOffsets}). Placed in the cells a decoration occupies
 * besides its master.
 *
 * <p>A part knows the master position via its encoded offset ({@code master = here - offset}), so no
 * block entity is needed. Breaking a part breaks the master, and pick-block yields the master's item.
 * The part itself is not rendered ({@code RenderShape.INVISIBLE}).
 */
public class DecorationPartBlock extends Block {

    /** Offset range from the master on each axis: horizontal ±4, vertical 0..16. */
    public static final int MAX_HORIZONTAL = 4;
    /**
     * Vertical offsets are never negative, so a part can sit level with its master or above it,
     * never below.
     */
    public static final int MAX_VERTICAL = 16;
    /**
     * Each part's encoded offset from the master, +{@value #MAX_HORIZONTAL} on the horizontals so the
     * range is {@code [0, 8]}; the vertical offset is stored as-is in {@code [0, 16]}.
     */
    public static final IntegerProperty DX = IntegerProperty.m_61631_("dx", 0, 2 * MAX_HORIZONTAL);
    /**
     * DX, DY, DZ and LIT give 9 × 17 × 9 × 2 = 2754 states for this block.
     */
    public static final IntegerProperty DY = IntegerProperty.m_61631_("dy", 0, MAX_VERTICAL);
    public static final IntegerProperty DZ = IntegerProperty.m_61631_("dz", 0, 2 * MAX_HORIZONTAL);
    /** Whether this part emits light. */
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

    public DecorationPartBlock() {
        // Light depends only on LIT: 10 when set, otherwise 0.
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283808_)
                .m_60913_(1.0f, 3.0f)
                .m_60918_(SoundType.f_154674_)
                // Lit parts glow at level 10.
                .m_60953_(state -> state.m_61143_(LIT) ? 10 : 0)
                .m_278166_(PushReaction.BLOCK)
                .m_280606_()
                .m_60955_()
                .m_222994_());
        // Default to the zero offset (dx=4, dy=0, dz=4); real parts are always built via stateFor().
        m_49959_(f_49792_.m_61090_()
                .m_61124_(DX, MAX_HORIZONTAL).m_61124_(DY, 0).m_61124_(DZ, MAX_HORIZONTAL).m_61124_(LIT, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(DX, DY, DZ, LIT);
    }

    /** A part state at {@code offset} + MAX_HORIZONTAL horizontals (see {@link #DX}), clamped to the
     * property ranges, with the given {@code lit}. */
    public BlockState stateFor(Vec3i offset, boolean lit) {
        // Example: the offset (-1, 2, 3) stores DX=3, DY=2, DZ=7. An out-of-range x of 6 clamps to
        // DX=8 and decodes as +4, so masterPos then misses the master.
        return m_49966_()
                .m_61124_(DX, clamp(offset.m_123341_() + MAX_HORIZONTAL, 2 * MAX_HORIZONTAL))
                .m_61124_(DY, clamp(offset.m_123342_(), MAX_VERTICAL))
                .m_61124_(DZ, clamp(offset.m_123343_() + MAX_HORIZONTAL, 2 * MAX_HORIZONTAL))
                .m_61124_(LIT, lit);
    }

    private static int clamp(int value, int max) { return Math.max(0, Math.min(max, value)); }

    /** World position of the master block, undoing the part's encoded offset. */
    public BlockPos masterPos(BlockPos pos, BlockState state) {
        // Example: DX=3, DY=2, DZ=7 gives pos + (1, -2, -3). The default state decodes to pos
        // itself.
        return pos.m_7918_(
                -(state.m_61143_(DX) - MAX_HORIZONTAL), -state.m_61143_(DY), -(state.m_61143_(DZ) - MAX_HORIZONTAL));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) { return 1.0f; }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) { return true; }

    // --- Defer to the master ---

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // Break the master server-side, dropping its item unless the player is in creative.
        BlockPos master = masterPos(pos, state);
        // The type check stops a part whose master is gone from breaking whatever block now sits
        // at the decoded position.
        if (!level.f_46443_ && level.m_8055_(master).m_60734_() instanceof DecorationBlock) {
            level.m_46953_(master, !player.m_7500_(), player);
        }
        super.m_5707_(level, pos, state, player);
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        // Pick-block yields the master's item.
        BlockState master = level.m_8055_(masterPos(pos, state));
        // A part with no decoration at its decoded master position gives an empty stack.
        return master.m_60734_() instanceof DecorationBlock db ? new ItemStack(db) : ItemStack.f_41583_;
    }
}
