// Stand-in for Minecraft 1.20.1's DamageTypeTags (not the real class): the damage tag the mod reads.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    private DamageTypeTags() {}

    /** minecraft:bypasses_invulnerability: the generic kill damage type. */
    public static final TagKey<DamageType> f_268738_ = TagKey.create(Registries.DAMAGE_TYPE,
            new ResourceLocation("bypasses_invulnerability"), Set.of(new ResourceLocation("generic_kill")));
}
