// Stand-in for GeckoLib 4's GeoModel (not the real class): an animatable's model, texture and animation files, its bones and its frames.
package software.bernie.geckolib.model;

import java.util.List;
import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final AnimationProcessor processor = new AnimationProcessor();
    @Nullable
    private ResourceLocation currentModel;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    /** Loads the model file at location; when it is not the model in use, its bones become the processor's. Throws naming the path when the file is missing. */
    public void getBakedModel(ResourceLocation location) {
        List<String> bones = GeckoLibCache.getBakedModel(location);
        if (!location.equals(currentModel)) {
            processor.setActiveModel(bones);
            currentModel = location;
        }
    }

    /** The named animation of the animatable's animation file, or null when it has none; throws naming the path when the file is missing. */
    @Nullable
    public Animation getAnimation(T animatable, String name) {
        return GeckoLibCache.getBakedAnimations(getAnimationResource(animatable)).get(name);
    }

    /** One frame: the bones go back to rest, each controller of the instance picks its animation, then the custom changes. */
    @SuppressWarnings("unchecked")
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        processor.resetBones();
        for (AnimationController<?> controller : animatable.getAnimatableInstanceCache().getManager(instanceId).getAnimationControllers().values()) {
            ((AnimationController<T>) controller).process(this, animatable, animationState);
        }
        setCustomAnimations(animatable, instanceId, animationState);
    }

    /** Hook for code-driven bone changes after the animations of a frame; the model itself adds none. */
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {}

    public AnimationProcessor getAnimationProcessor() { return processor; }
}
