// Stand-in for Minecraft 1.21.1: vanilla EntityType<?> tags used by the mod (members are bound in the registry, see TagKey).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public final class EntityTypeTags {
    public static final TagKey<EntityType<?>> CAN_BREATHE_UNDER_WATER = bind("can_breathe_under_water");
    public static final TagKey<EntityType<?>> SENSITIVE_TO_IMPALING = bind("sensitive_to_impaling");
    public static final TagKey<EntityType<?>> SENSITIVE_TO_SMITE = bind("sensitive_to_smite");

    private EntityTypeTags() {
    }

    private static TagKey<EntityType<?>> bind(String name) {
        return TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name));
    }
}
