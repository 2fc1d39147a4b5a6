// Stand-in for Minecraft 1.20.1's ClientboundBlockEntityDataPacket (not the real class): a block entity's update tag for clients.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final BlockPos pos;
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(BlockPos pos, CompoundTag tag) {
        this.pos = pos;
        this.tag = tag;
    }

    /** create(blockEntity): carries its getUpdateTag. */
    public static ClientboundBlockEntityDataPacket m_195640_(BlockEntity be) {
        return new ClientboundBlockEntityDataPacket(be.getBlockPos(), be.m_5995_());
    }

    public BlockPos getPos() { return pos; }

    public CompoundTag getTag() { return tag; }

    @Override public void handle(ClientGamePacketListener listener) { listener.handleBlockEntityData(pos, tag); }
}
