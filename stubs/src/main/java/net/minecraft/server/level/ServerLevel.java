// Stand-in for Minecraft 1.20.1's ServerLevel (not the real class): a server-side level with its saved data.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionDataStorage dataStorage) {
        super(false, dimension, 0L);
        this.server = server;
        this.dataStorage = dataStorage;
    }

    /** getServer(). */
    public MinecraftServer m_7654_() { return server; }

    /** getDataStorage(). */
    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** sendBlockUpdated: the block, then the block entity's update packet, go to the connected client. */
    @Override public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        ClientGamePacketListener client = server.getConnectedClient();
        if (client == null) return;
        client.handleBlockUpdate(pos, m_8055_(pos));
        BlockEntity be = m_7702_(pos);
        if (be == null) return;
        Packet<ClientGamePacketListener> packet = be.m_58483_();
        if (packet != null) packet.handle(client);
    }
}
