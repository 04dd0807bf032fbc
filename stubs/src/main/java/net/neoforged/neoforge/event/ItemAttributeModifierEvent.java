// Stand-in for NeoForge 21.1: posted by ItemStack.getAttributeModifiers() so handlers can edit a stack's modifiers.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.neoforged.bus.api.Event;

public class ItemAttributeModifierEvent extends Event {
    private final ItemStack stack;
    private final ItemAttributeModifiers defaultModifiers;
    private final List<ItemAttributeModifiers.Entry> entries;

    public ItemAttributeModifierEvent(ItemStack stack, ItemAttributeModifiers defaultModifiers) {
        this.stack = stack;
        this.defaultModifiers = defaultModifiers;
        this.entries = new ArrayList<>(defaultModifiers.modifiers());
    }

    public ItemStack getItemStack() { return stack; }

    public ItemAttributeModifiers getDefaultModifiers() { return defaultModifiers; }

    public List<ItemAttributeModifiers.Entry> getModifiers() { return Collections.unmodifiableList(entries); }

    private static boolean sameAttribute(Holder<Attribute> a, Holder<Attribute> b) { return a.value() == b.value(); }

    /** Adds the modifier unless one with the same id is already on that attribute. */
    public boolean addModifier(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
        for (ItemAttributeModifiers.Entry e : entries) {
            if (sameAttribute(e.attribute(), attribute) && e.modifier().id().equals(modifier.id())) return false;
        }
        entries.add(new ItemAttributeModifiers.Entry(attribute, modifier, slot));
        return true;
    }

    /** Replaces a modifier with the same id on that attribute (or adds it). */
    public void replaceModifier(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
        removeModifier(attribute, modifier.id());
        entries.add(new ItemAttributeModifiers.Entry(attribute, modifier, slot));
    }

    public boolean removeModifier(Holder<Attribute> attribute, ResourceLocation id) {
        return entries.removeIf(e -> sameAttribute(e.attribute(), attribute) && e.modifier().id().equals(id));
    }

    public boolean removeIf(Predicate<ItemAttributeModifiers.Entry> condition) { return entries.removeIf(condition); }

    public void removeAllModifiersFor(Holder<Attribute> attribute) { entries.removeIf(e -> sameAttribute(e.attribute(), attribute)); }

    public void clearModifiers() { entries.clear(); }

    /** The edited modifiers (keeps the default's tooltip flag). */
    public ItemAttributeModifiers build() {
        return new ItemAttributeModifiers(List.copyOf(entries), defaultModifiers.showInTooltip());
    }
}
