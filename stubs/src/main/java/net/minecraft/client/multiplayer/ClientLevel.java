// Stand-in for Minecraft 1.20.1's ClientLevel (not the real class): the client's copy of a level, with the server level's blocks; entities it lacks are read from the integrated server's level by id.
package net.minecraft.client.multiplayer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level implements ClientGamePacketListener {
    @Nullable
    private final Level serverLevel;

    /** As the chunk sends on joining do, takes the server level's blocks and gives their entities the update tags. */
    public ClientLevel(ResourceKey<Level> dimension, @Nullable Level serverLevel) {
        super(true, dimension, 1L);
        this.serverLevel = serverLevel;
        if (serverLevel == null) return;
        for (BlockPos pos : serverLevel.blockPositions()) m_7731_(pos, serverLevel.m_8055_(pos), 19);
        for (BlockEntity be : serverLevel.blockEntities()) {
            BlockEntity own = m_7702_(be.getBlockPos());
            if (own != null) own.handleUpdateTag(be.m_5995_());
        }
    }

    @Override @Nullable public Entity m_6815_(int id) {
        Entity own = super.m_6815_(id);
        return own != null || serverLevel == null ? own : serverLevel.m_6815_(id);
    }

    /** handleBlockUpdate: the server changed a block. */
    @Override public void handleBlockUpdate(BlockPos pos, BlockState state) { m_7731_(pos, state, 19); }

    @Override public void handleBlockEntityData(BlockPos pos, CompoundTag tag) {
        BlockEntity be = m_7702_(pos);
        if (be != null) be.onDataPacket(tag);
    }
}
