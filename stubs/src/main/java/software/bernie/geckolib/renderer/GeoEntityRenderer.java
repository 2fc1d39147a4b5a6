// Stand-in for GeckoLib 4's GeoEntityRenderer (not the real class): an entity renderer holding its GeckoLib model and layers; a frame loads the model and runs the animations (nothing is drawn).
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) {
        renderLayers.add(renderLayer);
        return this;
    }

    public GeoModel<T> getGeoModel() { return model; }

    /** One frame: the entity's model file is loaded (its bones become the model's), then its animations are handled. */
    @Override
    public void render(T entity, float entityYaw, float partialTick) {
        model.getBakedModel(model.getModelResource(entity));
        model.handleAnimations(entity, entity.m_19879_(), new AnimationState<>(entity));
    }

    /** The layers in the order they were added. */
    public List<GeoRenderLayer<T>> getRenderLayers() { return Collections.unmodifiableList(renderLayers); }
}
