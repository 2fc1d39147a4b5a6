/*
 * Shows a 480×320 dialogue panel for Grelot that receive() opens or refreshes whenever a state
 * packet arrives. Each frame it is drawn from that packet and from the client-side notoriety of
 * "grelot". render() draws the frame, the portrait, the sidebar gauge and tabs, the footer and the
 * page for the current Mode. mouseClicked() hit-tests the same coordinates to change mode or send
 * action packets. The fields hovered and returnBtnY are cleared at the start of each render and
 * refilled while drawing, so the tooltip and the click handler both depend on the last frame
 * drawn.
 */
package com.calnotia.aylelrpgdecorations.client;

import com.calnotia.aylelrpgdecorations.grelot.GrelotAffinityService;
import com.calnotia.aylelrpgdecorations.grelot.StolenSleighBellItem;
import com.calnotia.aylelrpgdecorations.network.DecorationsNetwork;
import com.calnotia.aylelrpgdecorations.network.PacketClientToServerTagalastAction;
import com.calnotia.aylelrpgdecorations.network.PacketServerToClientGrelotState;
import com.calnotia.aylelrpgdecorations.npc.ChristmasNpcRegistry;
import com.calnotia.aylelrpgleveling.api.CalnotiaRPGAPI;
import com.calnotia.aylelrpgleveling.api.NpcNotorietyGaugeRenderer;
import com.calnotia.aylelrpgleveling.api.client.NpcNotorietyPagePanel;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/** Dialogue screen for Grelot the Christmas elf: home, bells, affinity and gossip pages. */
@OnlyIn(Dist.CLIENT)
public class GrelotDialogueScreen extends Screen {

    /**
     * Panel size in pixels; m_7856_ centres it with integer division, so on a screen smaller than
     * this left or top becomes negative.
     */
    private static final int W = 480, H = 320;

    private static final int SIDEBAR_W = 120, PORTRAIT_W = 60, TITLEBAR_H = 16, FOOTER_H = 14;
    /**
     * Content spans x0+65 to x0+350, while the sidebar line sits at x0+359 (480−120−1).
     */
    private static final int CONTENT_X = 65, CONTENT_W = 285; // between portrait and sidebar
    /**
     * Sidebar buttons are spaced BTN_H+6 = 22 pixels apart; LINE_H is the advance per wrapped line
     * in wrap().
     */
    private static final int BTN_W = 110, BTN_H = 16, LINE_H = 10;

    private static final int C_BG = 0xFFF5ECD7;
    private static final int C_PORTRAIT = 0xFFC8A878;
    private static final int C_TITLEBAR = 0xFFE8D5B0;
    private static final int C_SIDEBAR = 0xFFF2E8D0;
    private static final int C_ACC = 0xFF8B6914;
    private static final int C_DARK = 0xFF6B3A0A;
    private static final int C_BTN = 0xFFD4B87A;
    private static final int C_BTN_HOVER = 0xFFE8CC8A;
    private static final int C_BTN_ON = 0xFFC8A050;
    private static final int C_BTN_OFF = 0xFFE6D9BC;
    private static final int C_TITLE = 0xFF4A2800;
    private static final int C_MAIN = 0xFF3A2000;
    private static final int C_GOLD = 0xFFA07830;
    private static final int C_MUTED = 0xFF8B7050;
    private static final int C_GREEN = 0xFF2A5A1A;
    private static final int C_SEP = 0xFFC4A35A;
    private static final int C_CELL = 0xFFEFE3C8;
    private static final int C_PURPLE = 0xFF5B2A86;

    private static final String K = "gui.aylelrpgdecorations.grelot.";
    private static final String D = "dialog.aylelrpgdecorations.grelot.";

    private enum Mode { HOME, BELLS, AFFINITY, GOSSIP }

    /** Minimum notoriety level for each mood (0–4). */
    private static final int[] MOOD_FROM = {0, 5, 10, 20, 30};

    /** Greeting variants per mood ({@code .1}, {@code .2}, …). */
    private static final int GREETINGS_PER_MOOD = 2;

    /** Filler gossip snippets ({@code .1}, {@code .2}, …). */
    private static final int GOSSIPS = 6;

    /** Cosmetic choices only. */
    private static final Random RANDOM = new Random();

    /**
     * MODES and LABELS are parallel arrays: index i gives one sidebar tab, top to bottom, in both
     * render and mouseClicked; HOME has no tab and is only the starting page.
     */
    private static final Mode[] MODES = {Mode.BELLS, Mode.AFFINITY, Mode.GOSSIP};
    private static final String[] LABELS = {"btn.bells", "btn.affinity", "btn.gossip"};

