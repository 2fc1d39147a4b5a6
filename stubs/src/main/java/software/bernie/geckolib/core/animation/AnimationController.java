// Stand-in for GeckoLib 4's AnimationController (not the real class): a named handler plus triggerable animations; records what it plays.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final int transitionLength;
    private final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new LinkedHashMap<>();
    @Nullable
    private RawAnimation triggeredAnimation;
    @Nullable
    private RawAnimation currentAnimation;

    /** The animatable only fixes T here; the state handed to the handler carries it. */
    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = animationHandler;
    }

    /** Registers an animation that triggerAnim can start under this name. */
    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public String getName() { return name; }

    /** Ticks of blending into a new animation. */
    public int getTransitionLength() { return transitionLength; }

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

    /**
     * Runs the handler for one frame with this controller bound to the state (stand-in only): the
     * animation it sets becomes current; STOP leaves no current animation.
     */
    public PlayState handleAnimationState(AnimationState<T> state) {
        state.controller = this;
        PlayState result = stateHandler.handle(state);
        if (result == PlayState.STOP) currentAnimation = null;
        return result;
    }

    /** The animation the handler last set, or null (stand-in only). */
    @Nullable
    public RawAnimation getCurrentAnimation() { return currentAnimation; }

    void setAnimation(RawAnimation animation) {
        currentAnimation = animation;
    }

    /** Decides each frame what the controller plays. */
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
