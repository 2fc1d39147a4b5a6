// Stand-in for GeckoLib 4's AutoGlowingGeoLayer (not the real class): the full-bright glow layer over the model (nothing is drawn).
package software.bernie.geckolib.renderer.layer;

import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class AutoGlowingGeoLayer<T extends Entity & GeoAnimatable> extends GeoRenderLayer<T> {
    public AutoGlowingGeoLayer(GeoEntityRenderer<T> renderer) {
        super(renderer);
    }
}
