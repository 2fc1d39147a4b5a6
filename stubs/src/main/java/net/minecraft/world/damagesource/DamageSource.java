// Stand-in for Minecraft 1.20.1's DamageSource (not the real class): a damage type and the entity that caused it.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    @Nullable
    private final Entity entity;

    public DamageSource(DamageType type, @Nullable Entity entity) {
        this.type = type;
        this.entity = entity;
    }

    /** getEntity(): the entity credited with the damage. */
    @Nullable
    public Entity m_7639_() { return entity; }

    /** is(tag). */
    public boolean m_269533_(TagKey<DamageType> tag) { return tag.contains(type.id()); }

    public DamageType type() { return type; }
}
