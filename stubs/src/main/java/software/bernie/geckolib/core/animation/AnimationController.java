// Stand-in for GeckoLib 4's AnimationController (not the real class): a named controller with triggerable animations; each frame it picks what it plays and looks it up in the model's animation file.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.model.GeoModel;

public class AnimationController<T extends GeoAnimatable> {
    private static final Logger LOGGER = LoggerFactory.getLogger("GeckoLib");
    private final String name;
    private final AnimationStateHandler<T> handler;
    private final Map<String, RawAnimation> triggerableAnimations = new LinkedHashMap<>();
    @Nullable
    private RawAnimation triggeredAnimation;
    @Nullable
    private RawAnimation currentAnimation;

    /** Keyframes are not played here, so the transition is not kept. */
    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.name = name;
        this.handler = animationHandler;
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

    /** Asks for an animation; the handler calls it through AnimationState.setAndContinue. */
    public void setAnimation(RawAnimation animation) {
        currentAnimation = animation;
    }

    /**
     * One frame: a triggered animation plays, else what the handler sets while it continues. Each stage is
     * looked up in the model's animation file; one that the file lacks is reported and plays nothing.
     */
    public void process(GeoModel<T> model, T animatable, AnimationState<T> state) {
        currentAnimation = null;
        state.withController(this);
        if (triggeredAnimation != null) currentAnimation = triggeredAnimation;
        else if (handler.handle(state) == PlayState.STOP) currentAnimation = null;
        if (currentAnimation == null) return;
        for (RawAnimation.Stage stage : currentAnimation.getAnimationStages()) {
            if (model.getAnimation(animatable, stage.animationName()) == null) {
                LOGGER.warn("Unable to find animation: {} for {}", stage.animationName(), animatable.getClass().getSimpleName());
            }
        }
    }

    /** What the controller played in its last frame, or null. */
    @Nullable
    public RawAnimation getCurrentRawAnimation() { return currentAnimation; }

    /** The animation of the last trigger, or null when none was triggered (stand-in only). */
    @Nullable
    public RawAnimation getTriggeredAnimation() { return triggeredAnimation; }

    /** Decides each frame what the controller plays. */
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
