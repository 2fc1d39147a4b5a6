/*
 * Defines a GeckoLib-animated NPC entity shared by two variants, Grelot and Brindille, told apart
 * by comparing its entity type with the Grelot registry entry. Its tick schedules short scenes at
 * random intervals. Each scene plays the variant's one-shot animation on the action controller
 * and, by chance, a laugh, and celebrate always includes the laugh. A main-hand interaction either
 * opens the variant's screen or, when m_6144_() is true, lets the owner or a player passing
 * m_20310_(2) take it back as an item. The owner UUID set through setOwner is saved and restored
 * under OwnerUUID.
 */
package com.calnotia.aylelrpgdecorations.npc;

import com.calnotia.aylelrpgdecorations.advent.AdventQuestService;
import com.calnotia.aylelrpgdecorations.grelot.GrelotAffinityService;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ChristmasElfEntity extends PathfinderMob implements GeoEntity {

    private static final String ACTION_CONTROLLER = "action";
    private static final int ACTION_MIN_TICKS = 20 * 20;
    private static final int ACTION_SPREAD_TICKS = 30 * 20;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private UUID ownerUUID;
    /** Tick auquel la scène choisie suivante se déclenche. */
    private int nextActionTick = ACTION_MIN_TICKS;

    /**
     * The first scene is drawn between tick 200 and 799: 200 plus Math.random() times 600,
     * truncated. This replaces the field's initial value of 400.
     */
    public ChristmasElfEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21530_();
        this.m_6593_(Component.m_237115_(type.m_20675_()));
        this.m_20340_(true);
        // Premier déclenchement plus tôt, à un instant aléatoire.
        this.nextActionTick = 200 + (int) (Math.random() * ACTION_SPREAD_TICKS);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.0D);
    }

    /** Vrai pour le Grelot (animation « unroll »), faux pour la Brindille (« hop »). */
    public boolean isGrelot() {
        // Every entity type other than the registry's Grelot type behaves as Brindille.
        return this.m_6095_() == ChristmasNpcRegistry.CHRISTMAS_ELF_GRELOT.get();
    }

    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(2, new RandomLookAroundGoal(this));
    }

    public void setOwner(UUID owner) {
        this.ownerUUID = owner;
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        // The next tick is rescheduled whenever the current one is reached, even when
        // m_45930_(this, 16.0) returns null and no scene plays. A missed chance therefore waits a
        // full new interval instead of retrying on every tick.
        if (this.f_19797_ >= this.nextActionTick) {
            this.nextActionTick = this.f_19797_ + ACTION_MIN_TICKS + this.m_217043_().m_188503_(ACTION_SPREAD_TICKS);
            if (this.m_9236_().m_45930_(this, 16.0) != null) {
                playScene(this.m_217043_().m_188499_()); // hasard : ~50 % de rire
            }
        }
    }

    /** Joue une scène complète : l'action propre à l'elfe suivie de son rire. */
    public void celebrate() {
        playScene(true);
    }

    private void playScene(boolean laugh) {
        // Nothing is triggered when the level's m_5776_() is true, matching the early return in
        // m_6071_.
        if (this.m_9236_().m_5776_()) return;
        // Le Grelot se déroule ; la Brindille saute.
        this.triggerAnim(ACTION_CONTROLLER, this.isGrelot() ? "unroll" : "hop");
        // The names "unroll" and "hop" must match the triggerable animations on the "action"
        // controller in registerControllers. Only Brindille also plays a sound with its action.
        if (!this.isGrelot()) {
            this.m_5496_(SoundEvents.f_184215_, 0.8F, 1.3F);
        }
        if (laugh) {
            this.m_5496_(this.isGrelot()
                    ? ChristmasNpcRegistry.GRELOT_LAUGH.get()
                    : ChristmasNpcRegistry.BRINDILLE_LAUGH.get(), 0.9F, 1.0F);
        }
    }

    /**
     * Only a ServerPlayer using the main hand is handled; any other case returns PASS.
     */
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (this.m_9236_().m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        if (player instanceof ServerPlayer serverPlayer
                && hand == InteractionHand.MAIN_HAND) {
            if (player.m_6144_()) {
                boolean isOwner = this.ownerUUID != null && this.ownerUUID.equals(player.m_20148_());
                // A player who is neither the owner nor passes m_20310_(2) gets CONSUME with no
                // change. With a null owner, only that second check can let a player through.
                if (!isOwner && !serverPlayer.m_20310_(2)) {
                    return InteractionResult.CONSUME;
                }
                // Unless m_7500_() is true, the player receives the variant's item. If m_36054_
                // cannot place it, m_36176_ is called with it instead.
                if (!player.m_7500_()) {
                    ItemStack item = new ItemStack(isGrelot()
                            ? ChristmasNpcRegistry.CHRISTMAS_ELF_GRELOT_ITEM.get()
                            : ChristmasNpcRegistry.CHRISTMAS_ELF_BRINDILLE_ITEM.get());
                    if (!player.m_150109_().m_36054_(item)) {
                        player.m_36176_(item, false);
                    }
                }
                this.m_146870_();
                return InteractionResult.CONSUME;
            }
            // Le Grelot ouvre l'écran d'affinité ; la Brindille ouvre celui des quêtes de l'Avent.
            if (this.isGrelot()) GrelotAffinityService.openScreen(serverPlayer, this);
            else AdventQuestService.openScreen(serverPlayer, this, AdventQuestService.TAB_SPECIAL);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    /** Invulnérable à toute source de dégâts hors du tag vérifié. */
    public boolean m_6673_(DamageSource source) {
        return !source.m_269533_(DamageTypeTags.f_268738_);
    }

    public boolean m_6094_() {
        return false;
    }

    public boolean m_6063_() {
        return false;
    }

    public boolean m_5829_() {
        return true;
    }

    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The key is written only when an owner exists, and loading checks for it. An elf saved
        // without an owner therefore loads with a null owner.
        if (this.ownerUUID != null) {
            tag.m_128362_("OwnerUUID", this.ownerUUID);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("OwnerUUID")) {
            this.ownerUUID = tag.m_128342_("OwnerUUID");
        }
        // The name is rebuilt from the entity type after loading, replacing any name set during
        // super.m_7378_.
        this.m_6593_(Component.m_237115_(this.m_6095_().m_20675_()));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Nom du modèle selon l'elfe : Grelot ou Brindille.
        String model = this.isGrelot() ? "christmas_elf_grelot" : "christmas_elf_brindille";
        // For Grelot the looping idle is animation.christmas_elf_grelot.idle. isGrelot is read
        // once here, when controllers are registered.
        RawAnimation idle = RawAnimation.begin().thenLoop("animation." + model + ".idle");
        // The action controller returns STOP unless an animation is triggered. It registers both
        // triggerables for either variant, and playScene picks the one that fits.
        controllers.add(new AnimationController<>(this, "idle", 5,
                state -> state.setAndContinue(idle)));
        // Contrôleur one-shot : « unroll » pour le Grelot, « hop » pour la Brindille.
        controllers.add(new AnimationController<>(this, ACTION_CONTROLLER, 4, state -> PlayState.STOP)
                .triggerableAnim("unroll", RawAnimation.begin()
                        .thenPlay("animation.christmas_elf_grelot.unroll"))
                .triggerableAnim("hop", RawAnimation.begin()
                        .thenPlay("animation.christmas_elf_brindille.hop")));
    }

    /**
     * This returns the cache created once per entity with GeckoLibUtil.
     */
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
