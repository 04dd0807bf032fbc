package net.jalrerel.megasarms.world.spawning;

import net.minecraft.world.item.Item;

// This record holds the simple, "read-only" data needed to make an armor spawning decision.
public record MobArmorData(
        // Spawning settings
        double chance,
        boolean scalesWithDifficulty,

        // The four specific armor pieces this rule can give.
        Item helmet,
        Item chestplate,
        Item leggings,
        Item boots
) {}
