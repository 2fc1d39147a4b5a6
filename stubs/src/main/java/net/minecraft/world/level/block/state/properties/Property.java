// Stand-in for Minecraft 1.20.1's block state Property (not the real class): a named property with its possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = List.copyOf(values);
    }

    public String getName() { return name; }

    /** The allowed values; the first is the one StateDefinition.any() picks. */
    public List<T> getPossibleValues() { return values; }

    @Override public String toString() { return name; }
}
