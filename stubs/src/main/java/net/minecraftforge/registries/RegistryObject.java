// Stand-in for Forge's RegistryObject (not the real class): a registry entry that exists once its registry event has run.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final ResourceKey<T> key;
    @Nullable
    private T value;

    @SuppressWarnings("unchecked")
    RegistryObject(ResourceLocation id, ResourceKey<? extends Registry<? super T>> registryKey) {
        this.id = id;
        this.key = (ResourceKey<T>) ResourceKey.m_135785_((ResourceKey<Registry<Object>>) (ResourceKey<?>) registryKey, id);
    }

    /** The value; throws until the registry event has filled it. */
    @Override public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }

    void fill(T value) { this.value = value; }

    public boolean isPresent() { return value != null; }

    public ResourceLocation getId() { return id; }

    public ResourceKey<T> getKey() { return key; }
}
