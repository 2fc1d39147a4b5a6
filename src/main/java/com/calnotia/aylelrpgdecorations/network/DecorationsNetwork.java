/*
 * Creates the mod's single SimpleChannel and registers its three message types on it: Tagalast
 * state sent to clients, Tagalast actions sent to the server, and Grelot state sent to clients.
 * register() must run before any of these packets is sent, since each class is bound to its id
 * only there.
 */
package com.calnotia.aylelrpgdecorations.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/** Canal réseau principal du mod (Tagalast et Grelot). */
public final class DecorationsNetwork {

    /**
     * Each side advertises this string and accepts a peer only when the peer's string equals it,
     * so a client and a server built with different values will not accept each other.
     */
    private static final String PROTOCOL = "2";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("aylelrpgdecorations", "main"),
            () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    private DecorationsNetwork() {}

    public static void register() {
        // Ids are handed out 0, 1, 2 in call order, so inserting or reordering a registration
        // shifts the ids, and both sides must then be built with the same order.
        int id = 0;
        CHANNEL.registerMessage(id++,
                PacketServerToClientTagalastState.class,
                PacketServerToClientTagalastState::encode,
                PacketServerToClientTagalastState::decode,
                PacketServerToClientTagalastState::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(id++,
                PacketClientToServerTagalastAction.class,
                PacketClientToServerTagalastAction::encode,
                PacketClientToServerTagalastAction::decode,
                PacketClientToServerTagalastAction::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(id++,
                PacketServerToClientGrelotState.class,
                PacketServerToClientGrelotState::encode,
                PacketServerToClientGrelotState::decode,
                PacketServerToClientGrelotState::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }
}
