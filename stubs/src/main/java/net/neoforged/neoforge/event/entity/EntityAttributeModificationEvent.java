// Stand-in for NeoForge 21.1: mod-bus event adding attributes to existing entity types' defaults.
package net.neoforged.neoforge.event.entity;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** The loader posts `new EntityAttributeModificationEvent()` on each mod bus; add() changes DefaultAttributes at once. */
public class EntityAttributeModificationEvent extends Event implements IModBusEvent {
    public EntityAttributeModificationEvent() {}

    public void add(EntityType<? extends LivingEntity> entityType, Holder<Attribute> attribute, double value) {
        DefaultAttributes.modify(entityType, builder -> builder.add(attribute, value));
    }

    public void add(EntityType<? extends LivingEntity> entityType, Holder<Attribute> attribute) {
        add(entityType, attribute, attribute.value().getDefaultValue());
    }

    public boolean has(EntityType<? extends LivingEntity> entityType, Holder<Attribute> attribute) {
        return DefaultAttributes.getSupplier(entityType).hasAttribute(attribute);
    }
}
