// Stand-in for Minecraft 1.20.1's LevelAccessor (not the real interface): read and write access to a level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends LevelReader {
    /** setBlock(pos, state, flags). */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);
}
