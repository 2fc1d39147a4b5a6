/*
 * Defines a stationary quest-giver mob that ticks on both sides. The server side schedules random
 * laughs and handles interaction, while the client side hands each tick to TagalastClientAmbience.
 * Laughs go through the GeckoLib controller added in registerControllers, reached by triggerAnim
 * under the name held in LAUGH_CONTROLLER; laugh adds a sound and acts only on the server, while
 * laughLocally only animates. Sneak-interaction compares the player against ownerUUID, which
 * setOwner fills at spawn and the save and load overrides carry across reloads; a plain
 * interaction opens the advent quest screen.
 */
package com.calnotia.aylelrpgdecorations.npc;

import com.calnotia.aylelrpgdecorations.advent.AdventQuestService;
import com.calnotia.aylelrpgdecorations.client.TagalastClientAmbience;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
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

/**
 * Tagalast the Christmas Hermit: a stationary, persistent NPC rendered with a GeckoLib model
 * and two AnimationControllers:
 *  - "idle": loop, plays forever;
 *  - "laugh": triggerable "ho-ho-ho", fired at random intervals when a player is nearby.
 * Interacting opens the advent quest screen; sneaking lets the owner or an operator pick him up.
 */
public class ChristmasHermitTagalastEntity extends PathfinderMob implements GeoEntity {

    /**
     * Looping idle clip, handed again to the idle controller on each animation pass.
     */
    private static final RawAnimation IDLE =
            RawAnimation.begin().thenLoop("animation.christmas_hermit.idle");
    /**
     * Plays once per trigger; the laugh controller never starts it by itself.
     */
    private static final RawAnimation LAUGH =
            RawAnimation.begin().thenPlay("animation.christmas_hermit.laugh");
    /**
     * Used both as the controller name and as the triggerable animation name.
     * triggerAnim(LAUGH_CONTROLLER, LAUGH_CONTROLLER) in laugh and laughLocally only finds the
     * clip while registerControllers registers both under this same string.
     */
    private static final String LAUGH_CONTROLLER = "laugh";
    private static final int LAUGH_MIN_TICKS = 20 * 60; // every 60-150 s
    /**
     * Upper bound of the random extra delay: 1200 + nextInt(1800) gives 1200 to 2999 ticks between
     * laugh checks.
     */
    private static final int LAUGH_SPREAD_TICKS = 20 * 90;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Null until setOwner or a loaded OwnerUUID supplies it; while it is null, only the permission
     * check in m_6071_ can allow a pickup.
     */
    private UUID ownerUUID; // player who placed him (for pickup return)

    /**
     * Value of f_19797_ at which the next laugh check happens; starting at 1200 puts the first
     * check at that count.
     */
    private int nextLaughTick = LAUGH_MIN_TICKS;

    public ChristmasHermitTagalastEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21530_();
        // The same translatable name is set again after loading in m_7378_.
        this.m_6593_(Component.m_237115_("entity.aylelrpgdecorations.christmas_hermit"));
        this.m_20340_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.0D);
    }

    @Override
    protected void m_8099_() {
        // Only look goals are added, priority 1 before 2, so the mob turns toward players within 8
        // blocks and otherwise glances around, with no goal that moves it.
        this.f_21345_.m_25352_(1, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(2, new RandomLookAroundGoal(this));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // client-side ambience
        if (this.m_9236_().m_5776_()) {
            TagalastClientAmbience.tick(this);
        }
    }

    /** Plays the laugh animation without the sound. */
    public void laughLocally() {
        // No side check and no sound, unlike laugh, so a caller on either side only animates.
        triggerAnim(LAUGH_CONTROLLER, LAUGH_CONTROLLER);
    }

    /** Server side: triggers the laugh animation and plays the 'ho ho ho' sound. */
    public void laugh() {
        // Returning early on the client means the trigger and the sound come only from the server.
        if (this.m_9236_().m_5776_()) return;
        triggerAnim(LAUGH_CONTROLLER, LAUGH_CONTROLLER);
        this.m_5496_(ChristmasNpcRegistry.TAGALAST_HOHOHO.get(), 1.2F, 1.0F);
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        // Example: at f_19797_ 1200 with a roll of 500, the next check is set to 1200 + 1200 + 500
        // = 2900. The schedule advances even when nobody is near, so a missed laugh waits for the
        // next window instead of firing as soon as a player arrives.
        if (this.f_19797_ >= this.nextLaughTick) {
            this.nextLaughTick = this.f_19797_ + LAUGH_MIN_TICKS + this.m_217043_().m_188503_(LAUGH_SPREAD_TICKS);
            // random 'ho ho ho' when a player is nearby
            if (this.m_9236_().m_45930_(this, 12.0D) != null) {
                this.laugh();
            }
        }
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // The client reports SUCCESS without acting; all effects happen in the server branch.
        if (this.m_9236_().m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        // Only a main-hand call on the server acts; an off-hand call falls through to PASS.
        if (player instanceof ServerPlayer serverPlayer && hand == InteractionHand.MAIN_HAND) {
            if (player.m_6144_()) {
                // sneaking interaction = pick up (owner or operator); others are refused
                boolean owner = this.ownerUUID != null && this.ownerUUID.equals(player.m_20148_());
                // Permission level 2 lets operators remove any hermit, including one that has no
                // owner.
                if (owner || serverPlayer.m_20310_(2)) {
                    // When m_7500_ is true, no item is handed back. Otherwise the item goes into
                    // the inventory, or is dropped through m_36176_ if m_36054_ cannot fit it.
                    if (!player.m_7500_()) {
                        ItemStack item = new ItemStack(ChristmasNpcRegistry.CHRISTMAS_HERMIT_ITEM.get());
                        if (!player.m_150109_().m_36054_(item)) {
                            player.m_36176_(item, false);
                        }
                    }
                    this.m_146870_();
                }
                // CONSUME is also returned to refused players, so a non-owner's sneak-click
                // neither picks the hermit up nor opens the quest screen.
                return InteractionResult.CONSUME;
            }
            // A non-sneaking main-hand click from any player opens the home tab, with this entity
            // passed to the service.
            AdventQuestService.openScreen(serverPlayer, this, AdventQuestService.TAB_HOME);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }

    public void setOwner(UUID owner) {
        // The spawn item's owner callback calls this before the mob is added to the level; a null
        // owner leaves pickup to operators only.
        this.ownerUUID = owner;
    }

    // -- Invulnerability ------------------------------------------------

    @Override
    public boolean m_6673_(DamageSource source) {
        // only sources that bypass invulnerability (e.g. /kill) can hurt him
        return !source.m_269533_(DamageTypeTags.f_268738_);
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_6063_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return true;
    }

    @Override
    public boolean m_6785_(double dist) {
        // Answers false for every distance passed in.
        return false;
    }

    // -- Persistence ----------------------------------------------------

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The key is written only when an owner exists, so a hermit without one saves no OwnerUUID
        // entry.
        if (this.ownerUUID != null) {
            tag.m_128362_("OwnerUUID", this.ownerUUID);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag lacking the key keeps whatever owner the field already held rather than clearing
        // it.
        if (tag.m_128403_("OwnerUUID")) this.ownerUUID = tag.m_128342_("OwnerUUID");
        // always reset the translatable name
        this.m_6593_(Component.m_237115_("entity.aylelrpgdecorations.christmas_hermit"));
    }

    // -- GeoEntity (GeckoLib) -------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Idle blends in over 5 ticks and keeps the loop playing on each pass.
        controllers.add(new AnimationController<>(this, "idle", 5, state -> state.setAndContinue(IDLE)));
        // The handler always answers STOP, so this controller shows nothing except while a
        // triggered LAUGH plays; 4 is its transition length in ticks.
        controllers.add(new AnimationController<>(this, LAUGH_CONTROLLER, 4, state -> PlayState.STOP)
                .triggerableAnim(LAUGH_CONTROLLER, LAUGH));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        // Returns the single cache built when the entity was constructed, so GeckoLib keeps
        // animation state per entity.
        return this.cache;
    }
}
