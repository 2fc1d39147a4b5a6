// Stand-in for Forge's EntityAttributeCreationEvent (not the real class): mods give their entity types attributes.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeCreationEvent extends Event {
    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        if (DefaultAttributes.getSupplier(type) != null) throw new IllegalStateException("Duplicate attributes for " + type.m_20675_());
        DefaultAttributes.put(type, supplier);
    }
}
