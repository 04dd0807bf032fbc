package net.jalrerel.megasarms.world.spawning;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;

// Represents a single item choice for a mob to spawn with, along with its weight.
public record WeightedEquipmentEntry(DeferredHolder<Item, ? extends Item> weapon, double weight) {
}
