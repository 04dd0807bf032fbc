/*
 * Fills EQUIPMENT_REGISTRY with one MobEquipmentData per supported mob type, each tied to its own
 * weapon config. register gives a mob no unique entries, so its weapon comes from custom and
 * material weights only. registerHybrid also passes unique entries, which the zombie uses for the
 * wooden cudgel. initialize must run once before the list is read, since a second call appends
 * duplicates.
 */
package net.jalrerel.megasarms.world.spawning;

import java.util.ArrayList;
import java.util.List;

import net.jalrerel.megasarms.config.ModConfig;
import net.jalrerel.megasarms.item.ModItems;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public class MobEquipmentManager {

    public static final List<MobEquipmentData> EQUIPMENT_REGISTRY = new ArrayList<>();

    /**
     * Zombie, drowned and husk are registered with the override flag false, while every other mob
     * passes true. All of them pass true for wielding.
     */
    public static void initialize() {
        // --- Weapon Users ---
        register(EntityType.VINDICATOR, ModConfig.VINDICATOR_CONFIG, true, true);
        register(EntityType.PIGLIN, ModConfig.PIGLIN_CONFIG, true, true);
        register(EntityType.ZOMBIFIED_PIGLIN, ModConfig.ZOMBIFIED_PIGLIN_CONFIG, true, true);
        register(EntityType.PIGLIN_BRUTE, ModConfig.PIGLIN_BRUTE_CONFIG, true, true);

        // Hybrid Entry for Zombie (material weapons + wooden cudgel)
        registerHybrid(
                EntityType.ZOMBIE,
                ModConfig.ZOMBIE_CONFIG,
                false,
                true,
                new MobEquipmentData.WeightedEquipmentEntry(ModItems.WOODEN_CUDGEL.get(), ModConfig.ZOMBIE_CUDGEL_SPAWN_WEIGHT)
        );

        // Entries for Drowned and Husk (material weapons only)
        register(EntityType.DROWNED, ModConfig.DROWNED_CONFIG, false, true);
        register(EntityType.HUSK, ModConfig.HUSK_CONFIG, false, true);

        // Entries for skeleton variants (material weapons only)
        register(EntityType.SKELETON, ModConfig.SKELETON_CONFIG, true, true);
        register(EntityType.STRAY, ModConfig.STRAY_CONFIG, true, true);
        register(EntityType.WITHER_SKELETON, ModConfig.WITHER_SKELETON_CONFIG, true, true);
    }

    private static void register(EntityType<?> mob, ModConfig.MobWeaponConfig config, boolean override, boolean wield) {
        // Each mob gets its own new, mutable, empty list, so no two entries share a unique list.
        EQUIPMENT_REGISTRY.add(new MobEquipmentData(mob, config, override, wield, new ArrayList<>()));
    }

    private static void registerHybrid(EntityType<?> mob, ModConfig.MobWeaponConfig config, boolean override, boolean wield, MobEquipmentData.WeightedEquipmentEntry... unique) {
        // List.of copies the varargs into an unmodifiable list and rejects null entries.
        EQUIPMENT_REGISTRY.add(new MobEquipmentData(mob, config, override, wield, List.of(unique)));
    }
}
