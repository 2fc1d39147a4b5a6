// Stand-in for Forge's SimpleChannel (not the real class): packets by id, encoded and decoded between the integrated server and its connected client.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {}

    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepts;
    private final Predicate<String> serverAccepts;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        this.name = name;
        this.version = version;
        this.clientAccepts = clientAccepts;
        this.serverAccepts = serverAccepts;
    }

    public ResourceLocation getName() { return name; }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Duplicate packet index " + index + " on " + name);
        Message<M> m = new Message<>(index, type, encoder, decoder, handler, direction);
        byType.put(type, m);
        byIndex.put(index, m);
    }

    public int messageCount() { return byIndex.size(); }

    public boolean isRegistered(Class<?> type) { return byType.containsKey(type); }

    /** To a player: delivered to the client handler when that player is the connected one. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        ServerPlayer connected = Minecraft.m_91087_().getConnectedPlayer();
        // Forge sends this over the network to any player; this stub delivers it only when the
        // target is the one connected player, and otherwise drops it after encoding.
        deliver(message, NetworkDirection.PLAY_TO_CLIENT, target.player() == connected && connected != null, null);
    }

    /** From the connected client to the server, with that player as the sender. */
    public <M> void sendToServer(M message) {
        ServerPlayer connected = Minecraft.m_91087_().getConnectedPlayer();
        deliver(message, NetworkDirection.PLAY_TO_SERVER, connected != null, connected);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, boolean reaches, @Nullable ServerPlayer sender) {
        // Forge compares protocol versions when a connection is made; this stub tests both
        // predicates on every send and throws on a mismatch.
        if (!clientAccepts.test(version.get()) || !serverAccepts.test(version.get())) throw new IllegalStateException("Protocol mismatch on " + name);
        Message<M> m = (Message<M>) byType.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        if (m.direction().isPresent() && m.direction().get() != direction) {
            throw new IllegalStateException("Message " + m.type().getSimpleName() + " cannot be sent " + direction);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(m.index());
        m.encoder().accept(message, buf);
        if (!reaches) return;
        Message<Object> received = (Message<Object>) byIndex.get(buf.m_130242_());
        Object decoded = received.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        received.handler().accept(decoded, () -> context);
    }
}
