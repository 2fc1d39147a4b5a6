/*
 * Sends a Grelot state snapshot from server to client: a portrait entity id, four per-metal
 * counters and three totals. handle gives the decoded record to GrelotDialogueScreen.receive on
 * the client. encode and decode walk the same order: the id, then for each of the four indexes
 * carried, points and returned interleaved, then returnedPoints, justReturned and seasonTotal.
 */
package com.calnotia.aylelrpgdecorations.network;

import com.calnotia.aylelrpgdecorations.client.GrelotDialogueScreen;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record PacketServerToClientGrelotState(
        int portraitEntityId,
        int[] carried,
        long[] pointsPerBell,
        int[] returned,
        long returnedPoints,
        boolean justReturned,
        long seasonTotal) {

    /**
     * encode reads indexes 0 to 3 of every array, so each array must hold at least four entries.
     * decode always builds arrays of exactly four.
     */
    private static final int METALS = 4;

    public static void encode(PacketServerToClientGrelotState packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.portraitEntityId);
        for (int i = 0; i < METALS; i++) {
            buf.m_130130_(packet.carried[i]);
            buf.m_130103_(packet.pointsPerBell[i]);
            buf.m_130130_(packet.returned[i]);
        }
        buf.m_130103_(packet.returnedPoints);
        buf.writeBoolean(packet.justReturned);
        buf.m_130103_(packet.seasonTotal);
    }

    public static PacketServerToClientGrelotState decode(FriendlyByteBuf buf) {
        int portrait = buf.m_130242_();
        int[] carried = new int[METALS];
        int[] returned = new int[METALS];
        long[] points = new long[METALS];
        for (int i = 0; i < METALS; i++) {
            carried[i] = buf.m_130242_();
            points[i] = buf.m_130258_();
            returned[i] = buf.m_130242_();
        }
        return new PacketServerToClientGrelotState(portrait, carried, points, returned,
                buf.m_130258_(), buf.readBoolean(), buf.m_130258_());
    }

    public static void handle(PacketServerToClientGrelotState packet, Supplier<NetworkEvent.Context> ctx) {
        // The screen call is wrapped so it runs only on the client dist, inside the work queued
        // from the network context.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> GrelotDialogueScreen.receive(packet)));
        ctx.get().setPacketHandled(true);
    }
}
