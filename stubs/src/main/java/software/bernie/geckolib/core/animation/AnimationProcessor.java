// Stand-in for GeckoLib 4's AnimationProcessor (not the real class): a model's bones by name.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class AnimationProcessor {
    private final Map<String, CoreGeoBone> bones = new HashMap<>();

    /** The bone with that name, or null when the model has none. */
    @Nullable
    public CoreGeoBone getBone(String boneName) {
        return bones.get(boneName);
    }

    /** Adds a bone under its name (in the game the loaded .geo.json model supplies them). */
    public void registerGeoBone(CoreGeoBone bone) {
        bones.put(bone.getName(), bone);
    }
}
