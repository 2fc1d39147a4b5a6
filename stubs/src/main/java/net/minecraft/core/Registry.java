// Stand-in for Minecraft 1.20.1's Registry (not the real class): ids mapped to values.
package net.minecraft.core;

import java.util.Set;
import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    /** get(id): the default entry when absent (air for blocks and items), or null without a default. */
    T m_7745_(@Nullable ResourceLocation id);

    /** getKey(value), null when not registered. */
    @Nullable
    ResourceLocation m_7981_(T value);

    ResourceKey<? extends Registry<T>> key();

    <V extends T> V register(ResourceLocation id, V value);

    boolean containsKey(ResourceLocation id);

    Set<ResourceLocation> keySet();

    int getId(T value);

    @Nullable
    T byId(int id);
}
