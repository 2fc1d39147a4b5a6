/*
 * Carries one Tagalast action from client to server as three ints, action, arg and tab, written
 * and read in that order. On arrival a per-player cooldown filters it before
 * AdventQuestService.handleAction receives it.
 */
package com.calnotia.aylelrpgdecorations.network;

import com.calnotia.aylelrpgdecorations.advent.AdventQuestService;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class PacketClientToServerTagalastAction {

    private static final long COOLDOWN_MS = 150L;
    /**
     * Holds the time of the last accepted action for each player. Weak keys let an entry go once
     * the player object is no longer referenced elsewhere.
     */
    private static final Map<ServerPlayer, Long> LAST = new WeakHashMap<>();

    private final int action;
    private final int arg;
    private final int tab;

    public PacketClientToServerTagalastAction(int action, int arg, int tab) {
        this.action = action;
        this.arg = arg;
        this.tab = tab;
    }

    public static void encode(PacketClientToServerTagalastAction packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.action);
        buf.m_130130_(packet.arg);
        buf.m_130130_(packet.tab);
    }

    public static PacketClientToServerTagalastAction decode(FriendlyByteBuf buf) {
        return new PacketClientToServerTagalastAction(buf.m_130242_(), buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(PacketClientToServerTagalastAction packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            long now = System.currentTimeMillis();
            // Only accepted actions move the timestamp. With the 150 ms cooldown, an action at
            // 1000 ms is accepted and one at 1100 ms is dropped (100 < 150) without updating the
            // map. One at 1150 ms is then accepted.
            Long last = LAST.get(player);
            if (last != null && now - last < COOLDOWN_MS) return;
            LAST.put(player, now);
            AdventQuestService.handleAction(player, packet.action, packet.arg, packet.tab);
        });
        ctx.get().setPacketHandled(true);
    }
}
