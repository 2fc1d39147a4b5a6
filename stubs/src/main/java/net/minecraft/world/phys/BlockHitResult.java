// Stand-in for Minecraft 1.20.1's BlockHitResult (not the real class): a clicked block and face.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;
    private final boolean inside;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        super(location);
        this.direction = direction;
        this.blockPos = blockPos;
        this.inside = inside;
    }

    /** A click on the centre of the given face of the block at pos. */
    public static BlockHitResult onFace(BlockPos pos, Direction face) {
        return new BlockHitResult(new Vec3(pos.m_123341_() + 0.5 + face.getStepX() * 0.5,
                pos.m_123342_() + 0.5 + face.getStepY() * 0.5, pos.m_123343_() + 0.5 + face.getStepZ() * 0.5), face, pos, false);
    }

    public BlockPos getBlockPos() { return blockPos; }

    public Direction getDirection() { return direction; }

    public boolean isInside() { return inside; }
}
