/*
 * Draws a fixed 480×320 dialogue panel for the hermit NPC and turns left clicks into action
 * packets for the server. Server pushes go through receive, which either opens a new screen or
 * swaps fresh data into the open one. Rendering reads only that data plus a greeting and rumour
 * number picked on the client. Each frame the render pass records where the enabled quest and
 * special buttons were drawn and what sits under the mouse, and the click handler hit-tests
 * against those records, so a click is judged against the last drawn frame. Sidebar and calendar
 * hit areas are recomputed in the click handler from the same constants the renderer uses, so both
 * sides must change together.
 */
package com.calnotia.aylelrpgdecorations.client;

import com.calnotia.aylelrpgdecorations.advent.AdventQuestService;
import com.calnotia.aylelrpgdecorations.network.DecorationsNetwork;
import com.calnotia.aylelrpgdecorations.network.PacketClientToServerTagalastAction;
import com.calnotia.aylelrpgdecorations.network.PacketServerToClientTagalastState;
import com.calnotia.aylelrpgleveling.api.CalnotiaRPGAPI;
import com.calnotia.aylelrpgleveling.api.NpcNotorietyGaugeRenderer;
import com.calnotia.aylelrpgleveling.api.client.NpcNotorietyPagePanel;

import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Tagalast's dialogue screen: a title bar on top, the hermit's portrait on the
 * left, the notoriety gauge and a tabbed menu on the right (QUEST / CALENDAR /
 * SPECIALS / AFFINITY / RUMOUR) and the active tab's content in between.
 *
 * <p>Buttons send a {@link PacketClientToServerTagalastAction}; the server
 * answers with a state push that replaces {@code data}.</p>
 */
@OnlyIn(Dist.CLIENT)
public class TagalastDialogueScreen extends Screen {

    // --- Layout ---
    private static final int W = 480;
    /**
     * The panel is centred by m_7856_ using these two sizes, and every other coordinate is an
     * offset from its top-left corner.
     */
    private static final int H = 320;
    private static final int SIDEBAR_W = 120;
    private static final int PORTRAIT_W = 60;
    private static final int TITLEBAR_H = 16;
    private static final int FOOTER_H = 14;
    /**
     * Content starts 5 px right of the 60 px portrait, at x 65, and spans 285 px to x 350. The
     * sidebar divider sits at W - SIDEBAR_W - 1 = 359, which leaves a small gap.
     */
    private static final int CONTENT_X = PORTRAIT_W + 5;
    private static final int CONTENT_W = 285;
    /**
     * Sidebar buttons are 110 px wide and start 6 px inside the sidebar divider.
     */
    private static final int BTN_W = SIDEBAR_W - 10;
    private static final int BTN_H = 16;
    private static final int LINE_H = 10;
    /**
     * The calendar grid has a pitch of 47 px per cell. Six columns take 6 * 47 - 3 = 279 px, which
     * fits inside CONTENT_W.
     */
    private static final int CELL = 44;
    private static final int GAP = 3;

    // --- Palette (parchment / old wood) ---
    private static final int C_BG = 0xFFF5ECD7;
    private static final int C_PORTRAIT = 0xFFC8A878;
    private static final int C_TITLEBAR = 0xFFE8D5B0;
    private static final int C_SIDEBAR = 0xFFF2E8D0;
    private static final int C_ACC = 0xFF8B9614;
    private static final int C_DARK = 0xFF6B3A0A;
    private static final int C_BTN = 0xFFD4B87A;
    private static final int C_BTN_HOVER = 0xFFE8CC8A;
    private static final int C_BTN_ON = 0xFFC8A050;
    private static final int C_BTN_OFF = 0xFFE6D9BC;

    // --- Text ---
    private static final int C_TITLE = 0xFF4A2800;
    private static final int C_MAIN = 0xFF3A2000;
    private static final int C_GOLD = 0xFFA07830;
    private static final int C_MUTED = 0xFF8B7050;
    private static final int C_GREEN = 0xFF2A5A1A;
    private static final int C_RED = 0xFF8B0000;
    private static final int C_SEP = 0xFFC4A35A;

    // --- Progress bar ---
    private static final int C_BAR_BG = 0xFF6B4A2A;
    private static final int C_BAR = 0xFFD4A848;

    // --- Calendar states ---
    private static final int C_CELL_DONE = 0xFFD8E6C0;
    private static final int C_CELL_LOST = 0xFFD9CDB6;
    private static final int C_CELL_TODAY = 0xFFF7E3A6;
    private static final int C_CELL_FUTURE = 0xFFEFE3C8;
    private static final int C_CELL_REOPENED = 0xFFE7D7F2;
    private static final int C_GLOW = 0xFFF7D774;
    private static final int C_PURPLE = 0xFF5B2A86;

    /**
     * Prefix added by t(); for example t("btn.quest") resolves the key K + "btn.quest".
     */
    private static final String K = "gui.aylelrpgdecorations.tagalast.";
    /**
     * Counts of the numbered greeting and rumour keys. The picks are 1..5 and 1..4, because each
     * is 1 + nextInt(count).
     */
    private static final int GREETINGS = 5;
    private static final int RUMORS = 4;

