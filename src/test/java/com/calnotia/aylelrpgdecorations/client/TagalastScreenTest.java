/*
 * Tests the Tagalast dialogue screen through a connected client. Button clicks should change the
 * server's PlayerAdvent record, and each later render should show the new state. The test walks
 * the home, calendar and quest tabs, accepts and claims today's quest when a day is open, then
 * accepts the first special and renders the affinity and rumor tabs. Expectations depend on
 * today's date: when no calendar day is open, the quest tab shows a passed day and accepting does
 * nothing. Positions are derived from the panel layout in Screens and from line wrapping, so they
 * follow the shipped text's length.
 */
package com.calnotia.aylelrpgdecorations.client;

import static com.calnotia.aylelrpgdecorations.client.Screens.*;
import static org.junit.jupiter.api.Assertions.*;

import com.calnotia.aylelrpgdecorations.TestGame;
import com.calnotia.aylelrpgdecorations.advent.AdventCalendarConfig;
import com.calnotia.aylelrpgdecorations.advent.AdventCalendarSavedData;
import com.calnotia.aylelrpgdecorations.npc.ChristmasNpcRegistry;
import com.calnotia.aylelrpgleveling.api.CalnotiaRPGAPI;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** The Tagalast screen's tabs, its buttons' actions and the refresh by the server's state pushes. */
class TagalastScreenTest {
    /**
     * Sidebar indices passed to tab; Close is clicked at CLOSE_Y directly.
     */
    private static final int QUEST = 0, CALENDAR = 1, SPECIAL = 2, AFFINITY = 3, RUMOR = 4, CLOSE_Y = 226;

    /**
     * Reads a day's title from the shipped translation, so expectations follow the text whatever
     * its wording.
     */
    private static String title(int day) {
        return Component.m_237115_("quest.aylelrpgdecorations.advent.day." + day + ".title").getString();
    }

