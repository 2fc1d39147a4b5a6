// Stand-in for Minecraft 1.20.1's TagKey (not the real record): a named set of registry ids.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Unlike the real record, equality is by identity and the key carries its own fixed member set.
 */
public final class TagKey<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;
    private final Set<ResourceLocation> members;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location, Set<ResourceLocation> members) {
        this.registry = registry;
        this.location = location;
        this.members = Set.copyOf(members);
    }

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location, Set<ResourceLocation> members) {
        return new TagKey<>(registry, location, members);
    }

    public boolean contains(ResourceLocation id) { return members.contains(id); }

    public ResourceLocation location() { return location; }

    public ResourceKey<? extends Registry<T>> registry() { return registry; }
}
