// Stand-in for Minecraft 1.20.1's LivingEntity (not the real class): hands, health from the type's attributes, damage and death.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    private ItemStack mainHand = ItemStack.f_41583_;
    private ItemStack offHand = ItemStack.f_41583_;
    private float health;
    private float yBodyRot;
    private boolean dead;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier s = DefaultAttributes.getSupplier(type);
        attributes = s != null ? s : new AttributeSupplier.Builder().add(Attributes.f_22276_).add(Attributes.f_22279_).m_22265_();
        health = getMaxHealth();
    }

    public double getAttributeValue(Attribute attribute) { return attributes.getValue(attribute); }

    public float getMaxHealth() { return (float) attributes.getValue(Attributes.f_22276_); }

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }

    public boolean isDeadOrDying() { return health <= 0; }

    @Override public boolean m_6084_() { return super.m_6084_() && !isDeadOrDying(); }

    /** getItemInHand(hand). */
    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }

    /** getMainHandItem(). */
    public ItemStack m_21205_() { return mainHand; }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }

    /** setYBodyRot(yaw). */
    public void m_5618_(float yaw) { yBodyRot = yaw; }

    public float getYBodyRot() { return yBodyRot; }

    /** Takes damage unless invulnerable to the source; at zero health the entity dies. */
    public boolean hurt(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || dead || m_6673_(source)) return false;
        // The raw amount is taken off; the real method applies armor, absorption and the hurt
        // cooldown and posts Forge's attack and hurt events.
        health = Math.max(0, health - amount);
        if (health <= 0) die(source);
        return true;
    }

    /** Posts LivingDeathEvent; unless it is cancelled the entity is removed. */
    public void die(DamageSource source) {
        if (dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        // Removed at once without loot; the real entity drops loot and stays for its death
        // animation.
        m_146870_();
    }
}