    @Test
    void tabsShowTheStateAndButtonsSendTheirActions() throws Exception {
        // Defaults are restored and the event month set to this month before the server and player
        // exist.
        TestGame.defaultConfigs();
        TestGame.adventThisMonth();
        MinecraftServer server = TestGame.server();
        ServerPlayer player = TestGame.player(server, "tagalast34", 0);
        Minecraft mc = TestGame.connect(player);
        // The same PlayerAdvent the server changes, so each click's effect can be read here
        // directly.
        AdventCalendarSavedData.PlayerAdvent advent = AdventCalendarSavedData.get(server).of(player.m_20148_());
        // today is 0 when no calendar day is open; every day-dependent expectation below switches
        // on it.
        int today = TestGame.calendarDayOpen() ? TestGame.today().getDayOfMonth() : 0;

        open(player, ChristmasNpcRegistry.CHRISTMAS_HERMIT.get());
        Screen screen = mc.f_91080_;
        assertInstanceOf(TagalastDialogueScreen.class, screen);
        String home = render("tagalast_home", 0, 0);
        assertTrue(home.contains("Tagalast the Hermit\nNotoriety level 0\n0 / 100 points\nQuest\nCalendar"), home);
        assertTrue(home.contains(today > 0 ? "Today is day " + today + ": " + title(today) + "."
                : "This year's calendar is over."), home);

        // Calendar: a cell's tooltip names its day; a click views that day on the quest tab. The
        // grid starts at (145, 60) with 44 px cells; the delivery slot sits below one objective.
        tab(CALENDAR);
        // Hovers at (167, 82), the centre of the first 44 px cell, which starts at (145, 60).
        String calendar = render("tagalast_calendar", CONTENT_X + 22, 82);
        assertTrue(calendar.contains("Advent Calendar\n0/24 done\n1\n"), calendar);
        // Day 1 is labelled today only when it is day 1; otherwise it shows as missed, since no
        // day is completed yet.
        assertTrue(calendar.contains("Day 1: " + title(1) + (today == 1 ? " (today)" : " (missed)")), calendar);
        click(CONTENT_X + 22, 82);
        // The delivery slot sits below the quest text: y is 101 plus 10 px per wrapped line, and x
        // is the width of "Deliver:" plus 6.
        int deliveryY = 101 + 10 * lines(Component.m_237115_("quest.aylelrpgdecorations.advent.day.1.text"));
        int deliveryX = CONTENT_X + mc.font.m_92895_("Deliver:") + 6;
        // Hovers 8 px into the delivery slot, so its item tooltip is drawn last.
        String day1 = render("tagalast_day1", deliveryX + 8, deliveryY + 8);
        assertTrue(day1.contains("Day 1: " + title(1) + "\n"), day1);
        assertTrue(day1.contains("Chop 64 oak logs\n0 / 64\nDeliver:\n64\n0/64\nReward:\n+3% level XP"), day1);
        assertTrue(day1.endsWith("Oak Log"), day1); // the hovered delivery's tooltip

        // Quest tab: today's quest is accepted, then claimed, with the buttons at the bottom.
        tab(QUEST);
        String quest = render("tagalast_quest", 0, 0);
        // With no open day there is no accept button, and a click where it would be leaves
        // acceptedDay at 0.
        if (today == 0) {
            assertTrue(quest.contains("This day has passed. Only an admin can reopen it."), quest);
            assertFalse(quest.contains("Accept"), quest);
            click(BOTTOM_X, BOTTOM_Y);
            assertEquals(0, advent.acceptedDay);
        } else {
            assertTrue(quest.contains("Accept\nAccept the quest to start tracking your progress."), quest);
            click(BOTTOM_X, BOTTOM_Y);
            assertEquals(today, advent.acceptedDay);
            assertTrue(TestGame.messages(player).contains("Quest accepted: " + title(today)));
            assertTrue(render("tagalast_accepted", 0, 0).contains("\nClaim\n"));
            AdventCalendarConfig.Quest q = AdventCalendarConfig.quest(today);
            // Sets each objective's progress to its target and gives the player every delivery, so
            // the quest can be claimed without playing it.
            for (int i = 0; i < q.objectives().size(); i++) advent.progress[i] = q.objectives().get(i).count();
            for (AdventCalendarConfig.Delivery d : q.deliveries()) {
                player.m_150109_().m_36054_(new ItemStack(TestGame.item(d.item().toString()), d.count()));
            }
            tab(QUEST);
            assertTrue(render("tagalast_claimable", 0, 0).contains("Claim\nAll done! Claim your reward."));
            click(BOTTOM_X, BOTTOM_Y);
            assertTrue(advent.isCompleted(today));
            // Nothing but the deliveries was in the inventory, so a count of 0 shows the claim
            // took them all.
            assertEquals(0, CalnotiaRPGAPI.countPlayerItemsInSources(player, s -> true), "deliveries taken");
            assertTrue(render("tagalast_claimed", 0, 0).contains("You completed this day. Well done!"));
            tab(CALENDAR);
            assertTrue(render("tagalast_calendar_done", 0, 0).contains("1/24 done"));
        }

        // Specials: the first unlocks after 12 quests; its accept button sends action 3.
        advent.completedMask = 0xFFF000;
        tab(SPECIAL);
        // The accept button sits below the first special's text: 61 plus 10 px per line of that
        // text formatted with 24 and 31.
        int specialButtonY = 61 + 10 * lines(Component.m_237110_("gui.aylelrpgdecorations.tagalast.special.0.text", 24, 31));
        String specials = render("tagalast_specials", 0, 0);
        assertTrue(specials.contains("The Gift Collector\nMonsters carry bells"), specials);
        assertTrue(specials.contains("Accept\nThe Aurora Familiar\n"), specials);
        assertTrue(specials.contains("Unlocks after 24 daily quests (12/24)."), specials);
        // x is 145 + 285 − 55 = 375, left of the content's right edge, and y is 8 px below the
        // button's top.
        click(CONTENT_X + CONTENT_W - 55, specialButtonY + 8);
        assertEquals(1, advent.specialState[0]);
        assertTrue(render("tagalast_special_accepted", 0, 0).contains("Bells found\n0 / 24\nReward:\n+25% level XP\nClaim"));

        tab(AFFINITY);
        assertTrue(render("tagalast_affinity", 0, 0).contains("Your notoriety level: 0\nDaily quest completed: 16 points"));
        tab(RUMOR);
        // Rumors are picked at random, so the regex accepts the four variants' openings after the
        // Calendar label.
        assertTrue(render("tagalast_rumor", 0, 0).matches("(?s).*Calendar\n(They say|Frost Imps|An aurora|Brindille swears).*"));
        assertSame(screen, mc.f_91080_, "state pushes refresh the open screen");
        // Close leaves the client with no screen open.
        click(TAB_X, CLOSE_Y);
        assertNull(mc.f_91080_);
    }
}
