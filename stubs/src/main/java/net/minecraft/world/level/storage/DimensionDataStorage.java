// Stand-in for Minecraft 1.20.1's DimensionDataStorage (not the real class): one SavedData per name, loaded from stored tags.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final Map<String, CompoundTag> stored;

    public DimensionDataStorage(Map<String, CompoundTag> stored) {
        this.stored = stored;
    }

    /** computeIfAbsent(load, create, name). */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) cache.computeIfAbsent(name, n -> stored.containsKey(n) ? load.apply(stored.get(n).copy()) : create.get());
    }

    /** Writes every dirty entry into the stored tags and returns them all. */
    public Map<String, CompoundTag> save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                stored.put(name, data.m_7176_(new CompoundTag()));
                data.setDirty(false);
            }
        });
        return stored;
    }
}
