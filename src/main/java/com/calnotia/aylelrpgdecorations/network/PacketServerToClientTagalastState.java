/*
 * Sends the full Tagalast dialogue state from server to client as one Data record, which handle
 * gives to TagalastDialogueScreen.receive on the client. encode writes the scalar fields first,
 * then counted lists of objectives, deliveries, rewards and specials, each special followed by its
 * own reward list. decode reads them back in exactly that order, so a field added to one side must
 * be added at the same place on the other.
 */
package com.calnotia.aylelrpgdecorations.network;

import com.calnotia.aylelrpgdecorations.client.TagalastDialogueScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * État complet du Conseil scénique de Tagalast. Les petites collections reçues
 * depuis le serveur sont bornées avant décodage, puis copiées en listes immuables.
 */
public class PacketServerToClientTagalastState {

    /**
     * This cap applies to objectives, deliveries and every reward list, both when writing and when
     * reading. For example, 11 objectives are sent as a count of 8 followed by the first 8.
     */
    private static final int MAX_LINES = 8;

    public record ObjectiveLine(String labelKey, int count, int progress) {}
    public record DeliveryLine(ItemStack stack, int have) {}
    public record RewardLine(ItemStack stack, int xpPerMille, long valens) {}

    public record SpecialLine(
            int state, int progress, int target, int unlockQuests, boolean unlocked,
            boolean rewardReady, List<RewardLine> rewards) {}

    public record Data(
            int portraitEntityId,
            int tab,
            int today,
            int monthDay,
            int specialLastDay,
            boolean specialsOpen,
            byte[] dayStatus,
            int completedCount,
            int focusDay,
            boolean focusAccepted,
            boolean focusAvailable,
            int acceptedDay,
            boolean claimable,
            List<ObjectiveLine> objectives,
            List<DeliveryLine> deliveries,
            List<RewardLine> rewards,
            List<SpecialLine> specials
    ) {}

    private final Data data;
    public PacketServerToClientTagalastState(Data data) { this.data = data; }
    public Data data() { return data; }

    public static void encode(PacketServerToClientTagalastState packet, FriendlyByteBuf buf) {
        Data d = packet.data;
        buf.m_130130_(d.portraitEntityId());
        buf.m_130130_(d.tab());
        buf.m_130130_(d.today());
        buf.m_130130_(d.monthDay());
        buf.m_130130_(d.specialLastDay());
        buf.writeBoolean(d.specialsOpen());
        buf.m_130087_(d.dayStatus());
        buf.m_130130_(d.completedCount());
        buf.m_130130_(d.focusDay());
        buf.writeBoolean(d.focusAccepted());
        buf.writeBoolean(d.focusAvailable());
        buf.m_130130_(d.acceptedDay());
        buf.writeBoolean(d.claimable());
        // The count and the loop bound use the same capped size, so the number written always
        // equals the number of entries that follow.
        buf.m_130130_(Math.min(MAX_LINES, d.objectives().size()));
        for (int i = 0; i < Math.min(MAX_LINES, d.objectives().size()); i++) {
            ObjectiveLine o = d.objectives().get(i);
            // Label keys are written with a limit of 64, and decode reads them with the same 64.
            buf.m_130072_(o.labelKey(), 64);
            buf.m_130130_(o.count());
            buf.m_130130_(o.progress());
        }
        buf.m_130130_(Math.min(MAX_LINES, d.deliveries().size()));
        for (int i = 0; i < Math.min(MAX_LINES, d.deliveries().size()); i++) {
            buf.m_130055_(d.deliveries().get(i).stack());
            buf.m_130130_(d.deliveries().get(i).have());
        }
        writeRewards(buf, d.rewards());
        // The specials count is written uncapped. The reward list of each special is still capped
        // by writeRewards.
        buf.m_130130_(d.specials().size());
        for (SpecialLine s : d.specials()) {
            buf.m_130130_(s.state());
            buf.m_130130_(s.progress());
            buf.m_130130_(s.target());
            buf.m_130130_(s.unlockQuests());
            buf.writeBoolean(s.unlocked());
            buf.writeBoolean(s.rewardReady());
            writeRewards(buf, s.rewards());
        }
    }