    /**
     * Latest server state, replaced whole by receive() while the screen stays open, so every page
     * reads fresh values each frame.
     */
    private PacketServerToClientGrelotState data;
    private Mode mode = Mode.HOME;
    /**
     * Chosen once per screen instance (1 or 2), so refreshes through receive() keep the same
     * greeting.
     */
    private final int greeting;
    /**
     * Gossip key suffix, rerolled to 1..GOSSIPS each time the gossip tab is selected.
     */
    private int gossip = 1;
    private final NpcNotorietyPagePanel affinityPanel =
            new NpcNotorietyPagePanel("grelot", Component.m_237115_("entity.aylelrpgdecorations.christmas_elf_grelot"));

    /**
     * Top-left corner of the panel, set in m_7856_; all drawing and hit tests are offset from it.
     */
    private int left, top;
    /** Stack that the mouse is currently hovering over (for tooltip). */
    private ItemStack hovered = ItemStack.f_41583_;
    /** Refreshed during each rendering; -1 when the return button is not shown. */
    private int returnBtnY = -1;

    private GrelotDialogueScreen(PacketServerToClientGrelotState data) {
        super(Component.m_237115_("entity.aylelrpgdecorations.christmas_elf_grelot"));
        this.data = data;
        this.greeting = 1 + RANDOM.nextInt(GREETINGS_PER_MOOD);
    }

    public static void receive(PacketServerToClientGrelotState data) {
        Minecraft mc = Minecraft.m_91087_();
        // If a Grelot screen is already open, only its data is swapped, and mode, greeting and
        // gossip are kept; a new screen starts on HOME.
        if (mc.f_91080_ instanceof GrelotDialogueScreen screen) {
            // Update the open screen in place.
            screen.data = data;
            // A completed return switches to BELLS so that the reaction text drawn by renderBells
            // is visible.
            if (data.justReturned()) {
                screen.mode = Mode.BELLS;
            }
        } else {
            mc.m_91152_(new GrelotDialogueScreen(data));
        }
    }

    /**
     * Builds a translatable component under the prefix K, with args filling its placeholders.
     */
    private static Component t(String suffix, Object... args) {
        return Component.m_237110_(K + suffix, args);
    }

    @Override public boolean m_7043_() { return false; }

    @Override
    protected void m_7856_() {
        // On a screen 854 pixels wide, for example, left = (854−480)/2 = 187.
        left = (f_96543_ - W) / 2;
        top = (f_96544_ - H) / 2;
    }

    /** Sends an action to the server. */
    private static void send(int action) {
        // The two trailing integers are always 0 from this screen; only the action code varies.
        DecorationsNetwork.CHANNEL.sendToServer(new PacketClientToServerTagalastAction(action, 0, 0));
    }

    /** Stack of the stolen bell of the given metal, at least one. */
    private static ItemStack bellStack(StolenSleighBellItem.Metal metal, int count) {
        // A count of zero or less still yields a one-item stack, so the icon can be drawn.
        return new ItemStack(ChristmasNpcRegistry.STOLEN_SLEIGH_BELLS.get(metal).get(), Math.max(1, count));
    }

