// Stand-in for Minecraft 1.20.1's EntityRenderDispatcher (not the real class): the renderers made from the registered providers.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    /** crosshairPickEntity. */
    @Nullable
    public Entity f_114359_;
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    /** The renderer for the entity's type, made on first use from its provider; null when none was registered. */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        return (EntityRenderer<? super T>) renderers.computeIfAbsent(entity.m_6095_(), type -> {
            EntityRendererProvider<?> provider = EntityRenderers.getProvider(type);
            return provider == null ? null : provider.create(new EntityRendererProvider.Context(this));
        });
    }
}
