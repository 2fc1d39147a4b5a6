// Stand-in for Minecraft 1.20.1's AttributeSupplier (not the real class): an entity type's attribute values.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> values;

    private AttributeSupplier(Map<Attribute, Double> values) {
        this.values = Map.copyOf(values);
    }

    public double getValue(Attribute attribute) {
        Double v = values.get(attribute);
        if (v == null) throw new IllegalArgumentException("Can't find attribute " + attribute.getDescriptionId());
        return v;
    }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        public Builder add(Attribute attribute) { return m_22268_(attribute, attribute.getDefaultValue()); }

        /** add(attribute, value). */
        public Builder m_22268_(Attribute attribute, double value) {
            // The builder stays open after build here, unlike Minecraft, which throws when adding
            // to a built builder.
            values.put(attribute, value);
            return this;
        }

        /** build(). */
        public AttributeSupplier m_22265_() { return new AttributeSupplier(values); }
    }
}