    /** Mood index from Grelot's client-side notoriety level. */
    private static int mood() {
        int level = CalnotiaRPGAPI.getClientNpcNotoriety("grelot").level();
        // Keeps the last threshold that is not above the level, so MOOD_FROM must stay ascending.
        // Level 12 passes 0, 5 and 10 and gives mood 2; level 35 gives 4; any negative level stays
        // at mood 0.
        int mood = 0;
        for (int i = 0; i < MOOD_FROM.length; i++) {
            if (level >= MOOD_FROM[i]) {
                mood = i;
            }
        }
        return mood;
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        m_280273_(g);
        hovered = ItemStack.f_41583_; // filled in when the mouse is over an item
        // Reset every frame; renderBells sets it again only while the return button is enabled, so
        // a click can't hit a button that is no longer drawn.
        returnBtnY = -1;

        int x0 = left, y0 = top;
        // Background first, then a 1-pixel outer border in C_ACC and an inner C_DARK line inset by
        // 2 pixels.
        g.m_280509_(x0, y0, x0 + W, y0 + H, C_BG);
        g.m_280509_(x0, y0, x0 + W, y0 + 1, C_ACC);
        g.m_280509_(x0, y0 + H - 1, x0 + W, y0 + H, C_ACC);
        g.m_280509_(x0, y0, x0 + 1, y0 + H, C_ACC);
        g.m_280509_(x0 + W - 1, y0, x0 + W, y0 + H, C_ACC);
        g.m_280509_(x0 + 2, y0 + 2, x0 + W - 2, y0 + 3, C_DARK);
        g.m_280509_(x0 + 2, y0 + H - 3, x0 + W - 2, y0 + H - 2, C_DARK);
        g.m_280509_(x0 + 2, y0 + 2, x0 + 3, y0 + H - 2, C_DARK);
        g.m_280509_(x0 + W - 3, y0 + 2, x0 + W - 2, y0 + H - 2, C_DARK);

        g.m_280509_(x0 + 1, y0 + 1, x0 + W - 1, y0 + TITLEBAR_H + 1, C_TITLEBAR);
        g.m_280509_(x0 + 1, y0 + TITLEBAR_H + 1, x0 + W - 1, y0 + TITLEBAR_H + 2, C_ACC);
        // Title centred by measuring its pixel width with the font.
        g.m_280614_(f_96547_, f_96539_, x0 + (W - f_96547_.m_92852_(f_96539_)) / 2, y0 + 5, C_TITLE, false);

        int px1 = x0 + 1, py1 = y0 + TITLEBAR_H + 2;
        // Portrait column, 60 pixels wide, running from below the title bar down to the footer
        // line.
        int px2 = x0 + PORTRAIT_W + 1, py2 = y0 + H - FOOTER_H - 1;
        g.m_280509_(px1, py1, px2, py2, C_PORTRAIT);
        g.m_280509_(px2, py1, px2 + 1, py2, C_ACC);

        // Portrait of the entity, clipped to the box and following the mouse.
        Entity portrait = (f_96541_ == null || f_96541_.f_91073_ == null) ? null
                : f_96541_.f_91073_.m_6815_(data.portraitEntityId());
        // The portrait is skipped when the packet's entity id doesn't resolve to a living entity
        // in the client level.
        if (portrait instanceof LivingEntity living) {
            int pcx = px1 + (px2 - px1) / 2;
            // The anchor sits two thirds of the way down the column; the look offsets are the
            // mouse position relative to the anchor, taken 40 pixels higher on the vertical axis.
            int pcy = py1 + (py2 - py1) * 2 / 3;
            g.m_280588_(px1, py1, px2, py2);
            InventoryScreen.m_274545_(g, pcx, pcy, 45,
                    pcx - mouseX, pcy - 40 - mouseY, living);
            g.m_280618_();
        }

        int sx = x0 + W - SIDEBAR_W - 1;
        g.m_280509_(sx, y0 + TITLEBAR_H + 2, sx + 1, y0 + H - FOOTER_H - 1, C_ACC);
        g.m_280509_(sx + 1, y0 + TITLEBAR_H + 2, x0 + W - 1, y0 + H - FOOTER_H - 1, C_SIDEBAR);

        // These offsets must match mouseClicked: the gauge takes 44 pixels, so the tabs begin at
        // top + 70.
        int bx = sx + 6, by = y0 + TITLEBAR_H + 10;
        NpcNotorietyGaugeRenderer.render(g, f_96547_, bx, by, BTN_W,
                CalnotiaRPGAPI.getClientNpcNotoriety("grelot"));
        by += 44;
        // Tab i is drawn at by + 22·i, highlighted when its mode equals the current one.
        for (int i = 0; i < MODES.length; i++) {
            renderBtn(g, mouseX, mouseY, bx, by + i * (BTN_H + 6), BTN_W, t(LABELS[i]), mode == MODES[i], true);
        }
        // The close button sits 18 pixels below where a fourth tab would go: by + 3·22 + 18 = by +
        // 84.
        renderBtn(g, mouseX, mouseY, bx, by + MODES.length * (BTN_H + 6) + 18, BTN_W, t("btn.close"),
                false, true);

        int fy = y0 + H - FOOTER_H - 1;
        g.m_280509_(x0 + 1, fy, x0 + W - 1, fy + 1, C_ACC);
        g.m_280509_(x0 + 1, fy + 1, x0 + W - 1, y0 + H - 1, C_TITLEBAR);
        g.m_280614_(f_96547_, t("footer", data.seasonTotal()), x0 + 8, fy + 3, C_GOLD, false);

        int cx = x0 + CONTENT_X, cy = y0 + TITLEBAR_H + 10;
        switch (mode) {
            case HOME -> renderHome(g, cx, cy);
            case BELLS -> renderBells(g, mouseX, mouseY, cx, cy);
            // The affinity panel's height runs from the content top down to 8 pixels above the
            // footer line.
            case AFFINITY -> affinityPanel.render(g, f_96547_, cx, cy, CONTENT_W, fy - 8 - cy, mouseX, mouseY);
            case GOSSIP -> wrap(g, Component.m_237115_(D + "gossip." + gossip), cx, cy, CONTENT_W, C_MAIN);
        }

        // super draws any registered widgets over the page, and the tooltip comes last so that it
        // overlays everything.
        super.m_88315_(g, mouseX, mouseY, partialTick);
        if (!hovered.m_41619_()) {
            g.m_280153_(f_96547_, hovered, mouseX, mouseY);
        }
    }

