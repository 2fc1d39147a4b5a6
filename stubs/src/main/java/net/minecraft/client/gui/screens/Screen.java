// Stand-in for Minecraft 1.20.1's Screen (not the real class): a titled GUI screen that the client opens, sizes, renders and closes.
package net.minecraft.client.gui.screens;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    /** The translucent dark colour that renderBackground lays over the whole screen. */
    private static final int BACKGROUND = 0xC0101010;

    /** title. */
    protected final Component f_96539_;
    /** minecraft: set by init. */
    @Nullable
    protected Minecraft f_96541_;
    /** width. */
    protected int f_96543_;
    /** height. */
    protected int f_96544_;
    /** font. */
    protected Font f_96547_;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Called by Minecraft.setScreen: takes the client, its font and the GUI size, then runs init() (stand-in host). */
    public void init(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.font;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_7856_();
    }

    /** init(): lay the screen out for the current size. */
    protected void m_7856_() {
    }

    /** render(g, mouseX, mouseY, partialTick): a screen without widgets draws nothing here. */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    }

    /** renderBackground(g): darkens the whole screen. */
    public void m_280273_(GuiGraphics g) {
        g.m_280509_(0, 0, f_96543_, f_96544_, BACKGROUND);
    }

    /** mouseClicked(x, y, button): nothing here handles a click. */
    public boolean m_6375_(double x, double y, int button) {
        return false;
    }

    /** onClose(): the client closes this screen. */
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    /** isPauseScreen(). */
    public boolean m_7043_() {
        return true;
    }

    /** Called by Minecraft.setScreen when another screen (or none) replaces this one. */
    public void removed() {
    }
}
