// Stand-in for Minecraft 1.20.1's ParticleTypes (not the real class): the particle the mod spawns.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    private ParticleTypes() {}

    /** minecraft:snowflake. */
    public static final ParticleOptions f_175821_ = () -> new ResourceLocation("snowflake");
}
