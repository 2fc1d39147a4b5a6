// Stand-in for Minecraft 1.20.1's ParticleOptions (not the real interface): a particle kind.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public interface ParticleOptions {
    ResourceLocation id();
}