    /**
     * Both the top-level rewards and each special use this writer. It writes the capped count,
     * then stack, xpPerMille and valens per line, in the order readRewards consumes them.
     */
    private static void writeRewards(FriendlyByteBuf buf, List<RewardLine> rewards) {
        buf.m_130130_(Math.min(MAX_LINES, rewards.size()));
        for (int i = 0; i < Math.min(MAX_LINES, rewards.size()); i++) {
            buf.m_130055_(rewards.get(i).stack());
            buf.m_130130_(rewards.get(i).xpPerMille());
            buf.m_130103_(rewards.get(i).valens());
        }
    }

    private static List<RewardLine> readRewards(FriendlyByteBuf buf) {
        // The received count is clamped to 8 before it sizes the list. The result is returned as
        // an immutable copy.
        int n = Math.min(MAX_LINES, buf.m_130242_());
        List<RewardLine> out = new ArrayList<>(n);
        for (int i = 0; i < n; i++) out.add(new RewardLine(buf.m_130267_(), buf.m_130242_(), buf.m_130258_()));
        return List.copyOf(out);
    }

    public static PacketServerToClientTagalastState decode(FriendlyByteBuf buf) {
        int portrait = buf.m_130242_();
        int tab = buf.m_130242_();
        int today = buf.m_130242_();
        int monthDay = buf.m_130242_();
        int specialLast = buf.m_130242_();
        boolean specialsOpen = buf.readBoolean();
        byte[] status = buf.m_130101_(64);
        int completed = buf.m_130242_();
        int focus = buf.m_130242_();
        boolean accepted = buf.readBoolean();
        boolean available = buf.readBoolean();
        int acceptedDay = buf.m_130242_();
        boolean claimable = buf.readBoolean();

        int no = Math.min(MAX_LINES, buf.m_130242_());
        List<ObjectiveLine> objectives = new ArrayList<>(no);
        for (int i = 0; i < no; i++)
            objectives.add(new ObjectiveLine(buf.m_130136_(64), buf.m_130242_(), buf.m_130242_()));
        int nd = Math.min(MAX_LINES, buf.m_130242_());
        List<DeliveryLine> deliveries = new ArrayList<>(nd);
        for (int i = 0; i < nd; i++)
            deliveries.add(new DeliveryLine(buf.m_130267_(), buf.m_130242_()));
        List<RewardLine> rewards = readRewards(buf);
        // At most 4 specials are read, a tighter bound than MAX_LINES. Each special's fields and
        // its reward list are read in the order encode wrote them.
        int ns = Math.min(4, buf.m_130242_());
        List<SpecialLine> specials = new ArrayList<>(ns);
        for (int i = 0; i < ns; i++)
            specials.add(new SpecialLine(buf.m_130242_(), buf.m_130242_(), buf.m_130242_(),
                    buf.m_130242_(), buf.readBoolean(), buf.readBoolean(), readRewards(buf)));
        // List.copyOf makes the lists handed to the screen unmodifiable. rewards is already an
        // immutable copy from readRewards.
        return new PacketServerToClientTagalastState(new Data(portrait, tab, today, monthDay,
                specialLast, specialsOpen, status, completed, focus, accepted, available,
                acceptedDay, claimable,
                List.copyOf(objectives), List.copyOf(deliveries), rewards, List.copyOf(specials)));
    }

    public static void handle(PacketServerToClientTagalastState packet, Supplier<NetworkEvent.Context> ctx) {
        // receive runs only on the client dist, inside the work queued from the network context.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> TagalastDialogueScreen.receive(packet.data)));
        ctx.get().setPacketHandled(true);
    }
}
