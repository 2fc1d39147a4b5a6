// Stand-in for Minecraft 1.20.1's SnowLayerBlock (not the real class): 1 to 8 layers of snow on a full top face.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike Minecraft's snow layer, canBeReplaced is true only at one layer, so a held snow layer can
 * never stack onto thicker snow, and canSurvive lacks Minecraft's refusal on ice, packed ice and
 * barrier and its allowance on honey block and soul sand.
 */
public class SnowLayerBlock extends Block {
    /** LAYERS (1..8). */
    public static final IntegerProperty f_56581_ = BlockStateProperties.LAYERS;

    public SnowLayerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_56581_, 1));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_56581_);
    }

    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.box(0, 0, 0, 1, state.m_61143_(f_56581_) * 2 / 16.0, 1);
    }

    @Override public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.box(0, 0, 0, 1, (state.m_61143_(f_56581_) - 1) * 2 / 16.0, 1);
    }

    /** A one-layer snow layer can be replaced. */
    @Override public boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        return state.m_61143_(f_56581_) == 1;
    }

    /** Needs a full top face below, or eight layers of snow. */
    @Override public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos belowPos = pos.m_7495_();
        BlockState below = level.m_8055_(belowPos);
        if (below.m_60734_() instanceof SnowLayerBlock) return below.m_61143_(f_56581_) == 8;
        VoxelShape s = below.getCollisionShape(level, belowPos);
        return !s.isEmpty() && s.max(Direction.Axis.Y) >= 1.0 && s.min(Direction.Axis.X) <= 0 && s.max(Direction.Axis.X) >= 1
                && s.min(Direction.Axis.Z) <= 0 && s.max(Direction.Axis.Z) >= 1;
    }

    @Override public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level,
                                        BlockPos pos, BlockPos neighborPos) {
        return !m_7898_(state, level, pos) ? Blocks.f_50016_.m_49966_() : state;
    }
}
