// Stand-in for Minecraft 1.20.1's BlockPlaceContext (not the real class): where a block would go for a use on a face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43725_(), context.m_43723_(), context.getHand(), context.m_43722_(), context.getHitResult());
        this.replaceClicked = m_43725_().m_8055_(getHitResult().getBlockPos()).m_60629_(this);
    }

    /** getClickedPos(): the clicked block when it can be replaced, else the cell in front of the face. */
    @Override public BlockPos m_8083_() {
        return replaceClicked ? getHitResult().getBlockPos() : getHitResult().getBlockPos().m_121945_(m_43719_());
    }

    public boolean canPlace() {
        return replaceClicked || m_43725_().m_8055_(m_8083_()).m_60629_(this);
    }
}
