// Stand-in for Minecraft 1.20.1's Minecraft client (not the real class): the local player, client level and open screen of a client joined to the integrated server.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import javax.annotation.Nullable;
import javax.imageio.ImageIO;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    public static final int GUI_WIDTH = 640;
    public static final int GUI_HEIGHT = 360;
    private static Minecraft instance;

    /** player. */
    @Nullable
    public LocalPlayer f_91074_;
    /** level. */
    @Nullable
    public ClientLevel f_91073_;
    /** screen. */
    @Nullable
    public Screen f_91080_;
    public final Font font = new Font();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    @Nullable
    private ServerPlayer connectedPlayer;

    /** getInstance(). */
    public static synchronized Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** setScreen(screen): the old screen is removed, the new one initialised at the GUI size. */
    public void m_91152_(@Nullable Screen screen) {
        if (f_91080_ != null) f_91080_.removed();
        f_91080_ = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }

    /** getEntityRenderDispatcher(). */
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    /** Joins the integrated server as that player: a client level and a LocalPlayer with the same UUID and name. */
    public void connect(ServerPlayer player) {
        m_91152_(null);
        connectedPlayer = player;
        f_91073_ = new ClientLevel(player.m_9236_().m_46472_(), player.m_9236_());
        f_91074_ = new LocalPlayer(f_91073_, player.getScoreboardName(), player.m_20148_());
        f_91074_.setPos(player.m_20185_(), player.m_20186_(), player.m_20189_());
        f_91073_.m_7967_(f_91074_);
        player.f_8924_.setConnectedClient(f_91073_);
    }

    @Nullable
    public ServerPlayer getConnectedPlayer() { return connectedPlayer; }

    /** Draws the open screen at the GUI size into a PNG and returns the graphics with what it drew. */
    public GuiGraphics renderScreen(Path png, int mouseX, int mouseY) throws IOException {
        if (f_91080_ == null) throw new IllegalStateException("No screen is open");
        BufferedImage image = new BufferedImage(GUI_WIDTH, GUI_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics g = new GuiGraphics(image, font);
        f_91080_.m_88315_(g, mouseX, mouseY, 0.0F);
        g.flush();
        if (png.getParent() != null) java.nio.file.Files.createDirectories(png.getParent());
        ImageIO.write(image, "png", png.toFile());
        return g;
    }
}
