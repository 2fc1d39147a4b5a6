// Stand-in for Minecraft 1.20.1's Mob (not the real class): goals, persistence, interaction and the server AI step.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDestroyBlockEvent;

public abstract class Mob extends LivingEntity {
    /** goalSelector. */
    protected final GoalSelector f_21345_ = new GoalSelector();

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    /** createMobAttributes(). */
    public static AttributeSupplier.Builder m_21552_() {
        return new AttributeSupplier.Builder().add(Attributes.f_22276_).add(Attributes.f_22279_);
    }

    /** registerGoals(). */
    protected void m_8099_() {}

    /** customServerAiStep(): each server tick. */
    protected void m_8024_() {}

    /** mobInteract(player, hand). */
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    @Override public InteractionResult interact(Player player, InteractionHand hand) { return m_6071_(player, hand); }

    /** setPersistenceRequired(): despawning is not modelled, so every mob stays. */
    public void m_21530_() {}

    /** removeWhenFarAway(distance). */
    public boolean m_6785_(double distance) { return true; }

    @Override public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_) m_8024_();
    }

    /** This mob breaks the block at pos, as a griefing mob does: LivingDestroyBlockEvent first, nothing when it is cancelled. */
    public boolean destroyBlockAt(BlockPos pos) {
        BlockState state = m_9236_().m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new LivingDestroyBlockEvent(this, pos, state))) return false;
        return m_9236_().m_46953_(pos, true, this);
    }
}