    /** Greeting for the current mood, then how many bells are carried. */
    private void renderHome(GuiGraphics g, int cx, int cy) {
        // Key is home.<mood>.<greeting>; mood 2 with greeting 1 reads D + "home.2.1".
        int y = wrap(g, Component.m_237115_(D + "home." + mood() + "." + greeting), cx, cy, CONTENT_W, C_MAIN);
        y += 6;
        // The bell total across all metals chooses between the gold carrying line and the muted
        // empty line.
        int carried = 0;
        for (int c : data.carried()) {
            carried += c;
        }
        wrap(g, carried > 0 ? t("home.carrying", carried) : t("home.empty"),
                cx, y, CONTENT_W, carried > 0 ? C_GOLD : C_MUTED);
    }

    private void renderBells(GuiGraphics g, int mx, int my, int cx, int cy) {
        int y = cy;
        g.m_280614_(f_96547_, t("bells.title"), cx, y, C_TITLE, false);
        y += 14;

        long total = 0;
        int carriedAll = 0;
        // One 24-pixel row per Metal in declaration order; ordinal() indexes the packet's
        // per-metal arrays, so their order must match the enum.
        for (StolenSleighBellItem.Metal metal : StolenSleighBellItem.Metal.values()) {
            int i = metal.ordinal();
            ItemStack icon = bellStack(metal, 1);

            // Bell icon in a framed cell.
            g.m_280509_(cx - 1, y - 1, cx + 17, y + 17, C_ACC);
            // The C_ACC fill drawn one pixel larger on every side shows as a frame around this
            // 16×16 cell.
            g.m_280509_(cx, y, cx + 16, y + 16, C_CELL);
            g.m_280480_(icon, cx, y);
            // Half-open hit box that matches the 16-pixel icon.
            if (mx >= cx && mx < cx + 16 && my >= y && my < y + 16) {
                hovered = icon; // tooltip is drawn by render() on top of everything
            }

            g.m_280614_(f_96547_, icon.m_41786_(), cx + 22, y + 1, C_MAIN, false);
            g.m_280614_(f_96547_, t("bells.points_each", data.pointsPerBell()[i]),
                    cx + 22, y + 10, C_MUTED, false);

            Component have = t("bells.carried", data.carried()[i]);
            // Right-aligned to the content edge by subtracting the text width.
            g.m_280614_(f_96547_, have, cx + CONTENT_W - f_96547_.m_92852_(have), y + 5,
                    data.carried()[i] > 0 ? C_GREEN : C_MUTED, false);

            // Running points value; for example, 3 bells worth 5 each add 15.
            total += data.carried()[i] * data.pointsPerBell()[i];
            carriedAll += data.carried()[i];
            y += 24;
        }

        g.m_280509_(cx, y, cx + CONTENT_W, y + 1, C_SEP);
        y += 6;
        if (carriedAll > 0) {
            y = wrap(g, t("bells.total", carriedAll, total), cx, y, CONTENT_W, C_GOLD);
        } else {
            y = wrap(g, t("bells.none"), cx, y, CONTENT_W, C_MUTED);
        }

        // With H 320 and a 14-pixel footer this is top + 280, so the button ends at top + 296,
        // above the footer line at top + 305.
        int btnY = top + H - FOOTER_H - 26; // fixed, just above the footer, independent of text length
        // Width 140 must match the hit test in mouseClicked; the button is disabled when nothing
        // is carried.
        renderBtn(g, mx, my, cx, btnY, 140, t("btn.return_all"), false, carriedAll > 0);
        // Only an enabled button is recorded, so mouseClicked ignores this area when there is
        // nothing to return.
        if (carriedAll > 0) {
            returnBtnY = btnY;
        }

        // After a return: Grelot's reaction and the points gained.
        if (data.justReturned()) {
            int n = 0;
            for (int r : data.returned()) {
                n += r;
            }
            // Exactly 1 gives one, 10–49 many and 50 or more heap; anything else below 10,
            // including 0, gives few. Twelve returned bells select reaction.many.
            String size = n == 1 ? "one" : n < 10 ? "few" : n < 50 ? "many" : "heap";
            y += 4;
            y = wrap(g, Component.m_237110_(D + "reaction." + size, n), cx, y, CONTENT_W, C_MAIN);
            // Extra line when any AURORA bell was among those returned.
            if (data.returned()[StolenSleighBellItem.Metal.AURORA.ordinal()] > 0) {
                y = wrap(g, Component.m_237115_(D + "reaction.aurora"), cx, y, CONTENT_W, C_PURPLE);
            }
            wrap(g, t("bells.gained", data.returnedPoints()), cx, y, CONTENT_W, C_GREEN);
        }
    }

