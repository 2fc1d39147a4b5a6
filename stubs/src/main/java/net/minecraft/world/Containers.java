// Stand-in for Minecraft 1.20.1's Containers (not the real class): spills a container into the world.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public final class Containers {
    private Containers() {}

    /** dropContents(level, pos, container): every stack becomes an item entity, the slots are emptied. */
    public static void m_19002_(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            Block.m_49840_(level, pos, container.getItem(i));
            container.setItem(i, net.minecraft.world.item.ItemStack.f_41583_);
        }
    }
}
