/*
 * Registers client-side GeckoLib renderers for the three Christmas NPC entity types during the
 * mod-bus RegisterRenderers event. The hermit gets a model with fixed geometry, texture and
 * animation files. Both elf types share ElfRenderer, whose model picks Grelot's or Brindille's
 * files per entity through isGrelot. Both models call lookAt from setCustomAnimations so the head
 * bone follows the entity's gaze within per-model limits, and both renderers add an auto-glowing
 * layer.
 */
package com.calnotia.aylelrpgdecorations.client;

import com.calnotia.aylelrpgdecorations.CalnotiaRPGDecorationsMod;
import com.calnotia.aylelrpgdecorations.npc.ChristmasElfEntity;
import com.calnotia.aylelrpgdecorations.npc.ChristmasHermitTagalastEntity;
import com.calnotia.aylelrpgdecorations.npc.ChristmasNpcRegistry;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

/**
 * Renderers GeckoLib du trio de Noël : l'ermite de Tagalast et les deux
 * elfes (Grelot et Brindille, qui partagent le même renderer).
 */
@Mod.EventBusSubscriber(modid = CalnotiaRPGDecorationsMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ChristmasNpcRenderers {

    private ChristmasNpcRenderers() {
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Two entity types map to the same ElfRenderer factory, because the choice of files
        // happens per entity rather than per type.
        event.registerEntityRenderer(ChristmasNpcRegistry.CHRISTMAS_HERMIT.get(), HermitRenderer::new);
        event.registerEntityRenderer(ChristmasNpcRegistry.CHRISTMAS_ELF_GRELOT.get(), ElfRenderer::new);
        event.registerEntityRenderer(ChristmasNpcRegistry.CHRISTMAS_ELF_BRINDILLE.get(), ElfRenderer::new);
    }

    /**
     * Builds a location in the mod's namespace, so rl("geo/christmas_hermit.geo.json") gives
     * aylelrpgdecorations:geo/christmas_hermit.geo.json.
     */
    private static ResourceLocation rl(String path) {
        return new ResourceLocation(CalnotiaRPGDecorationsMod.MOD_ID, path);
    }

    /** Oriente l'os « head » selon le regard de l'entité, borné (en degrés). */
    private static <T extends GeoAnimatable> void lookAt(GeoModel<T> model, AnimationState<T> state,
                                                        float up, float down, float side) {
        // Returns silently when the model has no bone named head or the state carries no entity
        // model data, so such models still render without the gaze offset.
        CoreGeoBone head = model.getAnimationProcessor().getBone("head");
        if (head == null) return;
        EntityModelData data = state.getData(DataTickets.ENTITY_MODEL_DATA);
        if (data == null) return;
        // Angles are clamped in degrees, converted to radians and added to the bone's current
        // rotation, so they stack on the running animation rather than replacing it. Pitch is
        // bounded to [-up, down] and yaw to [-side, side]; for the hermit, a netHeadYaw of 60 is
        // clamped to 40, about 0.698 radians.
        head.setRotX(head.getRotX() + Mth.m_14036_(data.headPitch(), -up, down) * ((float) Math.PI / 180F));
        head.setRotY(head.getRotY() + Mth.m_14036_(data.netHeadYaw(), -side, side) * ((float) Math.PI / 180F));
    }

    public static class HermitRenderer extends GeoEntityRenderer<ChristmasHermitTagalastEntity> {
        public HermitRenderer(EntityRendererProvider.Context context) {
            // Resource locations are built once per model as fields, so the getters hand back the
            // same objects on every call.
            super(context, new GeoModel<ChristmasHermitTagalastEntity>() {
                private final ResourceLocation geo = ChristmasNpcRenderers.rl("geo/christmas_hermit.geo.json");
                private final ResourceLocation tex = ChristmasNpcRenderers.rl("textures/entity/christmas_hermit.png");
                private final ResourceLocation anim = ChristmasNpcRenderers.rl("animations/christmas_hermit.animation.json");

                @Override
                public ResourceLocation getModelResource(ChristmasHermitTagalastEntity e) {
                    return this.geo;
                }

                @Override
                public ResourceLocation getTextureResource(ChristmasHermitTagalastEntity e) {
                    return this.tex;
                }

                @Override
                public ResourceLocation getAnimationResource(ChristmasHermitTagalastEntity e) {
                    return this.anim;
                }

                @Override
                public void setCustomAnimations(ChristmasHermitTagalastEntity animatable, long instanceId, AnimationState<ChristmasHermitTagalastEntity> state) {
                    // Hermit limits are 12 degrees up, 8 down and 40 to each side, slightly
                    // narrower than the elves' bounds.
                    ChristmasNpcRenderers.lookAt(this, state, 12.0F, 8.0F, 40.0F);
                }
            });
            this.f_114477_ = 0.55F;
            addRenderLayer(new AutoGlowingGeoLayer<>(this));
        }
    }

    public static class ElfRenderer extends GeoEntityRenderer<ChristmasElfEntity> {
        public ElfRenderer(EntityRendererProvider.Context context) {
            super(context, new GeoModel<ChristmasElfEntity>() {
                private final ResourceLocation geoG = ChristmasNpcRenderers.rl("geo/christmas_elf_grelot.geo.json");
                private final ResourceLocation geoB = ChristmasNpcRenderers.rl("geo/christmas_elf_brindille.geo.json");
                private final ResourceLocation texG = ChristmasNpcRenderers.rl("textures/entity/christmas_elf_grelot.png");
                private final ResourceLocation texB = ChristmasNpcRenderers.rl("textures/entity/christmas_elf_brindille.png");
                private final ResourceLocation animG = ChristmasNpcRenderers.rl("animations/christmas_elf_grelot.animation.json");
                private final ResourceLocation animB = ChristmasNpcRenderers.rl("animations/christmas_elf_brindille.animation.json");

                @Override
                public ResourceLocation getModelResource(ChristmasElfEntity e) {
                    // Each getter tests isGrelot on the rendered entity, so an elf that is not
                    // Grelot gets Brindille's geometry, texture and animation.
                    return e.isGrelot() ? this.geoG : this.geoB;
                }

                @Override
                public ResourceLocation getTextureResource(ChristmasElfEntity e) {
                    return e.isGrelot() ? this.texG : this.texB;
                }

                @Override
                public ResourceLocation getAnimationResource(ChristmasElfEntity e) {
                    return e.isGrelot() ? this.animG : this.animB;
                }

                @Override
                public void setCustomAnimations(ChristmasElfEntity animatable, long instanceId, AnimationState<ChristmasElfEntity> state) {
                    // Elf limits are 15 degrees up, 10 down and 45 to each side, so a headPitch of
                    // 20 is clamped to 10.
                    ChristmasNpcRenderers.lookAt(this, state, 15.0F, 10.0F, 45.0F);
                }
            });
            this.f_114477_ = 0.4F;
            addRenderLayer(new AutoGlowingGeoLayer<>(this));
        }
    }
}