    private void renderBtn(GuiGraphics g, int mx, int my, int x, int y, int w, Component label, boolean active, boolean enabled) {
        // Hover counts only on enabled buttons. The fill colour goes by priority: disabled, then
        // active, then hover, then normal.
        boolean hover = enabled && mx >= x && mx < x + w && my >= y && my < y + BTN_H;
        g.m_280509_(x, y, x + w, y + BTN_H, C_ACC);
        g.m_280509_(x + 1, y + 1, x + w - 1, y + BTN_H - 1, !enabled ? C_BTN_OFF : active ? C_BTN_ON : hover ? C_BTN_HOVER : C_BTN);
        // Label centred horizontally and placed 4 pixels below the top of the 16-pixel button.
        g.m_280614_(f_96547_, label, x + (w - f_96547_.m_92852_(label)) / 2, y + 4, enabled ? C_TITLE : C_MUTED, false);
    }

    /**
     * Resolves text to a string, splits it at newlines into paragraphs and wraps each one to
     * width. Every line advances LINE_H (10) and every paragraph adds 3 more, so two one-line
     * paragraphs starting at y return y + 26. The returned y lets callers stack further text
     * below.
     */
    private int wrap(GuiGraphics g, Component text, int x, int y, int width, int color) {
        for (String paragraph : text.getString().split("\n")) {
            for (FormattedCharSequence line : f_96547_.m_92923_(Component.m_237113_(paragraph), width)) {
                g.m_280649_(f_96547_, line, x, y, color, false);
                y += LINE_H;
            }
            y += 3;
        }
        return y;
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        // Only the left button is handled here; other buttons go straight to super.
        if (button != 0) {
            return super.m_6375_(mx, my, button);
        }

        int sx = left + W - SIDEBAR_W - 1;
        // 34 + 10 equals the 44-pixel gauge offset in render, so tabs are hit exactly where they
        // are drawn.
        int bx = sx + 6, by = top + TITLEBAR_H + 10 + 34 + 10;
        for (int i = 0; i < MODES.length; i++) {
            if (inside(mx, my, bx, by + i * (BTN_H + 6), BTN_W)) {
                select(MODES[i]);
                return true;
            }
        }
        if (inside(mx, my, bx, by + MODES.length * (BTN_H + 6) + 18, BTN_W)) {
            // Close button at the same offset render uses for it.
            m_7379_();
            return true;
        }
        // The affinity panel receives the click only while its page is shown; a true result
        // consumes the click.
        if (mode == Mode.AFFINITY && affinityPanel.mouseClicked(mx, my)) {
            return true;
        }

        // returnBtnY comes from the last frame drawn and stays −1 unless the return button was
        // enabled.
        if (mode == Mode.BELLS && returnBtnY >= 0) {
            if (inside(mx, my, left + CONTENT_X, returnBtnY, 140)) {
                send(GrelotAffinityService.ACTION_RETURN); // return all carried bells
                return true;
            }
        }

        return super.m_6375_(mx, my, button);
    }

    private void select(Mode m) {
        // The mode is set before the side effect runs. Clicking a tab that is already active
        // repeats its action: a new view request or a new gossip roll.
        mode = m;
        switch (m) {
            // MODES has no HOME entry, so clicks never reach this case.
            case HOME -> {}
            case BELLS -> send(GrelotAffinityService.ACTION_VIEW); // request refreshed bell state
            case AFFINITY -> affinityPanel.open();
            case GOSSIP -> gossip = 1 + RANDOM.nextInt(GOSSIPS);
        }
    }

    /**
     * Button hit test, half-open on both axes, w wide and BTN_H tall.
     */
    private static boolean inside(double mx, double my, int x, int y, int w) {
        return mx >= x && mx < x + w && my >= y && my < y + BTN_H;
    }
}