    /**
     * No sidebar button selects HOME; the screen only reaches it through modeOf when the tab value
     * matches none of the three quest tabs.
     */
    private enum Mode { HOME, QUEST, CALENDAR, SPECIAL, AFFINITY, RUMOR }

    private static final Random RANDOM = new Random();

    // --- State ---
    private PacketServerToClientTagalastState.Data data;
    private Mode mode = Mode.HOME;
    /**
     * Rolled once per screen instance, so the greeting stays the same across state pushes while
     * the screen is open.
     */
    private final int greeting = 1 + RANDOM.nextInt(GREETINGS);
    /**
     * Starts at 1 on a new screen and is only re-rolled when RUMOR is selected from the sidebar.
     */
    private int rumor = 1;
    private final NpcNotorietyPagePanel affinityPanel =
            new NpcNotorietyPagePanel("tagalast",
                    Component.m_237115_("entity.aylelrpgdecorations.christmas_hermit"));

    /**
     * Set in m_7856_ and read by both rendering and click handling, so the hit areas follow the
     * panel when it is re-centred.
     */
    private int left, top;
    /**
     * Reset at the start of every render, set by whatever is under the mouse while drawing, and
     * drawn as a tooltip at the end of the same frame.
     */
    private ItemStack hovered = ItemStack.f_41583_;
    private Component hoveredText = null;
    /**
     * actionX of -1 means no clickable quest button in the last frame. actionY, actionW and
     * actionKind are only read when actionX is 0 or more.
     */
    private int actionX = -1, actionY, actionW, actionKind;
    /**
     * One entry per special slot (index 0 or 1): the y of its enabled button, or -1 when it has
     * none. The matching kind is the action the click sends.
     */
    private final int[] specialBtnY = {-1, -1};
    private final int[] specialBtnKind = {0, 0};

    /**
     * Only reachable through receive, so a screen always starts with a server snapshot.
     */
    private TagalastDialogueScreen(PacketServerToClientTagalastState.Data data) {
        super(Component.m_237115_("entity.aylelrpgdecorations.christmas_hermit"));
        this.data = data;
        // Open on the tab the server picked.
        this.mode = modeOf(data.tab());
    }

