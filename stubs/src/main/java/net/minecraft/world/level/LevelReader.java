// Stand-in for Minecraft 1.20.1's LevelReader (not the real interface): blocks, heightmaps and chunks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    /** getHeight(type, x, z): first free y above the highest motion-blocking block. */
    int m_6924_(Heightmap.Types type, int x, int z);

    /** getHeightmapPos(type, pos). */
    default BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    /** hasChunk(chunkX, chunkZ): every chunk counts as loaded. */
    default boolean m_7232_(int chunkX, int chunkZ) { return true; }
}
