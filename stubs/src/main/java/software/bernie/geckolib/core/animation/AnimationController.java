// Stand-in for GeckoLib 4's AnimationController (not the real class): a named controller with triggerable animations; records what was triggered.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final Map<String, RawAnimation> triggerableAnimations = new LinkedHashMap<>();
    @Nullable
    private RawAnimation triggeredAnimation;

    /** Frames are not played here, so the transition and the per-frame handler are not kept. */
    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.name = name;
    }

    /** Registers an animation that triggerAnim can start under this name. */
    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public String getName() { return name; }

    /** Records the animation registered as animName as triggered; false when no such trigger. */
    public boolean tryTriggerAnimation(String animName) {
        RawAnimation animation = triggerableAnimations.get(animName);
        if (animation == null) return false;
        triggeredAnimation = animation;
        return true;
    }

    /** The animation of the last trigger, or null when none was triggered (stand-in only). */
    @Nullable
    public RawAnimation getTriggeredAnimation() { return triggeredAnimation; }

    /** Decides each frame what the controller plays. */
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
