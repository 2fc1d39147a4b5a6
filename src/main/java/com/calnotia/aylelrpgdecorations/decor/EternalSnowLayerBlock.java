package com.calnotia.aylelrpgdecorations.decor;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Snow layer with vanilla snow properties that stays while a loaded snowfall
    crystal is near and turns back into vanilla snow otherwise. */
public class EternalSnowLayerBlock extends SnowLayerBlock {
    public EternalSnowLayerBlock() {
        // Takes its properties from vanilla snow.
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50125_));
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Outside every loaded crystal's radius, revert to vanilla snow of the same height
        if (SnowfallCrystalBlockEntity.isNearLoadedCrystal(level, pos)) return;
        // This replaces the inherited random tick, which is never called here. Eternal snow only
        // turns back into vanilla snow, keeping its layer count, and never melts directly.
        level.m_7731_(pos, Blocks.f_50125_.m_49966_().m_61124_(f_56581_, state.m_61143_(f_56581_)), 3);
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        // Pick-block gives a fixed vanilla item, not an item for this block.
        return new ItemStack(Items.f_41979_);
    }
}
