package com.calnotia.aylelrpgdecorations.decor;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Decoration for the {@code RUG} placement category. The {@code LAYER} property (0–3) is the rug's
 * stacking order: on placement the new rug takes the lowest layer not used by any rug within
 * {@value #SEARCH_RADIUS} blocks on the same height. If all four layers are used, it falls back to the
 * number of nearby rugs modulo four.
 */
public class DecorationRugBlock extends DecorationBlock {

    /**
     * Four layers. freeLayer's taken array has one slot per value, so its size must match this
     * range.
     */
    public static final IntegerProperty LAYER = IntegerProperty.m_61631_("layer", 0, 3);

    /** Radius (in blocks) searched for rugs already using a stacking layer. */
    private static final int SEARCH_RADIUS = 5;

    public DecorationRugBlock(DecorationObjectRegistry.DecorObject decor) {
        super(decor);
        // The inherited default state already has FACING NORTH, and this adds LAYER 0.
        m_49959_(m_49966_().m_61124_(LAYER, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(LAYER);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        BlockState state = super.m_5573_(ctx);
        if (state == null) return null;
        // The layer is set only here, at placement. Adding or removing nearby rugs later never
        // renumbers it.
        return state.m_61124_(LAYER, freeLayer(ctx.m_43725_(), ctx.m_8083_()));
    }

    /** The lowest layer no nearby rug uses, or the nearby rug count modulo the layer count. */
    private static int freeLayer(Level level, BlockPos pos) {
        boolean[] taken = new boolean[4];
        int overlap = 0;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Scans an 11 × 11 square at the same y, which is 120 cells without the centre. Rugs one
        // block higher or lower are not counted.
        for (int dx = -SEARCH_RADIUS; dx <= SEARCH_RADIUS; dx++) {
            for (int dz = -SEARCH_RADIUS; dz <= SEARCH_RADIUS; dz++) {
                if (dx == 0 && dz == 0) continue;  // the candidate's own cell is the spot being chosen
                cursor.m_122178_(pos.m_123341_() + dx, pos.m_123342_(), pos.m_123343_() + dz);
                BlockState other = level.m_8055_(cursor);
                if (other.m_60734_() instanceof DecorationRugBlock) {
                    taken[other.m_61143_(LAYER)] = true;
                    overlap++;
                }
            }
        }
        // Example: if 6 nearby rugs use all four layers, the new rug takes 6 % 4 = 2.
        for (int i = 0; i < taken.length; i++) if (!taken[i]) return i;
        // All layers used nearby — wrap by the number of nearby rugs.
        return overlap % taken.length;
    }
}
