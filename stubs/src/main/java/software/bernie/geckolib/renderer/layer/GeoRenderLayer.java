// Stand-in for GeckoLib 4's GeoRenderLayer (not the real class): a layer drawn over a renderer's model (nothing is drawn).
package software.bernie.geckolib.renderer.layer;

import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public abstract class GeoRenderLayer<T extends Entity & GeoAnimatable> {
    protected final GeoEntityRenderer<T> renderer;

    protected GeoRenderLayer(GeoEntityRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public GeoEntityRenderer<T> getRenderer() { return renderer; }
}
