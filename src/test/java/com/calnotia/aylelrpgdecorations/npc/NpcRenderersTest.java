/*
 * Checks the GeckoLib renderers registered for the hermit and the two elves. renderer looks up the
 * renderer for an entity. assertRenderer checks shadow size, a single glow layer, and the model,
 * texture and animation paths built from one asset name. assertAnimationsInFile triggers each
 * NPC's scene, renders a frame, and requires that both animations being played exist in the
 * animation file. head runs the model's animations with a given pitch and yaw and reads back the
 * head bone's rotation, rounded, in degrees.
 */
package com.calnotia.aylelrpgdecorations.npc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.calnotia.aylelrpgdecorations.TestGame;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/** The NPC renderers made from the registered providers. */
class NpcRenderersTest {
    /**
     * Radians per degree. Dividing a bone rotation by it turns radians into degrees.
     */
    private static final float DEG = (float) Math.PI / 180F;

    @SuppressWarnings("unchecked")
    private static <T extends Entity & GeoAnimatable> GeoEntityRenderer<T> renderer(T entity) {
        // The cast is unchecked: whatever renderer the dispatcher returns is treated as a
        // GeoEntityRenderer.
        return (GeoEntityRenderer<T>) Minecraft.m_91087_().m_91290_().getRenderer(entity);
    }

    /** The rotation of the model file's head bone after one frame looking at (pitch, yaw), in degrees. */
    private static <T extends Entity & GeoAnimatable> List<Float> head(T entity, float pitch, float yaw) {
        GeoModel<T> model = renderer(entity).getGeoModel();
        // Called only for its effect, with the result dropped, so a baked model exists before the
        // "head" bone is looked up in the animation processor.
        model.getBakedModel(model.getModelResource(entity));
        AnimationState<T> state = new AnimationState<>(entity);
        state.setData(DataTickets.ENTITY_MODEL_DATA, new EntityModelData(pitch, yaw));
        model.handleAnimations(entity, entity.m_19879_(), state);
        CoreGeoBone head = model.getAnimationProcessor().getBone("head");
        // Math.round(x * 100) / 100F rounds to two decimals, so -39.999 becomes -40.0.
        return List.of(Math.round(head.getRotX() / DEG * 100) / 100F, Math.round(head.getRotY() / DEG * 100) / 100F);
    }

    /** Renders a frame after the entity's scene: what each controller plays (idle and the scene) is in the animation file. */
    private static <T extends Entity & GeoAnimatable> void assertAnimationsInFile(T entity) {
        GeoEntityRenderer<T> r = renderer(entity);
        // A frame is rendered after the scene was triggered, so each controller has chosen what it
        // plays.
        r.render(entity, 0F, 1F);
        List<String> played = new ArrayList<>();
        for (AnimationController<?> c : entity.getAnimatableInstanceCache().getManager(entity.m_19879_()).getAnimationControllers().values()) {
            RawAnimation anim = c.getCurrentRawAnimation();
            if (anim != null) anim.getAnimationStages().forEach(stage -> played.add(stage.animationName()));
        }
        // Exactly two animation names must be playing across all controllers: idle and the scene.
        assertEquals(2, played.size(), played.toString());
        for (String name : played) assertNotNull(r.getGeoModel().getAnimation(entity, name), name);
    }

    private static <T extends Entity & GeoAnimatable> void assertRenderer(T entity, float shadow, String asset) {
        GeoEntityRenderer<T> r = renderer(entity);
        // Both the base texture and its _glowmask must exist as classpath resources.
        for (String texture : List.of(asset, asset + "_glowmask")) {
            assertNotNull(NpcRenderersTest.class.getResource("/assets/aylelrpgdecorations/textures/entity/" + texture + ".png"), texture);
        }
        assertEquals(shadow, r.getShadowRadius());
        // Exactly one render layer is allowed, and it must be the auto-glowing layer.
        assertTrue(r.getRenderLayers().size() == 1 && r.getRenderLayers().get(0) instanceof AutoGlowingGeoLayer);
        GeoModel<T> m = r.getGeoModel();
        assertEquals(List.of("geo/" + asset + ".geo.json", "textures/entity/" + asset + ".png", "animations/" + asset + ".animation.json"),
                List.of(m.getModelResource(entity).getPath(), m.getTextureResource(entity).getPath(), m.getAnimationResource(entity).getPath()));
        // Only the model resource's namespace is checked.
        assertEquals("aylelrpgdecorations", m.getModelResource(entity).getNamespace());
    }

    @Test
    void renderersByTypeTurnTheHeadWithinItsLimits() {
        Level level = TestGame.server().m_129783_();
        ChristmasHermitTagalastEntity hermit = ChristmasNpcRegistry.CHRISTMAS_HERMIT.get().m_20615_(level);
        ChristmasElfEntity grelot = ChristmasNpcRegistry.CHRISTMAS_ELF_GRELOT.get().m_20615_(level);
        ChristmasElfEntity brindille = ChristmasNpcRegistry.CHRISTMAS_ELF_BRINDILLE.get().m_20615_(level);
        assertRenderer(hermit, 0.55F, "christmas_hermit");
        assertRenderer(grelot, 0.4F, "christmas_elf_grelot");
        assertRenderer(brindille, 0.4F, "christmas_elf_brindille");
        // The scenes are triggered before assertAnimationsInFile renders a frame.
        hermit.laughLocally();
        grelot.celebrate();
        brindille.celebrate();
        assertAnimationsInFile(hermit);
        assertAnimationsInFile(grelot);
        assertAnimationsInFile(brindille);

        // the head bone of each model file: pitch in [-up, down], yaw within +-side, in degrees: hermit 12/8/40, elves 15/10/45
        assertEquals(List.of(5F, -20F), head(hermit, 5, -20));
        // Pitch 30 is over the hermit's 8-degree downward limit and is clamped to 8, while yaw -90
        // is clamped to -40.
        assertEquals(List.of(8F, -40F), head(hermit, 30, -90));
        // Pitch -30 is clamped to the 12-degree upward limit, giving -12.
        assertEquals(List.of(-12F, 40F), head(hermit, -30, 90));
        // The elves' limits are 10 down and 45 sideways.
        assertEquals(List.of(10F, -45F), head(grelot, 30, -90));
        // Brindille uses the same elf limits: 15 up and 45 sideways.
        assertEquals(List.of(-15F, 45F), head(brindille, -30, 90));
    }
}
