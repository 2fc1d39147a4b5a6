// Stand-in for Minecraft 1.20.1's InventoryScreen (not the real class): only its entity portrait helper, which draws a blank framed box of the entity's size and renders the entity.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public final class InventoryScreen {
    private static final int FRAME = 0xFF373737;
    private static final int FACE = 0xFF8B8B8B;

    private InventoryScreen() {
    }

    /**
     * renderEntityInInventoryFollowsMouse(g, x, y, scale, lookX, lookY, entity): the entity stands
     * with its feet at (x, y), scale pixels a block, so the box spans its type's width centred on x
     * and its height up from y; then the entity's renderer renders one frame. Models are not drawn, so the look
     * direction changes nothing.
     */
    public static void m_274545_(GuiGraphics g, int x, int y, int scale, float lookX, float lookY, LivingEntity entity) {
        EntityType<?> type = entity.m_6095_();
        int width = Math.max(2, Math.round(type.m_20678_() * scale));
        int height = Math.max(2, Math.round(type.m_20679_() * scale));
        int left = x - width / 2;
        int top = y - height;
        g.m_280509_(left, top, left + width, y, FRAME);
        g.m_280509_(left + 1, top + 1, left + width - 1, y - 1, FACE);
        EntityRenderer<? super LivingEntity> renderer = Minecraft.m_91087_().m_91290_().getRenderer(entity);
        if (renderer != null) renderer.render(entity, 0.0F, 1.0F);
    }
}
