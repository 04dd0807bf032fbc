// Stand-in for Minecraft 1.21.1: the default attribute set of an entity type (attribute -> base value).
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.Holder;

public class AttributeSupplier {
    private final Map<Attribute, Holder<Attribute>> holders;
    private final Map<Attribute, Double> baseValues;

    AttributeSupplier(Map<Attribute, Holder<Attribute>> holders, Map<Attribute, Double> baseValues) {
        this.holders = Map.copyOf(holders);
        this.baseValues = Map.copyOf(baseValues);
    }

    public static Builder builder() { return new Builder(); }

    public boolean hasAttribute(Holder<Attribute> attribute) { return holders.containsKey(attribute.value()); }

    public double getBaseValue(Holder<Attribute> attribute) {
        Double v = baseValues.get(attribute.value());
        if (v == null) throw new IllegalArgumentException("Can't find attribute " + attribute.value().getDescriptionId());
        return v;
    }

    /** A fresh instance at this supplier's base value, or null when the type has no such attribute. */
    @Nullable
    public AttributeInstance createInstance(java.util.function.Consumer<AttributeInstance> onDirty, Holder<Attribute> attribute) {
        Holder<Attribute> holder = holders.get(attribute.value());
        if (holder == null) return null;
        AttributeInstance instance = new AttributeInstance(holder, onDirty);
        instance.setBaseValue(baseValues.get(attribute.value()));
        return instance;
    }

    public static class Builder {
        private final Map<Attribute, Holder<Attribute>> holders = new LinkedHashMap<>();
        private final Map<Attribute, Double> baseValues = new LinkedHashMap<>();

        public Builder() {}

        /** NeoForge: a builder starting from an existing supplier. */
        public Builder(AttributeSupplier copy) {
            holders.putAll(copy.holders);
            baseValues.putAll(copy.baseValues);
        }

        public Builder add(Holder<Attribute> attribute) { return add(attribute, attribute.value().getDefaultValue()); }

        public Builder add(Holder<Attribute> attribute, double value) {
            holders.put(attribute.value(), attribute);
            baseValues.put(attribute.value(), value);
            return this;
        }

        public boolean hasAttribute(Holder<Attribute> attribute) { return holders.containsKey(attribute.value()); }

        public AttributeSupplier build() { return new AttributeSupplier(holders, baseValues); }
    }
}
