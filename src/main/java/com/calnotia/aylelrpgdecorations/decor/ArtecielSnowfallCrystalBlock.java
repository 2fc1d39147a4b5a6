/*
 * Decoration block that owns a SnowfallCrystalBlockEntity. It ticks that entity with clientTick on
 * the client and serverTick on the server, and only for that block entity type.
 */
package com.calnotia.aylelrpgdecorations.decor;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class ArtecielSnowfallCrystalBlock extends DecorationBlock {
    public ArtecielSnowfallCrystalBlock(final DecorationObjectRegistry.DecorObject decor) {
        super(decor);
    }

    @Override
    @Nullable
    public BlockEntity m_142194_(final BlockPos pos, final BlockState state) {
        return new SnowfallCrystalBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            final Level level,
            final BlockState state,
            final BlockEntityType<T> type) {
        // Returning null for any other type attaches no ticker, which is what lets the lambdas
        // below cast the entity to SnowfallCrystalBlockEntity.
        if (type != DecorationObjectRegistry.SNOWFALL_CRYSTAL_BLOCK_ENTITY.get()) {
            return null;
        }

        if (level.f_46443_) {
            return (tickLevel, pos, tickState, entity) ->
                    ((SnowfallCrystalBlockEntity) entity).clientTick(tickLevel, pos);
        }

        return (tickLevel, pos, tickState, entity) ->
                ((SnowfallCrystalBlockEntity) entity).serverTick(tickLevel, pos, tickState);
    }
}