    /**
     * Entry point for the state push: refresh the open screen in place, or open
     * it at the tab the server picked.
     */
    public static void receive(PacketServerToClientTagalastState.Data data) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91080_ instanceof TagalastDialogueScreen s) {
            s.data = data;
            // Only re-derive the tab while the user is on one of the
            // data-driven tabs; AFFINITY and RUMOR stay open.
            if (s.mode != Mode.AFFINITY && s.mode != Mode.RUMOR) {
                s.mode = modeOf(data.tab());
            }
        } else {
            // A new instance rolls a fresh greeting and starts on rumour 1, unlike the in-place
            // refresh above.
            mc.m_91152_(new TagalastDialogueScreen(data));
        }
    }

    /**
     * Any tab value other than the three quest tab constants, including unknown ones, falls back
     * to HOME.
     */
    private static Mode modeOf(int tab) {
        return switch (tab) {
            case AdventQuestService.TAB_QUEST -> Mode.QUEST;
            case AdventQuestService.TAB_CALENDAR -> Mode.CALENDAR;
            case AdventQuestService.TAB_SPECIAL -> Mode.SPECIAL;
            default -> Mode.HOME;
        };
    }

    /**
     * The args become format arguments of the translatable key. For example, t("quest.heading", 3,
     * dayTitle(3)) fills the heading with the day number and that day's title component.
     */
    private static Component t(String suffix, Object... args) {
        return Component.m_237110_(K + suffix, args);
    }

    /**
     * Takes the 1-based day number and follows the same key pattern as the ".text" key built in
     * renderQuest.
     */
    private static Component dayTitle(int day) {
        return Component.m_237115_("quest.aylelrpgdecorations.advent.day." + day + ".title");
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    protected void m_7856_() {
        // Centring example: with a width of 854, left = (854 - 480) / 2 = 187. A screen narrower
        // than 480 gives a negative left, and the panel overflows both edges.
        this.left = (this.f_96543_ - W) / 2;
        this.top = (this.f_96544_ - H) / 2;
    }

    /**
     * The meaning of arg depends on the action: -1 when a sidebar tab is opened, a 1-based day for
     * a calendar click, the day in focus for accept or claim, and the special's index for special
     * buttons.
     */
    private void send(int action, int arg, int tab) {
        DecorationsNetwork.CHANNEL.sendToServer(new PacketClientToServerTagalastAction(action, arg, tab));
    }

    // ===================================================================
    //  RENDERING
    // ===================================================================

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        // These resets must run before any drawing. Otherwise a button that was enabled in an
        // earlier frame would stay clickable after it disappears or becomes disabled.
        hovered = ItemStack.f_41583_;
        hoveredText = null;
        actionX = -1;
        specialBtnY[0] = specialBtnY[1] = -1;
        int l = left, tp = top;

        // Panel (bevelled parchment)
        g.m_280509_(l, tp, l + W, tp + H, C_BG);
        g.m_280509_(l, tp, l + W, tp + 1, C_ACC);
        g.m_280509_(l, tp + H - 1, l + W, tp + H, C_ACC);
        g.m_280509_(l, tp, l + 1, tp + H, C_ACC);
        g.m_280509_(l + W - 1, tp, l + W, tp + H, C_ACC);
        g.m_280509_(l + 2, tp + 2, l + W - 2, tp + 3, C_DARK);
        g.m_280509_(l + 2, tp + H - 3, l + W - 2, tp + H - 2, C_DARK);
        g.m_280509_(l + 2, tp + 2, l + 3, tp + H - 2, C_DARK);
        g.m_280509_(l + W - 3, tp + 2, l + W - 2, tp + H - 2, C_DARK);

        // Header: title bar
        g.m_280509_(l + 1, tp + 1, l + W - 1, tp + TITLEBAR_H + 1, C_TITLEBAR);
        g.m_280509_(l + 1, tp + TITLEBAR_H + 1, l + W - 1, tp + TITLEBAR_H + 2, C_ACC);
        Component name = this.f_96539_;
        // Centred title: x = l + (480 - text width) / 2, 5 px below the top of the panel.
        g.m_280614_(this.f_96547_, name, l + (W - this.f_96547_.m_92852_(name)) / 2, tp + 5, C_TITLE, false);

        // Portrait recess with the live entity.
        int px1 = l + 1, py1 = tp + TITLEBAR_H + 2;
        // The recess runs from just below the title bar to just above the footer and is 60 px
        // wide, with an accent line on its right edge.
        int px2 = l + PORTRAIT_W + 1, py2 = tp + H - FOOTER_H - 1;
        g.m_280509_(px1, py1, px2, py2, C_PORTRAIT);
        g.m_280509_(px2, py1, px2 + 1, py2, C_ACC);
        // The entity is looked up by id in the client level. If there is no level, the id matches
        // nothing, or the entity is not living, no portrait is drawn and the recess stays empty.
        Entity portrait = f_96541_ != null && f_96541_.f_91073_ != null
                ? f_96541_.f_91073_.m_6815_(data.portraitEntityId()) : null;
        if (portrait instanceof LivingEntity living) {
            int pcx = px1 + (px2 - px1) / 2;
            // The anchor sits two thirds of the way down the recess, so the 30-scale model stands
            // in the lower part with its head near the middle.
            int pcy = py1 + (py2 - py1) * 2 / 3;
            g.m_280588_(px1, py1, px2, py2);
            // Hide the name tag and the crosshair target while drawing the
            // portrait; both are restored afterwards.
            EntityRenderDispatcher dispatcher = f_96541_.m_91290_();
            Entity aimed = dispatcher.f_114359_;
            boolean nameShown = living.m_20151_();
            dispatcher.f_114359_ = null;
            living.m_20340_(false);
            try {
                // The last two numbers are offsets from the mouse to a point 50 px above the
                // anchor, so the model's gaze follows the cursor.
                InventoryScreen.m_274545_(g, pcx, pcy, 30,
                        pcx - mouseX, pcy - 50 - mouseY, living);
            } finally {
                living.m_20340_(nameShown);
                dispatcher.f_114359_ = aimed;
            }
            g.m_280618_();
        }

        // Sidebar: notoriety gauge + button menu
        int sx = l + W - SIDEBAR_W - 1;
        g.m_280509_(sx, tp + TITLEBAR_H + 2, sx + 1, tp + H - FOOTER_H - 1, C_ACC);
        g.m_280509_(sx + 1, tp + TITLEBAR_H + 2, l + W - 1, tp + H - FOOTER_H - 1, C_SIDEBAR);
        int bx = sx + 6;
        int by = tp + TITLEBAR_H + 10;
        NpcNotorietyGaugeRenderer.render(g, this.f_96547_, bx, by, BTN_W,
                CalnotiaRPGAPI.getClientNpcNotoriety("tagalast"));
        by += 44;
        Mode[] modes = {Mode.QUEST, Mode.CALENDAR, Mode.SPECIAL, Mode.AFFINITY, Mode.RUMOR};
        String[] labels = {"btn.quest", "btn.calendar", "btn.special", "btn.affinity", "btn.rumor"};
        for (int i = 0; i < modes.length; i++) {
            // Tab buttons are 16 px high on a 22 px pitch. The active tab is the one matching the
            // current mode.
            renderBtn(g, mouseX, mouseY, bx, by + i * 22, BTN_W,
                    t(labels[i]), mode == modes[i], true);
        }
        // The close button sits 18 px below the slot after the last tab, which leaves a visible
        // gap.
        renderBtn(g, mouseX, mouseY, bx, by + modes.length * 22 + 18,
                BTN_W, t("btn.close"), false, true);

        // Footer
        int fy = tp + H - FOOTER_H - 1;
        g.m_280509_(l + 1, fy, l + W - 1, fy + 1, C_ACC);
        g.m_280509_(l + 1, fy + 1, l + W - 1, tp + H - 1, C_TITLEBAR);
        g.m_280614_(this.f_96547_, t("footer"), l + 8, fy + 3, C_GOLD, false);

        // Main content by tab
        int cx = l + CONTENT_X, cy = tp + TITLEBAR_H + 10;
        switch (mode) {
            case HOME -> renderHome(g, cx, cy);
            case QUEST -> renderQuest(g, mouseX, mouseY, cx, cy);
            case CALENDAR -> renderCalendar(g, mouseX, mouseY, cx, cy);
            case SPECIAL -> renderSpecials(g, mouseX, mouseY, cx, cy);
            // The affinity panel gets the area from cy down to 8 px above the footer.
            case AFFINITY -> affinityPanel.render(g, this.f_96547_, cx, cy,
                    CONTENT_W, fy - 8 - cy, mouseX, mouseY);
            case RUMOR -> wrap(g, Component.m_237115_(
                    "dialog.aylelrpgdecorations.tagalast.rumor." + rumor), cx, cy, CONTENT_W, C_MAIN);
        }

        // Tooltips are drawn after super so they sit on top. An item tooltip takes precedence over
        // a text tooltip when both were set this frame.
        super.m_88315_(g, mouseX, mouseY, partialTick);
        if (!hovered.m_41619_()) {
            g.m_280153_(this.f_96547_, hovered, mouseX, mouseY);
        } else if (hoveredText != null) {
            g.m_280557_(this.f_96547_, hoveredText, mouseX, mouseY);
        }
    }

    /**
     * Shows the greeting and then one status line: today's title when today is positive, otherwise
     * "after" when monthDay is positive, or "before" when it is zero.
     */
    private void renderHome(GuiGraphics g, int cx, int cy) {
        int y = wrap(g, Component.m_237115_(
                "dialog.aylelrpgdecorations.tagalast.home." + greeting), cx, cy, CONTENT_W, C_MAIN);
        y += 6;
        if (data.today() > 0) {
            wrap(g, t("home.today", data.today(), dayTitle(data.today())), cx, y, CONTENT_W, C_GOLD);
        } else {
            wrap(g, t(data.monthDay() > 0 ? "home.after" : "home.before"), cx, y, CONTENT_W, C_MUTED);
        }
    }

    // --- QUEST ---
    private void renderQuest(GuiGraphics g, int mx, int my, int cx, int cy) {
        // focusDay is 1-based and indexes dayStatus directly, so the server must send a value from
        // 1 to the array length.
        int day = data.focusDay();
        byte status = data.dayStatus()[day - 1];
        int y = cy;
        g.m_280614_(this.f_96547_, t("quest.heading", day, dayTitle(day)), cx, y, C_TITLE, false);
        y += 14;
        y = wrap(g, Component.m_237115_("quest.aylelrpgdecorations.advent.day." + day + ".text"),
                cx, y, CONTENT_W, C_MAIN);
        y += 4;
        g.m_280509_(cx, y, cx + CONTENT_W, y + 1, C_SEP);
        y += 6;

        // Returning here draws no action button, so actionX stays -1 and clicks in the button area
        // do nothing.
        if (status == AdventQuestService.DAY_FUTURE && data.monthDay() == 0) {
            wrap(g, t("quest.not_yet"), cx, y, CONTENT_W, C_MUTED);
            return;
        }

        // Objectives with progress bars
        g.m_280614_(this.f_96547_, t("quest.objectives"), cx, y, C_TITLE, false);
        y += 11;
        for (PacketServerToClientTagalastState.ObjectiveLine o : data.objectives()) {
            Component label = Component.m_237110_(
                    "quest.aylelrpgdecorations.objective." + o.labelKey(), o.count());
            g.m_280614_(this.f_96547_, label, cx, y, C_MAIN, false);
            String prog = o.progress() + " / " + o.count();
            g.m_280056_(this.f_96547_, prog, cx + CONTENT_W - this.f_96547_.m_92895_(prog), y,
                    o.progress() >= o.count() ? C_GREEN : C_GOLD, false);
            y += LINE_H;
            g.m_280509_(cx, y, cx + CONTENT_W, y + 5, C_DARK);
            g.m_280509_(cx + 1, y + 1, cx + CONTENT_W - 1, y + 4, C_BAR_BG);
            // Bar fill example: progress 3 of count 4 gives 283 * 0.75 = 212.25, so 212 px. A
            // count of 0 divides by 1 instead, and values above the count are capped at full.
            int fill = (int) ((CONTENT_W - 2) * Math.min(1.0, o.progress() / (double) Math.max(1, o.count())));
            if (fill > 0) {
                g.m_280509_(cx + 1, y + 1, cx + 1 + fill, y + 4, C_BAR);
            }
            // Each objective takes 19 px: a text line plus the 5 px bar and spacing.
            y += LINE_H - 1;
        }

        // Delivery line: each stack followed by have/needed
        if (!data.deliveries().isEmpty()) {
            g.m_280614_(this.f_96547_, t("quest.deliver"), cx, y + 2, C_TITLE, false);
            // Stacks start 6 px after the label. Each stack advances ix by 20 px, then the count
            // text and another 10 px.
            int ix = cx + this.f_96547_.m_92852_(t("quest.deliver")) + 6;
            for (PacketServerToClientTagalastState.DeliveryLine d : data.deliveries()) {
                ix = renderStack(g, mx, my, d.stack(), ix, y - 2);
                // Compares the amount held against the stack's own count. Red means short, green
                // means enough.
                String have = d.have() + "/" + d.stack().m_41613_();
                g.m_280056_(this.f_96547_, have, ix, y + 2,
                        d.have() >= d.stack().m_41613_() ? C_GREEN : C_RED, false);
                ix += this.f_96547_.m_92895_(have) + 10;
            }
            // The delivery row always takes 20 px, whatever the number of stacks; a long list runs
            // to the right.
            y += 20;
        }

        // Rewards
        g.m_280614_(this.f_96547_, t("quest.reward"), cx, y + 2, C_TITLE, false);
        renderRewards(g, mx, my, data.rewards(),
                cx + this.f_96547_.m_92852_(t("quest.reward")) + 6, y - 2);
        y += 22;

        // Bottom strip: the button is pinned to the panel bottom and the hint
        // text sits just above it.
        int btnY = top + H - FOOTER_H - 26;
        Component hint;
        // The status codes match the calendar. Only today and a reopened day reach the
        // accept/claim branches.
        if (status == AdventQuestService.DAY_DONE) {
            hint = t("quest.done");
        } else if (status == AdventQuestService.DAY_LOST || status == AdventQuestService.DAY_FUTURE) {
            hint = t(status == AdventQuestService.DAY_LOST ? "quest.lost" : "quest.future");
        } else if (!data.focusAccepted()) {
            hint = data.acceptedDay() > 0
                    ? t("quest.switch_warning", data.acceptedDay())
                    : t("quest.accept_hint");
            // The kind is the action (accept or claim) that mouseClicked sends for focusDay.
            setAction(g, mx, my, cx, btnY, 120, t("btn.accept"), AdventQuestService.ACTION_ACCEPT,
                    data.focusAvailable());
        } else {
            hint = data.claimable() ? t("quest.ready") : t("quest.in_progress");
            setAction(g, mx, my, cx, btnY, 120, t("btn.claim"), AdventQuestService.ACTION_CLAIM, data.claimable());
        }
        // The hint starts 22 px above the button, which leaves room for two wrapped lines.
        wrap(g, hint, cx, btnY - 22, CONTENT_W,
                status == AdventQuestService.DAY_DONE ? C_GREEN : C_MUTED);
    }

    // --- CALENDAR ---
    private void renderCalendar(GuiGraphics g, int mx, int my, int cx, int cy) {
        g.m_280614_(this.f_96547_, t("calendar.title"), cx, cy, C_TITLE, false);
        // Shows completed days out of the total number of calendar cells sent by the server.
        Component done = t("calendar.done", data.completedCount(), data.dayStatus().length);
        g.m_280614_(this.f_96547_, done, cx + CONTENT_W - this.f_96547_.m_92852_(done), cy, C_GREEN, false);
        int y0 = cy + 14;
        for (int i = 0; i < data.dayStatus().length; i++) {
            int day = i + 1;
            // Row-major grid of six columns. For example, i = 13 is column 1, row 2, at x = cx +
            // 47 and y = y0 + 94.
            int x = cx + (i % 6) * (CELL + GAP);
            int y = y0 + (i / 6) * (CELL + GAP);
            byte st = data.dayStatus()[i];
            // Status colours: any status but today, done, lost and reopened is shown as a future
            // day.
            int border = switch (st) {
                case AdventQuestService.DAY_TODAY -> 0xFFC99634;
                case AdventQuestService.DAY_DONE -> C_GREEN;
                case AdventQuestService.DAY_LOST -> C_MUTED;
                case AdventQuestService.DAY_REOPENED -> C_PURPLE;
                default -> C_SEP;
            };
            int fill = switch (st) {
                case AdventQuestService.DAY_TODAY -> C_CELL_TODAY;
                case AdventQuestService.DAY_DONE -> C_CELL_DONE;
                case AdventQuestService.DAY_LOST -> C_CELL_LOST;
                case AdventQuestService.DAY_REOPENED -> C_CELL_REOPENED;
                default -> C_CELL_FUTURE;
            };
            // Only cells with a status other than DAY_FUTURE highlight and get a tooltip, matching
            // the cells mouseClicked accepts.
            boolean hover = mx >= x && mx < x + CELL && my >= y && my < y + CELL;
            // The glow is drawn first and 2 px larger, so it shows as a frame around today's cell.
            if (st == AdventQuestService.DAY_TODAY) {
                g.m_280509_(x - 2, y - 2, x + CELL + 2, y + CELL + 2, C_GLOW);
            }
            g.m_280509_(x, y, x + CELL, y + CELL, border);
            g.m_280509_(x + 1, y + 1, x + CELL - 1, y + CELL - 1,
                    hover && st != AdventQuestService.DAY_FUTURE ? 0xFFFFF6DA : fill);
            g.m_280056_(this.f_96547_, String.valueOf(day), x + 3, y + 3,
                    st == AdventQuestService.DAY_LOST ? C_MUTED : C_TITLE, false);
            // Gift box
            int gx = x + CELL / 2 - 7;
            int gy = y + 16;
            int box = switch (st) {
                case AdventQuestService.DAY_TODAY, AdventQuestService.DAY_REOPENED -> 0xFF2E7D3A;
                case AdventQuestService.DAY_DONE -> 0xFFB0222A;
                case AdventQuestService.DAY_LOST -> 0xFFA89C88;
                default -> 0xFFD8C8A4;
            };
            g.m_280509_(gx, gy + 3, gx + 14, gy + 14, box);
            g.m_280509_(gx + 6, gy + 3, gx + 8, gy + 14,
                    st == AdventQuestService.DAY_FUTURE ? 0xFFE8DCC0 : 0xFFE0B850);
            // Only days that can still be worked on (today and reopened) get the lid strip above
            // the box.
            if (st == AdventQuestService.DAY_TODAY || st == AdventQuestService.DAY_REOPENED) {
                g.m_280509_(gx + 2, gy + 1, gx + 12, gy + 3, 0xFFE0B850);
            }
            String mark = switch (st) {
                case AdventQuestService.DAY_DONE -> "\u2714";
                case AdventQuestService.DAY_LOST -> "\u2716";
                case AdventQuestService.DAY_REOPENED -> "\u21ba";
                default -> "";
            };
            if (!mark.isEmpty()) {
                // The corner mark is right-aligned 4 px from the cell edge and drawn in the border
                // colour.
                g.m_280056_(this.f_96547_, mark, x + CELL - 4 - this.f_96547_.m_92895_(mark), y + 3, border, false);
            }
            if (hover && st != AdventQuestService.DAY_FUTURE) {
                // The tooltip key is built from the raw status byte, so each status value needs
                // its own language entry.
                hoveredText = t("calendar.tooltip." + st, day, dayTitle(day));
            }
        }
        // The legend is placed below four rows of cells, which is 24 days at six per row.
        int ly = y0 + 4 * (CELL + GAP) + 4;
        wrap(g, t("calendar.legend"), cx, ly, CONTENT_W, C_MUTED);
    }

    // --- SPECIALS ---
    private void renderSpecials(GuiGraphics g, int mx, int my, int cx, int cy) {
        int y = cy;
        if (!data.specialsOpen()) {
            // When specials are closed, only this notice is drawn; no special button is recorded,
            // so specialBtnY stays at -1 from the frame reset.
            wrap(g, t("special.closed", data.specialLastDay()), cx, y, CONTENT_W, C_MUTED);
            return;
        }
        // At most two specials are shown; a locked one keeps its slot.
        for (int i = 0; i < data.specials().size() && i < 2; i++) {
            PacketServerToClientTagalastState.SpecialLine s = data.specials().get(i);
            g.m_280614_(this.f_96547_, t("special." + i + ".title"), cx, y, C_PURPLE, false);
            y += 12;
            if (!s.unlocked()) {
                // A locked special shows its teaser and unlock progress and records no button, so
                // its slot cannot be clicked.
                y = wrap(g, t("special." + i + ".teaser"), cx, y, CONTENT_W, C_MUTED);
                // Progress toward unlocking, capped at the requirement.
                y = wrap(g, t("special.locked", s.unlockQuests(), Math.min(data.completedCount(), s.unlockQuests())),
                        cx, y, CONTENT_W, C_GOLD);
                y += 10;
                continue;
            }
            // The unlocked text is filled with the target amount and the last day specials are
            // open.
            y = wrap(g, t("special." + i + ".text", s.target(), data.specialLastDay()), cx, y, CONTENT_W, C_MAIN);
            // The progress bar only appears once the special is accepted (state 1 or more). It
            // uses the same 283 px fill maths as the quest bars.
            if (s.state() >= 1) {
                String prog = s.progress() + " / " + s.target();
                g.m_280614_(this.f_96547_, t("special." + i + ".progress"), cx, y, C_MAIN, false);
                g.m_280056_(this.f_96547_, prog, cx + CONTENT_W - this.f_96547_.m_92895_(prog), y,
                        s.progress() >= s.target() ? C_GREEN : C_GOLD, false);
                y += LINE_H;
                g.m_280509_(cx, y, cx + CONTENT_W, y + 5, C_DARK);
                g.m_280509_(cx + 1, y + 1, cx + CONTENT_W - 1, y + 4, C_BAR_BG);
                int fill = (int) ((CONTENT_W - 2) * Math.min(1.0, s.progress() / (double) Math.max(1, s.target())));
                if (fill > 0) {
                    g.m_280509_(cx + 1, y + 1, cx + 1 + fill, y + 4, C_PURPLE);
                }
                y += LINE_H - 1;
            }
            g.m_280614_(this.f_96547_, t("quest.reward"), cx, y + 4, C_TITLE, false);
            renderRewards(g, mx, my, s.rewards(),
                    cx + this.f_96547_.m_92852_(t("quest.reward")) + 6, y);
            int bxx = cx + CONTENT_W - 110;
            // State 0 offers accept, state 1 offers claim, and any other state shows the done
            // label without a button.
            if (s.state() == 0) {
                specialButton(g, mx, my, i, bxx, y, t("btn.accept"), AdventQuestService.ACTION_ACCEPT_SPECIAL, true);
            } else if (s.state() == 1) {
                // Claim is enabled as soon as progress reaches the target, even when rewardReady
                // is false. In that case only the hover hint explains that the reward is not
                // ready.
                boolean ready = s.progress() >= s.target();
                specialButton(g, mx, my, i, bxx, y, t("btn.claim"), AdventQuestService.ACTION_CLAIM_SPECIAL, ready);
                if (ready && !s.rewardReady()) {
                    hoveredText = mx >= bxx && mx < bxx + 110 && my >= y && my < y + BTN_H
                            ? t("special.not_ready") : hoveredText;
                }
            } else {
                g.m_280614_(this.f_96547_, t("special.done"), bxx, y + 4, C_GREEN, false);
            }
            // Each special takes 26 px after its reward row. The first also gets a separator and 2
            // px more.
            y += 26;
            if (i == 0) { // separator between the two specials
                g.m_280509_(cx, y - 4, cx + CONTENT_W, y - 3, C_SEP);
                y += 2;
            }
        }
    }

    /**
     * Only y is recorded. The x is fixed at cx + CONTENT_W - 110, and the click handler recomputes
     * it from the panel corner.
     */
    private void specialButton(GuiGraphics g, int mx, int my, int index, int x, int y,
                               Component label, int kind, boolean enabled) {
        renderBtn(g, mx, my, x, y, 110, label, false, enabled);
        specialBtnY[index] = enabled ? y : -1;
        specialBtnKind[index] = kind;
    }

    /**
     * A disabled button is drawn greyed out but not recorded, so actionX keeps its -1 from the
     * frame reset and clicks on it do nothing.
     */
    private void setAction(GuiGraphics g, int mx, int my, int x, int y, int w, Component label, int kind, boolean enabled) {
        renderBtn(g, mx, my, x, y, w, label, false, enabled);
        if (enabled) {
            actionX = x;
            actionY = y;
            actionW = w;
            actionKind = kind;
        }
    }

    // --- Rewards ---
    private void renderRewards(GuiGraphics g, int mx, int my,
                               List<PacketServerToClientTagalastState.RewardLine> rewards, int x, int y) {
        // Each reward shows one thing, in this order: valens when positive, otherwise XP when the
        // stack is empty, otherwise the item. A line with both valens and an item shows only the
        // valens.
        for (PacketServerToClientTagalastState.RewardLine r : rewards) {
            if (r.valens() > 0) {
                // Digits grouped with non-breaking spaces (\u00A0).
                Component valens = t("quest.valens", groupDigits(r.valens()));
                g.m_280614_(this.f_96547_, valens, x, y + 6, C_GOLD, false);
                x += this.f_96547_.m_92852_(valens) + 10;
            } else if (r.stack().m_41619_()) {
                // No stack: a Player XP reward given as a per-mille rate.
                Component xp = t("quest.xp", formatPerMille(r.xpPerMille()));
                g.m_280614_(this.f_96547_, xp, x, y + 6, 0xFF1F6E8C, false);
                x += this.f_96547_.m_92852_(xp) + 10;
            } else {
                // Stacks advance 24 px each: 20 from renderStack plus 4.
                x = renderStack(g, mx, my, r.stack(), x, y) + 4;
            }
        }
    }

    /** Thousands-grouped with NBSP, keeping the string wrap-safe: 1 000 000. */
    private static String groupDigits(long value) {
        String raw = Long.toString(value);
        StringBuilder sb = new StringBuilder(raw.length() + raw.length() / 3);
        int lead = raw.length() % 3;
        for (int i = 0; i < raw.length(); i++) {
            if (i > 0 && (i - lead) % 3 == 0) sb.append('\u00A0');
            sb.append(raw.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Tenths of the value, with a comma decimal: 125 gives "12,5", and 120 drops the fraction to
     * give "12".
     */
    private static String formatPerMille(int perMille) {
        return perMille % 10 == 0 ? String.valueOf(perMille / 10) : (perMille / 10) + "," + (perMille % 10);
    }

    /** Stack slot with tooltip; returns the x after it. */
    private int renderStack(GuiGraphics g, int mx, int my, ItemStack stack, int x, int y) {
        g.m_280509_(x - 1, y - 1, x + 17, y + 17, C_ACC);
        g.m_280509_(x, y, x + 16, y + 16, 0xFFEFE3C8);
        g.m_280480_(stack, x, y);
        g.m_280370_(this.f_96547_, stack, x, y);
        if (mx >= x && mx < x + 16 && my >= y && my < y + 16) {
            hovered = stack;
        }
        return x + 20;
    }

    /**
     * Fill precedence: disabled beats active, active beats hover, and hover only counts when the
     * button is enabled. Labels are centred and turn muted when disabled.
     */
    private void renderBtn(GuiGraphics g, int mx, int my, int x, int y, int w, Component label, boolean active, boolean enabled) {
        boolean hover = enabled && mx >= x && mx < x + w && my >= y && my < y + BTN_H;
        g.m_280509_(x, y, x + w, y + BTN_H, C_ACC);
        g.m_280509_(x + 1, y + 1, x + w - 1, y + BTN_H - 1,
                !enabled ? C_BTN_OFF : (active ? C_BTN_ON : (hover ? C_BTN_HOVER : C_BTN)));
        g.m_280614_(this.f_96547_, label, x + (w - this.f_96547_.m_92852_(label)) / 2, y + 4,
                enabled ? C_TITLE : C_MUTED, false);
    }

    /** Wraps (and honours {@code \n}) the given text, returns the next y. */
    private int wrap(GuiGraphics g, Component text, int x, int y, int w, int color) {
        for (String paragraph : text.getString().split("\n")) {
            List<FormattedCharSequence> lines = this.f_96547_.m_92923_(Component.m_237113_(paragraph), w);
            for (FormattedCharSequence line : lines) {
                g.m_280649_(this.f_96547_, line, x, y, color, false);
                y += LINE_H;
            }
            y += 3;
        }
        return y;
    }

    // ===================================================================
    //  INPUT
    // ===================================================================

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Only the left button is handled here; other buttons go straight to the base screen.
        if (button != 0) {
            return super.m_6375_(mx, my, button);
        }
        // Sidebar tab buttons
        int sx = left + W - SIDEBAR_W - 1;
        int bx = sx + 6;
        // 10 + 34 + 10 matches the renderer's +10 then +44, so these hit areas land on the drawn
        // buttons.
        int by = top + TITLEBAR_H + 10 + 34 + 10;
        Mode[] modes = {Mode.QUEST, Mode.CALENDAR, Mode.SPECIAL, Mode.AFFINITY, Mode.RUMOR};
        for (int i = 0; i < modes.length; i++) {
            if (inside(mx, my, bx, by + i * 22, BTN_W)) {
                select(modes[i]);
                return true;
            }
        }
        if (inside(mx, my, bx, by + modes.length * 22 + 18, BTN_W)) {
            this.m_7379_();
            return true;
        }
        // The affinity panel only sees clicks that missed the sidebar, and only while its tab is
        // open.
        if (mode == Mode.AFFINITY && affinityPanel.mouseClicked(mx, my)) {
            return true;
        }
        // Quest tab main button
        if (mode == Mode.QUEST && actionX >= 0 && inside(mx, my, actionX, actionY, actionW)) {
            // The reply is asked for on the QUEST tab.
            send(actionKind == AdventQuestService.ACTION_ACCEPT
                    ? AdventQuestService.ACTION_ACCEPT : AdventQuestService.ACTION_CLAIM,
                    data.focusDay(), AdventQuestService.TAB_QUEST);
            return true;
        }
        // Specials buttons
        if (mode == Mode.SPECIAL) {
            // Same x as renderSpecials uses for both special buttons; only the y comes from the
            // recorded slot.
            int bxx = left + CONTENT_X + CONTENT_W - 110;
            for (int i = 0; i < 2; i++) {
                if (specialBtnY[i] >= 0 && inside(mx, my, bxx, specialBtnY[i], 110)) {
                    // The argument is the special's index (0 or 1), and the reply is requested for
                    // the SPECIAL tab.
                    send(specialBtnKind[i] == AdventQuestService.ACTION_ACCEPT_SPECIAL
                            ? AdventQuestService.ACTION_ACCEPT_SPECIAL : AdventQuestService.ACTION_CLAIM_SPECIAL,
                            i, AdventQuestService.TAB_SPECIAL);
                    return true;
                }
            }
        }
        // Calendar day click
        if (mode == Mode.CALENDAR) {
            int x0 = left + CONTENT_X;
            // Same origin as the render: cy + 14, where cy = top + TITLEBAR_H + 10.
            int y0 = top + TITLEBAR_H + 10 + 14;
            for (int i = 0; i < data.dayStatus().length; i++) {
                int x = x0 + (i % 6) * (CELL + GAP);
                int y = y0 + (i / 6) * (CELL + GAP);
                if (mx >= x && mx < x + CELL && my >= y && my < y + CELL
                        && data.dayStatus()[i] != AdventQuestService.DAY_FUTURE) {
                    // The view action carries the clicked 1-based day and asks for the QUEST tab,
                    // so the reply can switch to it.
                    send(AdventQuestService.ACTION_VIEW, i + 1, AdventQuestService.TAB_QUEST);
                    return true;
                }
            }
        }
        return super.m_6375_(mx, my, button);
    }

    /**
     * The mode changes at once, before any reply arrives, so the tab draws from the old data until
     * the server's push replaces it.
     */
    private void select(Mode m) {
        this.mode = m;
        switch (m) {
            // An argument of -1 asks for the tab without naming a day or special.
            case QUEST -> send(AdventQuestService.ACTION_VIEW, -1, AdventQuestService.TAB_QUEST);
            case CALENDAR -> send(AdventQuestService.ACTION_VIEW, -1, AdventQuestService.TAB_CALENDAR);
            case SPECIAL -> send(AdventQuestService.ACTION_VIEW, -1, AdventQuestService.TAB_SPECIAL);
            case AFFINITY -> affinityPanel.open();
            // A re-roll can land on the same rumour number again.
            case RUMOR -> rumor = 1 + RANDOM.nextInt(RUMORS);
            default -> {
                // HOME has no server data
            }
        }
    }

    /**
     * The height is always BTN_H, so this test only fits the 16 px buttons; calendar cells use
     * their own bounds check.
     */
    private static boolean inside(double mx, double my, int x, int y, int w) {
        return mx >= x && mx < x + w && my >= y && my < y + BTN_H;
    }
}
