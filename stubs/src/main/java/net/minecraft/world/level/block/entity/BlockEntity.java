// Stand-in for Minecraft 1.20.1's BlockEntity (not the real class): per-block data with save, load and client sync.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    /** level. */
    @Nullable
    protected Level f_58857_;
    /** worldPosition. */
    protected final BlockPos f_58858_;
    private BlockState blockState;
    private boolean removed;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }

    @Nullable
    public Level getLevel() { return f_58857_; }

    public void setLevel(Level level) { f_58857_ = level; }

    public BlockPos getBlockPos() { return f_58858_; }

    /** getBlockState(). */
    public BlockState m_58900_() { return blockState; }

    public void setBlockState(BlockState state) { blockState = state; }

    /** load(tag). */
    public void m_142466_(CompoundTag tag) {}

    /** saveAdditional(tag). */
    protected void m_183515_(CompoundTag tag) {}

    public CompoundTag saveWithoutMetadata() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** getUpdateTag(): sent to clients with the chunk. */
    public CompoundTag m_5995_() { return new CompoundTag(); }

    /** getUpdatePacket(): sent to clients on sendBlockUpdated, or null for none. */
    @Nullable
    public Packet<ClientGamePacketListener> m_58483_() { return null; }

    /** Forge: the client received this entity's update tag with its chunk. */
    public void handleUpdateTag(CompoundTag tag) { m_142466_(tag); }

    /** Forge: the client received this entity's update packet. */
    public void onDataPacket(CompoundTag tag) { m_142466_(tag); }

    /** setRemoved(). */
    public void m_7651_() { removed = true; }

    public boolean isRemoved() { return removed; }

    /** Forge: the chunk holding this entity unloads. */
    public void onChunkUnloaded() {}

    public void setChanged() {}
}
