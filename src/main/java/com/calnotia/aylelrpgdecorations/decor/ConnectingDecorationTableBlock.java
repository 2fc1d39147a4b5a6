package com.calnotia.aylelrpgdecorations.decor;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** Table of the TABLE placement: joins the same table block on each horizontal side. */
public class ConnectingDecorationTableBlock extends DecorationBlock {
    /**
     * Whether the same table block stands on that side, whatever its facing. All four start false.
     */
    public static final BooleanProperty NORTH = BooleanProperty.m_61465_("north");
    public static final BooleanProperty EAST = BooleanProperty.m_61465_("east");
    public static final BooleanProperty SOUTH = BooleanProperty.m_61465_("south");
    public static final BooleanProperty WEST = BooleanProperty.m_61465_("west");

    public ConnectingDecorationTableBlock(final DecorationObjectRegistry.DecorObject decor) {
        super(decor);
        this.m_49959_(this.m_49966_()
                .m_61124_(NORTH, false)
                .m_61124_(EAST, false)
                .m_61124_(SOUTH, false)
                .m_61124_(WEST, false));
    }

    @Override
    protected void m_7926_(final StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        builder.m_61104_(NORTH, EAST, SOUTH, WEST);
    }

    /** The flag of a horizontal side. */
    private static BooleanProperty flag(final Direction side) {
        return switch (side) {
            case EAST -> EAST;
            case SOUTH -> SOUTH;
            case WEST -> WEST;
            default -> NORTH;
        };
    }

    private BlockState withConnections(final BlockState state, final BlockGetter level, final BlockPos pos) {
        BlockState out = state;
        for (final Direction side : Direction.Plane.HORIZONTAL) {
            out = out.m_61124_(flag(side), level.m_8055_(pos.m_121945_(side)).m_60713_(this));
        }
        return out;
    }

    @Override
    @Nullable
    public BlockState m_5573_(final BlockPlaceContext context) {
        final BlockState state = super.m_5573_(context);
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

        // Only the flag of the side that changed is recomputed, and only while this is still a table.
        if (!updated.m_60713_(this) || !direction.m_122434_().m_122479_()) {
            return updated;
        }
        return updated.m_61124_(flag(direction), neighbor.m_60713_(this));
    }

    /** The joins turn with the table: the flag of each side moves to the side it rotates to. */
    @Override
    public BlockState m_6843_(final BlockState state, final Rotation rotation) {
        BlockState rotated = super.m_6843_(state, rotation);
        for (final Direction side : Direction.Plane.HORIZONTAL) {
            rotated = rotated.m_61124_(flag(rotation.m_55954_(side)), state.m_61143_(flag(side)));
        }
        return rotated;
    }

    /** Mirroring swaps the flags of the two sides that the mirror exchanges. */
    @Override
    public BlockState m_6943_(final BlockState state, final Mirror mirror) {
        BlockState mirrored = super.m_6943_(state, mirror);
        for (final Direction side : Direction.Plane.HORIZONTAL) {
            mirrored = mirrored.m_61124_(flag(mirror.m_54846_(side).m_55954_(side)), state.m_61143_(flag(side)));
        }
        return mirrored;
    }
}
