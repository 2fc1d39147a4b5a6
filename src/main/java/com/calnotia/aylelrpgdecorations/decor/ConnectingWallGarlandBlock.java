/*
 * Wall garland decoration whose LEFT and RIGHT flags record whether a garland of the same block
 * with the same facing sits directly beside it on that side. The flags are computed on placement,
 * updated whenever a side neighbor changes, and swapped when the block is mirrored.
 */
package com.calnotia.aylelrpgdecorations.decor;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class ConnectingWallGarlandBlock extends DecorationBlock {
    public static final BooleanProperty LEFT = BooleanProperty.m_61465_("left");
    public static final BooleanProperty RIGHT = BooleanProperty.m_61465_("right");

    public ConnectingWallGarlandBlock(final DecorationObjectRegistry.DecorObject decor) {
        super(decor);
        // Both flags start false. They must also be added in m_7926_ below, or setting them on the
        // default state would fail.
        this.m_49959_(this.m_49966_()
                .m_61124_(LEFT, false)
                .m_61124_(RIGHT, false));
    }

    @Override
    protected void m_7926_(final StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(LEFT, RIGHT);
    }

    private boolean joins(final BlockState self, final BlockState neighbor) {
        // Both the same block and the same facing are required, so garlands around a corner or on
        // opposite walls never join.
        return neighbor.m_60713_(this) && neighbor.m_61143_(FACING) == self.m_61143_(FACING);
    }

    private BlockState withConnections(final BlockState state, final BlockGetter level, final BlockPos pos) {
        final Direction facing = state.m_61143_(FACING);
        // LEFT checks the neighbor on one horizontal side of the facing, and RIGHT checks the
        // neighbor on the other side.
        return state
                .m_61124_(LEFT, this.joins(state, level.m_8055_(pos.m_121945_(facing.m_122428_()))))
                .m_61124_(RIGHT, this.joins(state, level.m_8055_(pos.m_121945_(facing.m_122427_()))));
    }

    @Override
    @Nullable
    public BlockState m_5573_(final BlockPlaceContext context) {
        final BlockState state = super.m_5573_(context);
        // The parent may refuse placement by returning null, and in that case the connection check
        // is skipped.
        return state == null ? null : this.withConnections(state, context.m_43725_(), context.m_8083_());
    }

    @Override
    public BlockState m_7417_(
            final BlockState state,
            final Direction direction,
            final BlockState neighbor,
            final LevelAccessor level,
            final BlockPos pos,
            final BlockPos neighborPos) {
        final BlockState updated = super.m_7417_(state, direction, neighbor, level, pos, neighborPos);

        // If the parent turned this block into air or another block, there are no garland flags to
        // set.
        if (updated.m_60795_() || !updated.m_60713_(this)) {
            return updated;
        }

        final Direction facing = state.m_61143_(FACING);
        // Only a change in one of the two side neighbors updates a flag; neighbors in front,
        // behind, above or below leave both flags as they are.
        if (direction == facing.m_122428_()) {
            return updated.m_61124_(LEFT, this.joins(updated, neighbor));
        }

        if (direction == facing.m_122427_()) {
            return updated.m_61124_(RIGHT, this.joins(updated, neighbor));
        }

        return updated;
    }

    @Override
    public BlockState m_6943_(final BlockState state, final Mirror mirror) {
        if (mirror == Mirror.NONE) {
            return state;
        }

        // Mirroring reverses left and right, so the flags are swapped using the values from the
        // unmirrored state.
        final BlockState mirrored = super.m_6943_(state, mirror);
        return mirrored
                .m_61124_(LEFT, state.m_61143_(RIGHT))
                .m_61124_(RIGHT, state.m_61143_(LEFT));
    }
}
