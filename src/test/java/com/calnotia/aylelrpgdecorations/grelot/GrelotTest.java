/*
 * Checks Grelot's dialogue and bell return on a test server with a connected client. clickGrelot
 * adds 4 returned bells to the season saved data, gives the player two copper bells and one gold
 * bell, spawns Grelot and has the player interact with him. Advent.shown returns the last state
 * packet sent, and its arrays are indexed by bell metal. The second test sends the return action
 * twice and checks the packet, notoriety, the season total and the chat messages after each one.
 */
package com.calnotia.aylelrpgdecorations.grelot;

import static org.junit.jupiter.api.Assertions.*;

import com.calnotia.aylelrpgdecorations.TestGame;
import com.calnotia.aylelrpgdecorations.advent.Advent;
import com.calnotia.aylelrpgdecorations.advent.AdventCalendarSavedData;
import com.calnotia.aylelrpgdecorations.client.GrelotDialogueScreen;
import com.calnotia.aylelrpgdecorations.network.PacketServerToClientGrelotState;
import com.calnotia.aylelrpgdecorations.npc.ChristmasElfEntity;
import com.calnotia.aylelrpgdecorations.npc.ChristmasNpcRegistry;
import com.calnotia.aylelrpgleveling.api.CalnotiaRPGAPI;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Opening Grelot's state and returning the bells. */
class GrelotTest {
    /**
     * Each test instance fetches the server itself, and each test uses its own player name.
     */
    private final MinecraftServer server = TestGame.server();

    /** A player carrying two copper bells and a gold one clicks Grelot; the season has 4 bells back already. */
    private ChristmasElfEntity clickGrelot(ServerPlayer player) {
        // Adds 4 returned bells to the season total, which is what the seasonTotal values asserted
        // later are built on.
        AdventCalendarSavedData.get(server).addReturnedBells(4);
        player.m_150109_().m_36054_(new ItemStack(GrelotAffinityService.bellItem(StolenSleighBellItem.Metal.COPPER), 2));
        player.m_150109_().m_36054_(new ItemStack(GrelotAffinityService.bellItem(StolenSleighBellItem.Metal.GOLD), 1));
        ChristmasElfEntity grelot = Advent.spawn(ChristmasNpcRegistry.CHRISTMAS_ELF_GRELOT.get(), player.m_9236_(), 2.5, 0.5);
        player.interactOn(grelot, InteractionHand.MAIN_HAND);
        return grelot;
    }

    @Test
    void clickingGrelotSendsTheCarriedBellsAndOpensHisScreen() {
        ServerPlayer player = TestGame.player(server, "Open32", 0);
        Minecraft mc = TestGame.connect(player);
        ChristmasElfEntity grelot = clickGrelot(player);

        assertInstanceOf(GrelotDialogueScreen.class, mc.f_91080_);
        PacketServerToClientGrelotState shown = Advent.shown(PacketServerToClientGrelotState.class);
        assertEquals(grelot.m_19879_(), shown.portraitEntityId());
        // Copper counts sit at index 0 and gold at index 2, so two copper bells and one gold bell
        // give {2, 0, 1, 0}.
        assertArrayEquals(new int[]{2, 0, 1, 0}, shown.carried());
        // Points double per index: 2, 4, 8, 16.
        assertArrayEquals(new long[]{2, 4, 8, 16}, shown.pointsPerBell());
        assertEquals(4, shown.seasonTotal());
        // The first click only shows the state, so justReturned is false.
        assertFalse(shown.justReturned());
    }

    @Test
    void returningTheBellsTakesThemAllForNotoriety() {
        ServerPlayer player = TestGame.player(server, "Return33", 0);
        TestGame.connect(player);
        clickGrelot(player);

        Advent.act(GrelotAffinityService.ACTION_RETURN, 0, 0);

        // The player held nothing but bells, so no non-empty stack may remain anywhere the API
        // counts.
        assertEquals(0, CalnotiaRPGAPI.countPlayerItemsInSources(player, s -> !s.m_41619_()));
        // 2 copper × 2 + 1 gold × 8 = 12 notoriety.
        assertEquals(12, CalnotiaRPGAPI.getNpcNotorietyPoints(player, GrelotAffinityService.NPC_TYPE));
        // 4 seeded bells + 3 returned = 7.
        assertEquals(7, AdventCalendarSavedData.get(server).returnedBellsThisSeason());
        assertTrue(player.m_9236_().log.contains("sound aylelrpgdecorations:christmas_elf_grelot_laugh"));
        assertEquals("You returned 3 stolen bells to Grelot: +12 notoriety!", TestGame.messages(player).get(0));
        PacketServerToClientGrelotState shown = Advent.shown(PacketServerToClientGrelotState.class);
        assertArrayEquals(new int[]{0, 0, 0, 0}, shown.carried());
        // The returned array repeats what was carried, while carried is now all zeros.
        assertArrayEquals(new int[]{2, 0, 1, 0}, shown.returned());
        assertEquals(12, shown.returnedPoints());
        assertEquals(7, shown.seasonTotal());
        assertTrue(shown.justReturned());

        // With no bells left, the second return must only send the message. Notoriety and the
        // season total stay the same, and justReturned goes back to false.
        Advent.act(GrelotAffinityService.ACTION_RETURN, 0, 0);
        assertEquals("You have no stolen bells to return.", TestGame.messages(player).get(1));
        assertEquals(12, CalnotiaRPGAPI.getNpcNotorietyPoints(player, GrelotAffinityService.NPC_TYPE));
        assertEquals(7, AdventCalendarSavedData.get(server).returnedBellsThisSeason());
        assertFalse(Advent.shown(PacketServerToClientGrelotState.class).justReturned());
    }
}
