package com.calnotia.aylelrpgdecorations.decor;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Block shared by registered decorations. Each instance carries its own
 * {@link DecorationObjectRegistry.DecorObject} data — placement, light level, shape, sound and
 * (when {@code hasStorage()}) a container.
 *
 * <p><b>Placement</b>:
 * <ul>
 *   <li><em>Wall-mounted</em> ({@link #isWallMounted()}) — {@code WALL} and {@code GARLAND}: faces away
 *       from the clicked wall and survives only while the block behind it is not air.</li>
 *   <li><em>Hanging</em> — needs a block above that can support it from below.</li>
 *   <li>Everything else — free-standing, facing the player.</li>
 * </ul>
 * Decorations with parts additionally fill extra footprint cells with {@link DecorationPartBlock}s.
 *
 * <p>The shape is authored in <b>north space</b> and derived per-{@code FACING} (see the constructor).
 */
public class DecorationBlock extends Block implements EntityBlock {

    /** Horizontal facing; also the key into the per-facing shape map. */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    /**
     * The definition every placement, shape, light and storage decision below reads. Its
     * northShapePixels must hold six values when the constructor runs.
     */
    private final DecorationObjectRegistry.DecorObject decor;

    /** Pre-built collision/outline shape per horizontal {@link #FACING}, keyed by that facing. */
    private final Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);

    public DecorationBlock(DecorationObjectRegistry.DecorObject decor) {
        // The light function ignores the state, so every state of this block emits
        // decor.lightLevel.
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283825_)
                .m_60913_(1.0f, 3.0f)
                .m_60918_(decor.sound.soundType)
                .m_60953_(state -> decor.lightLevel)
                .m_278166_(PushReaction.BLOCK)
                .m_280606_()
                .m_60955_());
        this.decor = decor;
        // NORTH is the default FACING, the orientation that the shape and the part offsets are
        // written in.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
        // The shape is given once in north-space pixel coords (minX, minY, minZ, maxX, maxY, maxZ), then
        // rotated for the other three horizontal facings. The y axis is unchanged by the rotation.
        double[] n = decor.northShapePixels;
        shapes.put(Direction.NORTH, Block.m_49796_(n[0], n[1], n[2], n[3], n[4], n[5]));
        // Example: the north box (2,0,0, 14,8,4) hugs the north edge. It becomes SOUTH (2,0,12,
        // 14,8,16), EAST (12,0,2, 16,8,14) and WEST (0,0,2, 4,8,14). Each min stays at or below
        // its max as long as n does.
        shapes.put(Direction.SOUTH, Block.m_49796_(16 - n[3], n[1], 16 - n[5], 16 - n[0], n[4], 16 - n[2]));
        // EAST and WEST turn north space the same way partPos turns part offsets, so the box and
        // the part cells stay aligned.
        shapes.put(Direction.EAST,  Block.m_49796_(16 - n[5], n[1], n[0],      16 - n[2], n[4], n[3]));
        shapes.put(Direction.WEST,  Block.m_49796_(n[2],      n[1], 16 - n[3], n[5],      n[4], 16 - n[0]));
    }

    /** The static definition backing this block. */
    public DecorationObjectRegistry.DecorObject decor() {
        return decor;
    }

    /** The collision/outline shape for a horizontal {@link #FACING}. */
    protected VoxelShape shapeFor(Direction facing) {
        // Never null for the four horizontal facings filled in by the constructor.
        return shapes.get(facing);
    }

    /** Wall-mounted: WALL and GARLAND decorations cling to the block behind them. */
    protected boolean isWallMounted() {
        return decor.placement == DecorationObjectRegistry.Placement.WALL
                || decor.placement == DecorationObjectRegistry.Placement.GARLAND;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        Direction facing;
        // Only a horizontal clicked face counts as a wall. Clicking a floor or ceiling makes even
        // a wall-mounted decoration face the player, and m_7898_ then still needs a non-air block
        // opposite that FACING.
        if (isWallMounted() && ctx.m_43719_().m_122434_().m_122479_()) {
            facing = ctx.m_43719_();        // face away from the clicked wall
        } else {
            facing = ctx.m_8125_().m_122424_(); // face the player
        }
        BlockState state = m_49966_().m_61124_(FACING, facing);
        // Returning null refuses the placement. Survival is checked before any part cell is looked
        // at.
        if (!m_7898_(state, ctx.m_43725_(), ctx.m_8083_())) return null;
        // Decorations with parts also need every other footprint cell to be in the world and replaceable.
        if (decor.hasParts()) {
            Level level = ctx.m_43725_();
            for (int[] o : decor.partOffsets) {
                BlockPos p = partPos(ctx.m_8083_(), facing, o);
                // One out-of-world or occupied cell refuses the whole decoration, so m_6402_
                // places every part without checking again.
                if (!level.m_46739_(p) || !level.m_8055_(p).m_60629_(ctx)) return null;
            }
        }
        return state;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // The client stops here, so the admin mark and the part cells are set only on the server.
        if (level.f_46443_) return;
        AdminPlacedDecorationProtection.markIfPlacedByAdmin(level, pos, placer);
        // Spawn the footprint cells of a decoration with parts, laid out by the placed FACING.
        if (!decor.hasParts()) return;
        Direction facing = state.m_61143_(FACING);
        DecorationPartBlock part = DecorationObjectRegistry.DECORATION_PART.get();
        for (int[] o : decor.partOffsets) {
            BlockPos p = partPos(pos, facing, o);
            // The part stores its already-rotated world offset from the master, so masterPos can
            // undo it without FACING. Offsets must stay within ±4 horizontally and 0..16 upward.
            // Beyond that, stateFor clamps them and the part decodes to a different cell.
            level.m_7731_(p, part.stateFor(p.m_121996_(pos), decor.litParts), 3);
        }
    }

    /** The world position of a part cell, given the master position and FACING. The offset is authored
     *  in north space as (x, y, z); the horizontal transforms are {@code NORTH: (x,z)},
     *  {@code EAST: (-z,x)}, {@code SOUTH: (-x,-z)}, {@code WEST: (z,-x)} — while y is unchanged. */
    static BlockPos partPos(BlockPos master, Direction facing, int[] o) {
        // Example: the north-space offset (1,0,-2) becomes (2,0,1) for EAST, (-1,0,2) for SOUTH
        // and (-2,0,-1) for WEST.
        int x = o[0], y = o[1], z = o[2];
        return switch (facing) {
            case EAST  -> master.m_7918_(-z, y, x);
            case SOUTH -> master.m_7918_(-x, y, -z);
            case WEST  -> master.m_7918_(z, y, -x);
            default    -> master.m_7918_(x, y, z); // NORTH
        };
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return shapes.get(state.m_61143_(FACING));
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // Only FLOOR decorations block movement; all other placements are pass-through.
        return decor.placement == DecorationObjectRegistry.Placement.FLOOR
                ? shapes.get(state.m_61143_(FACING)) : Shapes.m_83040_();
    }

    /** Rotate {@link #FACING} with the rotation. */
    @Override
    public BlockState m_6843_(BlockState state, Rotation rot) {
        return state.m_61124_(FACING, rot.m_55954_(state.m_61143_(FACING)));
    }

    /** Mirror {@link #FACING}. */
    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    /** Hanging decorations need the block directly above to support them from below; wall-mounted ones
     *  need a non-air block behind (opposite {@link #FACING}); everything else is free-standing. */
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        if (decor.placement == DecorationObjectRegistry.Placement.HANGING) {
            return Block.m_49863_(level, pos.m_7494_(), Direction.DOWN);
        }
        if (isWallMounted()) {
            return !level.m_8055_(pos.m_121945_(state.m_61143_(FACING).m_122424_())).m_60795_();
        }
        return true;
    }

    /** Losing the supporting block breaks the decoration. */
    @Override
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbor,
                              LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // The support is the block above a hanging decoration, or the block behind a wall-mounted one.
        boolean support = (decor.placement == DecorationObjectRegistry.Placement.HANGING && dir == Direction.UP)
                || (isWallMounted() && dir == state.m_61143_(FACING).m_122424_());
        // A change on any other side falls through to super, so only the support side can break
        // the decoration.
        if (support && !m_7898_(state, level, pos)) {
            // A protected (admin-placed) decoration stays in place.
            if (AdminPlacedDecorationProtection.isProtected(level, pos)) return state;
            // Returning air removes the block. Protection is checked first, so an admin-placed
            // decoration stays even without support.
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, dir, neighbor, level, pos, neighborPos);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Only decorations flagged hasStorage() carry the container block entity.
        return decor.hasStorage() ? new DecorationStorageBlockEntity(pos, state) : null;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Only decorations with hasStorage() open a menu on right-click; all others pass.
        if (!decor.hasStorage()) return InteractionResult.PASS;
        // The menu opens only on the server, and only when the block entity there is the storage
        // type. The returned result is picked from the side flag.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof DecorationStorageBlockEntity be) {
            player.m_5893_(be);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Runs only when this becomes a different block. A state change of the same block, such as
        // a new FACING or LAYER, keeps the contents, the admin mark and the part cells.
        if (!state.m_60713_(newState.m_60734_())) {
            if (!level.f_46443_) {
                AdminPlacedDecorationProtection.unmark(level, pos);
            }
            // Drop the storage contents and update comparators before super removes the block entity.
            if (level.m_7702_(pos) instanceof DecorationStorageBlockEntity be) {
                Containers.m_19002_(level, pos, be);
                level.m_46717_(pos, this);
            }
            // Clear this master's part cells so none are left behind; cells that belong to another
            // master are left alone.
            if (decor.hasParts() && !level.f_46443_) {
                Direction facing = state.m_61143_(FACING);
                for (int[] o : decor.partOffsets) {
                    BlockPos p = partPos(pos, facing, o);
                    BlockState ps = level.m_8055_(p);
                    if (ps.m_60734_() instanceof DecorationPartBlock part && pos.equals(part.masterPos(p, ps))) {
                        level.m_7731_(p, Blocks.f_50016_.m_49966_(), 35);
                    }
                }
            }
        }
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }
}
