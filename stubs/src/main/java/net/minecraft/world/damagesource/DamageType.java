// Stand-in for Minecraft 1.20.1's DamageType (not the real record): a kind of damage, by id.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceLocation;

public record DamageType(ResourceLocation id) {
    public static final DamageType GENERIC = new DamageType(new ResourceLocation("generic"));
    public static final DamageType PLAYER_ATTACK = new DamageType(new ResourceLocation("player"));
    public static final DamageType GENERIC_KILL = new DamageType(new ResourceLocation("generic_kill"));
}
