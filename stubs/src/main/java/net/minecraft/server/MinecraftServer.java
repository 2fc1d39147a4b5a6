// Stand-in for Minecraft 1.20.1's MinecraftServer (not the real class): an integrated server with one overworld, its players, commands and saved data.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;

public class MinecraftServer {
    private final DimensionDataStorage dataStorage;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Map<UUID, Integer> opLevels = new HashMap<>();
    private final Commands commands = new Commands();
    @Nullable
    private ClientGamePacketListener connectedClient;

    public MinecraftServer() {
        this(new HashMap<>());
    }

    /** A server started from saved data (the tags a previous stop() returned). */
    public MinecraftServer(Map<String, CompoundTag> saved) {
        Bootstrap.bootStrap();
        this.dataStorage = new DimensionDataStorage(new HashMap<>(saved));
        this.overworld = new ServerLevel(this, Level.OVERWORLD, dataStorage);
    }

    public void start() {
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    /** overworld(). */
    public ServerLevel m_129783_() { return overworld; }

    /** getPlayerList(). */
    public PlayerList m_6846_() { return playerList; }

    public ServerPlayer addPlayer(String name, int opLevel) {
        // The offline UUID uses the platform's default charset here; the game encodes the name as
        // UTF-8, so non-ASCII names may differ.
        ServerPlayer player = new ServerPlayer(this, overworld, name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()));
        opLevels.put(player.m_20148_(), opLevel);
        playerList.m_11314_().add(player);
        overworld.m_7967_(player);
        return player;
    }

    public int getProfilePermissions(ServerPlayer player) { return opLevels.getOrDefault(player.m_20148_(), 0); }

    public void tick() { overworld.tick(); }

    /** Saves the dirty saved data and returns every stored tag by name. */
    public Map<String, CompoundTag> stop() { return new HashMap<>(dataStorage.save()); }

    public Commands getCommands() { return commands; }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, null, 4, "Server"); }

    @Nullable
    public ClientGamePacketListener getConnectedClient() { return connectedClient; }

    public void setConnectedClient(@Nullable ClientGamePacketListener client) { connectedClient = client; }
}
