// Stand-in for GeckoLib 4's AnimatableManager (not the real class): the controllers of one animatable instance, by name.
package software.bernie.geckolib.core.animation;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager {
    private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

    /** Collects the animatable's controllers through its registerControllers. */
    public AnimatableManager(GeoAnimatable animatable) {
        animatable.registerControllers(new ControllerRegistrar(controllers));
    }

    /** The controllers in registration order, by name. */
    public Map<String, AnimationController<?>> getAnimationControllers() {
        return Collections.unmodifiableMap(controllers);
    }

    /** Triggers animName on the named controller; false (and nothing done) when either name is unknown. */
    public boolean tryTriggerAnimation(String controllerName, String animName) {
        AnimationController<?> controller = controllers.get(controllerName);
        return controller != null && controller.tryTriggerAnimation(animName);
    }

    /** Handed to registerControllers; each add registers one controller under its name. */
    public static final class ControllerRegistrar {
        private final Map<String, AnimationController<?>> target;

        private ControllerRegistrar(Map<String, AnimationController<?>> target) {
            this.target = target;
        }

        public ControllerRegistrar add(AnimationController<?> controller) {
            if (target.putIfAbsent(controller.getName(), controller) != null) {
                throw new IllegalArgumentException("Duplicate animation controller name: " + controller.getName());
            }
            return this;
        }
    }
}
