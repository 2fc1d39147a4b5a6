// Stand-in for Minecraft 1.20.1's EntityRenderer (not the real class): draws one entity type (nothing is drawn here).
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher entityRenderDispatcher;
    /** shadowRadius. */
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.entityRenderDispatcher = context.getEntityRenderDispatcher();
    }

    public float getShadowRadius() { return f_114477_; }

    /** render(entity, yaw, partialTick, …): one frame of the entity; nothing is drawn, so no pose or buffers are taken. */
    public void render(T entity, float entityYaw, float partialTick) {}
}
