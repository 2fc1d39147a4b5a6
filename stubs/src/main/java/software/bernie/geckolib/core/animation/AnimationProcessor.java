// Stand-in for GeckoLib 4's AnimationProcessor (not the real class): the bones of the model in use, by name.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class AnimationProcessor {
    private final Map<String, CoreGeoBone> bones = new HashMap<>();

    /** The bone with that name, or null when the model has none. */
    @Nullable
    public CoreGeoBone getBone(String boneName) {
        return bones.get(boneName);
    }

    /** Takes the bones of the model file now in use, each at rest. */
    public void setActiveModel(List<String> boneNames) {
        bones.clear();
        for (String name : boneNames) bones.put(name, new GeoBone(name));
    }

    /** Puts every bone back at rest before a frame: keyframes are not played here. */
    public void resetBones() {
        for (CoreGeoBone bone : bones.values()) {
            bone.setRotX(0);
            bone.setRotY(0);
        }
    }
}
