// Stand-in for Minecraft 1.20.1's BlockGetter (not the real interface): read access to blocks.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockGetter {
    /** getBlockState(pos): air where nothing was set. */
    BlockState m_8055_(BlockPos pos);

    /** getBlockEntity(pos). */
    @Nullable
    BlockEntity m_7702_(BlockPos pos);
}
