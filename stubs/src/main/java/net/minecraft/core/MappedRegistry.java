// Stand-in for Minecraft 1.20.1's MappedRegistry (not the real class): an ordered id -> value registry, also Forge's view of it.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * Minecraft's MappedRegistry does not implement IForgeRegistry, and only its
 * DefaultedMappedRegistry subclass falls back to a default id, as m_7745_ does here.
 */
public class MappedRegistry<T> implements Registry<T>, IForgeRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    @Nullable
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final List<T> byIndex = new ArrayList<>();
    private final BiConsumer<ResourceLocation, T> onRegister;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, @Nullable String defaultId, BiConsumer<ResourceLocation, T> onRegister) {
        this.key = key;
        this.defaultId = defaultId == null ? null : new ResourceLocation(defaultId);
        this.onRegister = onRegister;
    }

    @Override public <V extends T> V register(ResourceLocation id, V value) {
        // Minecraft also throws once a registry is frozen after loading; this stub never freezes,
        // so late registration succeeds.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.m_135782_());
        byId.put(id, value);
        byValue.put(value, id);
        byIndex.add(value);
        onRegister.accept(id, value);
        return value;
    }

    @Override public T m_7745_(@Nullable ResourceLocation id) { net.minecraft.server.Bootstrap.bootStrap();
        T v = id == null ? null : byId.get(id);
        return v != null || defaultId == null ? v : byId.get(defaultId);
    }

    @Override @Nullable public ResourceLocation m_7981_(T value) { net.minecraft.server.Bootstrap.bootStrap(); return byValue.get(value); }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override public ResourceKey<? extends Registry<T>> getRegistryKey() { return key; }

    @Override public boolean containsKey(ResourceLocation id) { net.minecraft.server.Bootstrap.bootStrap(); return byId.containsKey(id); }

    @Override public Set<ResourceLocation> keySet() { net.minecraft.server.Bootstrap.bootStrap(); return byId.keySet(); }

    @Override public int getId(T value) { net.minecraft.server.Bootstrap.bootStrap(); return byIndex.indexOf(value); }

    @Override @Nullable public T byId(int id) { net.minecraft.server.Bootstrap.bootStrap(); return id >= 0 && id < byIndex.size() ? byIndex.get(id) : null; }

    @Override @Nullable public ResourceLocation getKey(T value) { return m_7981_(value); }

    @Override @Nullable public T getValue(ResourceLocation id) { net.minecraft.server.Bootstrap.bootStrap(); return byId.get(id); }

    @Override public Iterator<T> iterator() { net.minecraft.server.Bootstrap.bootStrap(); return List.copyOf(byIndex).iterator(); }
}
