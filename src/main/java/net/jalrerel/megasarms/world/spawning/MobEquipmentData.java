/*
 * Holds the weapon rules for one mob type and picks a weapon for it. getWeaponToSpawn first rolls
 * once across three bands: unique entries, custom weapons from config, and the combined weight of
 * all materials. Landing in the material band triggers two more rolls, one for material and one
 * for weapon type, and that pair is looked up through ModItems.getWeapon. All weights are read
 * from config handles when the method runs.
 */
package net.jalrerel.megasarms.world.spawning;

import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.annotation.Nullable;

import net.jalrerel.megasarms.config.ModConfig;
import net.jalrerel.megasarms.item.ModItems;
import net.jalrerel.megasarms.item.ModWeapons;
import net.jalrerel.megasarms.item.WeaponMaterial;
import net.jalrerel.megasarms.item.WeaponType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.registries.DeferredHolder;

// Weapon spawning rules for a single mob type.
public class MobEquipmentData {
    public final EntityType<?> mobType;
    public final ModConfig.MobWeaponConfig config;
    public final boolean canOverride;
    public final boolean shouldEnforceWielding;
    public final List<WeightedEquipmentEntry> uniqueEntries;

    public MobEquipmentData(EntityType<?> mobType, ModConfig.MobWeaponConfig config, boolean canOverride, boolean shouldEnforceWielding, List<WeightedEquipmentEntry> uniqueEntries) {
        this.mobType = mobType;
        this.config = config;
        this.canOverride = canOverride;
        this.shouldEnforceWielding = shouldEnforceWielding;
        this.uniqueEntries = uniqueEntries;
    }

    /**
     * Returns null when the first-round weights sum to zero or less, or when the weapon-type
     * weights sum to zero or less. It also returns null when no item results for the chosen
     * material and type.
     */
    @Nullable
    public Item getWeaponToSpawn() {
        Random random = new Random();

        Map<Item, Double> customWeapons = ModConfig.getCustomItemsWithWeights(this.config.customWeapons.get());

        double totalUniqueWeight = 0;
        for(WeightedEquipmentEntry entry : this.uniqueEntries) totalUniqueWeight += entry.getWeight();
        double totalCustomWeight = 0;
        for (Double weight : customWeapons.values()) totalCustomWeight += weight;
        double totalMaterialWeight = 0;
        for (ModConfigSpec.DoubleValue val : this.config.materials.values()) totalMaterialWeight += val.get();

        double totalInitialWeight = totalUniqueWeight + totalCustomWeight + totalMaterialWeight;
        if (totalInitialWeight <= 0) return null;

        // Example: a cudgel weight of 2, no custom weapons and material weights summing to 8 give
        // a total of 10. A roll up to 2 returns the cudgel, and anything above falls through to
        // the material path, so the cudgel gets about a 20% share.
        double randomValue = random.nextDouble() * totalInitialWeight;

        // Subtracting each weight until the value reaches zero or below picks an entry with odds
        // in proportion to its weight. Unique entries are tried before custom ones, and both
        // before materials.
        for (WeightedEquipmentEntry entry : this.uniqueEntries) {
            randomValue -= entry.getWeight();
            if (randomValue <= 0) return entry.item;
        }

        for (Map.Entry<Item, Double> entry : customWeapons.entrySet()) {
            randomValue -= entry.getValue();
            if (randomValue <= 0) return entry.getKey();
        }

        // --- Weighted Choice for MATERIAL ---
        double materialRoll = random.nextDouble() * totalMaterialWeight;
        WeaponMaterial chosenMaterial = null;
        for (Map.Entry<WeaponMaterial, ModConfigSpec.DoubleValue> entry : this.config.materials.entrySet()) {
            materialRoll -= entry.getValue().get();
            if (materialRoll <= 0) {
                chosenMaterial = entry.getKey();
                break;
            }
        }

        // --- Weighted Choice for WEAPON TYPE ---
        double totalTypeWeight = 0;
        for (ModConfigSpec.DoubleValue val : this.config.weapons.values()) totalTypeWeight += val.get();
        if (totalTypeWeight <= 0) return null; // Can't determine a weapon type

        // Same subtraction scheme over the weapon-type weights. For example, with weights 3 and 1
        // in iteration order and a roll of 2.5, 2.5 - 3 = -0.5, so the first type is chosen.
        double typeRoll = random.nextDouble() * totalTypeWeight;
        WeaponType chosenType = null;
        for (Map.Entry<WeaponType, ModConfigSpec.DoubleValue> entry : this.config.weapons.entrySet()) {
            typeRoll -= entry.getValue().get();
            if (typeRoll <= 0) {
                chosenType = entry.getKey();
                break;
            }
        }

        // --- Item Lookup ---
        if (chosenMaterial != null && chosenType != null) {
            DeferredHolder<Item, ModWeapons> regObj = ModItems.getWeapon(chosenMaterial, chosenType);
            if (regObj != null) {
                return regObj.get();
            }
        }

        return null; // Failsafe if combination is not found
    }


    /**
     * Unlike the armor entry, this weight is always read from its config handle.
     */
    public static class WeightedEquipmentEntry {
        public final Item item;
        private final ModConfigSpec.DoubleValue configWeight;

        public WeightedEquipmentEntry(Item item, ModConfigSpec.DoubleValue configWeight) {
            this.item = item;
            this.configWeight = configWeight;
        }

        public double getWeight() {
            return this.configWeight.get();
        }
    }
}
