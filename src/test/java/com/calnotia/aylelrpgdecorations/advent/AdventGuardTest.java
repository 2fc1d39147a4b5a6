package com.calnotia.aylelrpgdecorations.advent;

import static com.calnotia.aylelrpgdecorations.advent.AdventQuestService.*;
import static org.junit.jupiter.api.Assertions.*;

import com.calnotia.aylelrpgdecorations.TestGame;
import com.calnotia.aylelrpgdecorations.network.DecorationsNetwork;
import com.calnotia.aylelrpgdecorations.network.PacketClientToServerTagalastAction;
import com.calnotia.aylelrpgdecorations.network.PacketServerToClientTagalastState.Data;
import com.calnotia.aylelrpgdecorations.npc.ChristmasNpcRegistry;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.Test;

/** Actions count only for the NPC last opened, alive and near, and not closer than 150 ms apart. */
class AdventGuardTest {
    @Test
    void actionsNeedTheLastOpenedNpcNearAndAliveAndA150MsGap() {
        ServerPlayer player = TestGame.player(TestGame.server(), "Guard29", 0);
        TestGame.connect(player);
        Entity near = Advent.spawn(ChristmasNpcRegistry.CHRISTMAS_HERMIT.get(), player.m_9236_(), 2.5, 0.5);
        LivingEntity far = Advent.spawn(ChristmasNpcRegistry.CHRISTMAS_HERMIT.get(), player.m_9236_(), 12.5, 0.5);
        player.interactOn(near, InteractionHand.MAIN_HAND);

        Advent.act(ACTION_VIEW, 5, TAB_QUEST);
        long taken = System.currentTimeMillis();
        assertEquals(5, Advent.shown(Data.class).focusDay());
        Advent.pause(75);
        view(6); // 75 ms after the last: dropped
        assertEquals(5, Advent.shown(Data.class).focusDay());
        while (System.currentTimeMillis() - taken < 152) Advent.pause(1);
        view(7); // 150 ms after the last taken one: the dropped one did not move the window
        assertEquals(7, Advent.shown(Data.class).focusDay());

        player.interactOn(far, InteractionHand.MAIN_HAND); // 12 blocks away, while the near one stays
        Data shown = Advent.shown(Data.class);
        Advent.act(ACTION_VIEW, 8, TAB_QUEST);
        assertSame(shown, Advent.shown(Data.class));
        far.m_7678_(1.5, 1, 3.5, 0F, 0F);
        Advent.act(ACTION_VIEW, 8, TAB_QUEST);
        assertEquals(8, Advent.shown(Data.class).focusDay());
        far.setHealth(0); // dying: still in the level, no longer alive
        Advent.act(ACTION_VIEW, 9, TAB_QUEST);
        assertEquals(8, Advent.shown(Data.class).focusDay());
    }

    private static void view(int day) {
        DecorationsNetwork.CHANNEL.sendToServer(new PacketClientToServerTagalastAction(ACTION_VIEW, day, TAB_QUEST));
    }
}
