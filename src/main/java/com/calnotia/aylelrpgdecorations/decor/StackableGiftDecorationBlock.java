package com.calnotia.aylelrpgdecorations.decor;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Décoration qui s'empile sur celles de sa famille posées dessous : chacune
 * « s'enfonce » dans le bloc du dessous pour reposer sur son couvercle.
 *
 * Explication pour débutant : une DecorationBlock classique a une forme figée.
 * Ici on la rend DYNAMIQUE : la propriété SINK (0..7) vaut N étapes de 2 px
 * d'enfoncement. Plus le couvercle du bloc du dessous est bas, plus on
 * s'enfonce. Le sink se recale tout seul quand le bloc du dessous change.
 */
public class StackableGiftDecorationBlock extends DecorationBlock {

    /** Enfoncement appliqué : étapes de 2 px. */
    public static final IntegerProperty SINK = IntegerProperty.m_61631_("sink", 0, 7);

    /**
     * Each SINK step lowers the block by 2 px, so the top value 7 sinks it by 14 px.
     */
    private static final int PIXELS_PER_STEP = 2;

    /**
     * Formes pré-calculées : [orientation][enfoncement]. On prend la forme de
     * base et on la glisse vers le bas de sink×2 px.
     */
    private final Map<Direction, VoxelShape[]> sunkShapes = new EnumMap<>(Direction.class);

    public StackableGiftDecorationBlock(DecorationObjectRegistry.DecorObject decor) {
        super(decor);
        // Par défaut on ne s'enfonce pas (posé à terre).
        m_49959_(m_49966_().m_61124_(SINK, 0));

        for (Direction facing : Direction.Plane.HORIZONTAL) {
            // One shape per SINK value 0..7, indexed directly by the property, so the array size
            // must follow the SINK range.
            VoxelShape[] steps = new VoxelShape[8];
            for (int k = 0; k < steps.length; k++) {
                // Shift downward in block units, e.g. k = 3 gives -6/16 = -0.375.
                steps[k] = shapeFor(facing).m_83216_(
                        0.0, -(k * PIXELS_PER_STEP) / 16.0, 0.0);
            }
            sunkShapes.put(facing, steps);
        }
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        super.m_7926_(builder);
        // SINK is declared alongside the parent's properties; without it, every SINK read or write
        // here would fail.
        builder.m_61104_(SINK);
    }

    /** Hauteur du couvercle de ce bloc en pixels, enfoncement déduit. */
    private double lidHeight(BlockState state) {
        // Base lid height in pixels minus what this block has already sunk, e.g. a base of 12 with
        // SINK 2 gives a lid at 8 px.
        return decor().northShapePixels[4] - state.m_61143_(SINK) * PIXELS_PER_STEP;
    }

    /** Enfoncement à appliquer à un bloc posé sur {@code below} ; 0 si ce n'est pas un cadeau empilable. */
    private static int sinkAbove(BlockState below) {
        // Air and any block outside this family give no sinking.
        if (!(below.m_60734_() instanceof StackableGiftDecorationBlock stack)) {
            return 0;
        }
        double gap = 16.0 - stack.lidHeight(below); // espace libre entre le couvercle et le haut du bloc
        // Rounded to whole steps and clamped to 0..7, e.g. lid at 11 px gives gap 5, 2.5 rounds to
        // 3, so 6 px. A lid above 16 px gives 0.
        return Math.max(0, Math.min(7, (int) Math.round(gap / PIXELS_PER_STEP)));
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockState state = super.m_5573_(context);
        if (state == null) {
            return null;
        }
        // Only the block directly under the placement position counts.
        BlockState below = context.m_43725_().m_8055_(context.m_8083_().m_7495_());
        return state.m_61124_(SINK, sinkAbove(below));
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor,
                               LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        BlockState updated = super.m_7417_(state, direction, neighbor, level, pos, neighborPos);
        // Only the block below matters. The state check keeps SINK off a state that has already
        // become another block, which has no such property.
        if (direction == Direction.DOWN && updated.m_60713_(this)) {
            return updated.m_61124_(SINK, sinkAbove(neighbor));
        }
        return updated;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Only horizontal facings have shapes here, so FACING is expected to be horizontal.
        return sunkShapes.get(state.m_61143_(FACING))[state.m_61143_(SINK)];
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Collision uses the sunk shape too, so entities stand on the lowered lid, not the unsunk
        // outline.
        return m_5940_(state, level, pos, context);
    }
}
