// Stand-in for Minecraft 1.20.1's ServerPlayerGameMode (not the real class): a player's use and break clicks on blocks.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** The block's use first (unless sneaking with an item in hand), then the held item's useOn. */
    public InteractionResult useItemOn(InteractionHand hand, BlockHitResult hit) {
        Level level = player.m_9236_();
        BlockPos pos = hit.getBlockPos();
        BlockState state = level.m_8055_(pos);
        ItemStack stack = player.m_21120_(hand);
        boolean bypass = player.m_6144_()
                && (!player.m_21205_().m_41619_() || !player.m_21120_(InteractionHand.OFF_HAND).m_41619_());
        if (!bypass) {
            InteractionResult result = state.m_60734_().m_6227_(state, level, pos, player, hand, hit);
            if (result.consumesAction()) return result;
        }
        if (stack.m_41619_()) return InteractionResult.PASS;
        return stack.useOn(new UseOnContext(player, hand, hit));
    }

    /** BreakEvent (stops if cancelled), playerWillDestroy, removal, then the loot drops unless creative. */
    public boolean destroyBlock(BlockPos pos) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) return false;
        state.m_60734_().m_5707_(level, pos, state, player);
        boolean removed = level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        if (removed && !player.m_7500_()) {
            for (ItemStack drop : state.m_60734_().getDrops(state, level)) Block.m_49840_(level, pos, drop);
        }
        return removed;
    }
}
