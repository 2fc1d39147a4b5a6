// Stand-in for GeckoLib 4's GeckoLibCache (not the real class): the model and animation files, read from the class path the first time each path is asked for.
package software.bernie.geckolib.cache;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.GeckoLibException;
import software.bernie.geckolib.core.animation.Animation;

public final class GeckoLibCache {
    private static final Map<ResourceLocation, List<String>> MODELS = new HashMap<>();
    private static final Map<ResourceLocation, Map<String, Animation>> ANIMATIONS = new HashMap<>();

    private GeckoLibCache() {}

    /** The bone names of the Bedrock geometry file at assets/<namespace>/<path>, in file order. */
    public static List<String> getBakedModel(ResourceLocation location) {
        return MODELS.computeIfAbsent(location, l -> {
            JsonObject geometry = read(l, "Unable to find model").getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
            List<String> bones = new ArrayList<>();
            for (JsonElement bone : geometry.getAsJsonArray("bones")) bones.add(bone.getAsJsonObject().get("name").getAsString());
            return List.copyOf(bones);
        });
    }

    /** The animations of the animation file at assets/<namespace>/<path>, by name. */
    public static Map<String, Animation> getBakedAnimations(ResourceLocation location) {
        return ANIMATIONS.computeIfAbsent(location, l -> {
            Map<String, Animation> animations = new HashMap<>();
            for (String name : read(l, "Unable to find animation file").getAsJsonObject("animations").keySet()) {
                animations.put(name, new Animation(name));
            }
            return Map.copyOf(animations);
        });
    }

    private static JsonObject read(ResourceLocation location, String missing) {
        InputStream in = GeckoLibCache.class.getClassLoader()
                .getResourceAsStream("assets/" + location.getNamespace() + "/" + location.getPath());
        if (in == null) throw new GeckoLibException(location, missing);
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
