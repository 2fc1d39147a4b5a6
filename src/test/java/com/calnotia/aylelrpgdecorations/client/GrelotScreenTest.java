/*
 * Tests the Grelot dialogue screen end to end. The player is given notoriety, the NPC is
 * right-clicked, and the open client screen is then drawn and clicked with the Screens helpers.
 * Each assertion reads the joined drawn strings of a render: the home page, the bells page with
 * and without carried bells, the reaction after a return, the affinity page and the gossip page.
 * Server-side effects of the return button, the removed items and the added points, are checked
 * through CalnotiaRPGAPI.
 */
package com.calnotia.aylelrpgdecorations.client;

import static com.calnotia.aylelrpgdecorations.client.Screens.*;
import static org.junit.jupiter.api.Assertions.*;

import com.calnotia.aylelrpgdecorations.TestGame;
import com.calnotia.aylelrpgdecorations.grelot.GrelotAffinityService;
import com.calnotia.aylelrpgdecorations.grelot.StolenSleighBellItem.Metal;
import com.calnotia.aylelrpgdecorations.npc.ChristmasNpcRegistry;
import com.calnotia.aylelrpgleveling.api.CalnotiaRPGAPI;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** The Grelot screen's pages, the return button's action and the reaction after a return. */
class GrelotScreenTest {
    /**
     * Sidebar indices passed to tab; Close is clicked at CLOSE_Y directly rather than through tab.
     */
    private static final int BELLS = 0, AFFINITY = 1, GOSSIP = 2, CLOSE_Y = 182;

    @Test
    void bellsPageReturnsTheCarriedBellsAndShowsTheReaction() throws Exception {
        MinecraftServer server = TestGame.server();
        ServerPlayer player = TestGame.player(server, "grelot35", 0);
        Minecraft mc = TestGame.connect(player);
        CalnotiaRPGAPI.addNpcNotorietyPoints(player, "grelot", 1200); // level 12: mood 2 (from level 10)

        open(player, ChristmasNpcRegistry.CHRISTMAS_ELF_GRELOT.get());
        Screen screen = mc.f_91080_;
        assertInstanceOf(GrelotDialogueScreen.class, screen);
        String home = render("grelot_home", 0, 0);
        // The header reads 0 / 100 because 1200 points is a whole number of 100-point levels.
        assertTrue(home.startsWith("Grelot\nNotoriety level 12\n0 / 100 points\nBells\nAffinity\nGossip\nClose\n"
                + "Bells returned this season: 0\n"), home);
        // Either of the two mood-2 greeting variants may be picked at random, so the regex accepts
        // both openings.
        assertTrue(home.matches("(?s).*\n(Ah, my bell-hunting friend|Hello, hello! I can hear).*"), "mood 2 greeting: " + home);
        assertTrue(home.endsWith("You are not carrying any stolen bells."), home);

        // Nothing carried: the return button is drawn disabled and a click on it sends nothing.
        tab(BELLS);
        String none = render("grelot_bells_none", 0, 0);
        // Each metal's row lists its points per bell and a carried count, even when that count is
        // zero.
        assertTrue(none.contains("Stolen Copper Bell\n2 points each\nCarried: 0\nStolen Silver Bell\n4 points each"), none);
        assertTrue(none.endsWith("You have no stolen bells to return.\nReturn all bells"), none);
        click(BOTTOM_X, BOTTOM_Y);
        assertTrue(player.receivedMessages.isEmpty());

        // Two copper bells and an aurora bell: the page counts them (bell rows from y 60, 24 px
        // apart), the button returns them.
        player.m_150109_().m_36054_(new ItemStack(GrelotAffinityService.bellItem(Metal.COPPER), 2));
        player.m_150109_().m_36054_(new ItemStack(GrelotAffinityService.bellItem(Metal.AURORA), 1));
        tab(BELLS);
        // The mouse sits in the fourth bell row, 60 + 3 × 24 plus 8 px in, which holds the aurora
        // bell; its tooltip is drawn after the page strings.
        String carried = render("grelot_bells_hover", CONTENT_X + 8, 60 + 3 * 24 + 8);
        assertTrue(carried.contains("Stolen Copper Bell\n2 points each\nCarried: 2\n"), carried);
        // The total is 2 × 2 points for copper plus 16 for aurora: 20 points over 3 bells.
        assertTrue(carried.contains("Stolen Aurora Bell\n16 points each\nCarried: 1\n3 bells, worth 20 points in all.\n"
                + "Return all bells\nStolen Aurora Bell\nLegendary\nA bell forged"), carried); // the hovered bell's tooltip
        click(BOTTOM_X, BOTTOM_Y);
        // The return empties every source the API counts and adds the 20 points: 1200 becomes
        // 1220.
        assertEquals(0, CalnotiaRPGAPI.countPlayerItemsInSources(player, s -> true));
        assertEquals(1220, CalnotiaRPGAPI.getNpcNotorietyPoints(player, "grelot"));
        // Rendered without clicking a tab: the page already shows the season counter at 3 and the
        // reaction to the return.
        String reaction = render("grelot_reaction", 0, 0);
        assertTrue(reaction.contains("Bells returned this season: 3\n"), reaction);
        // Two reaction lines appear, one for the count of three bells and one because an aurora
        // bell was among them.
        assertTrue(reaction.endsWith("Return all bells\n3 bells! That's a merry start.\n"
                + "An aurora bell! Its glow fills the whole workshop!\n+20 notoriety with Grelot"), reaction);

        tab(AFFINITY);
        assertTrue(render("grelot_affinity", 0, 0).contains("Copper bell returned: 2 points"));
        tab(GOSSIP);
        // Gossip is picked at random, so the regex accepts the openings of all six variants after
        // the season counter.
        assertTrue(render("grelot_gossip", 0, 0).matches("(?s).*season: 3\n(Between you|Brindille ate|The Pilfering|An aurora|If a bell|Grelot means).*"));
        // The same screen object has stayed open since the NPC was right-clicked.
        assertSame(screen, mc.f_91080_, "state pushes refresh the open screen");
        click(TAB_X, CLOSE_Y);
        // Close leaves the client with no screen open.
        assertNull(mc.f_91080_);
    }
}
