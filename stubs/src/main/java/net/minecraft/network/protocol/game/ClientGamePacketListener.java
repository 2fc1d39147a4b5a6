// Stand-in for Minecraft 1.20.1's ClientGamePacketListener (not the real interface): the client side of the game connection.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public interface ClientGamePacketListener {
    void handleBlockUpdate(BlockPos pos, BlockState state);

    void handleBlockEntityData(BlockPos pos, CompoundTag tag);
}
