/*
 * Builds a per-mob lookup of armor rules, one rule per equipment slot. initialize fills
 * ARMOR_SLOT_REGISTRY. For each slot it uses createArmorList to build the five tiers, then
 * registerSlotRule to attach that list, a chance setting and an optional custom-armor setting to
 * each mob type in a group. Zombies, husks and drowned share the zombie settings, and skeletons
 * and strays share the skeleton settings. Rules hold config handles rather than numbers, so
 * chances and weights are read at use time. getCombinedItemChoices merges the fixed tiers with
 * custom armor parsed from config on each call.
 */
package net.jalrerel.megasarms.world.spawning;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.jalrerel.megasarms.config.ModConfig;
import net.jalrerel.megasarms.item.ModItems;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.ModConfigSpec;

public class MobArmorManager {

    /**
     * One candidate item whose weight is either a live config value or a fixed number. useConfig
     * records which constructor was used, so getWeight reads the matching source.
     */
    public static class WeightedArmorEntry {
        public final Item item;
        private final ModConfigSpec.DoubleValue configWeight;
        private final double rawWeight;
        private final boolean useConfig;

        public WeightedArmorEntry(Item item, ModConfigSpec.DoubleValue configWeight) {
            this.item = item;
            this.configWeight = configWeight;
            this.rawWeight = 0;
            this.useConfig = true;
        }

        /**
         * Fixed-weight form, used by getCombinedItemChoices for custom armor whose weight is
         * already parsed from config strings. configWeight stays null, so useConfig must be false
         * here.
         */
        public WeightedArmorEntry(Item item, double rawWeight) {
            this.item = item;
            this.configWeight = null;
            this.rawWeight = rawWeight;
            this.useConfig = false;
        }

        /**
         * A config-backed entry re-reads its value on every call, so a changed config weight is
         * seen by the next caller.
         */
        public double getWeight() {
            return useConfig ? configWeight.get() : rawWeight;
        }
    }

    /**
     * This class holds the data for a SINGLE equipment slot for a given mob type.
     */
    public static class SlotSpawningData {
        public final EquipmentSlot slot;
        public final ModConfigSpec.DoubleValue chanceConfig;
        public final boolean scalesWithDifficulty;
        public final List<WeightedArmorEntry> itemChoices;
        /**
         * May be null, in which case getCombinedItemChoices returns only the fixed tiers.
         */
        public final ModConfigSpec.ConfigValue<List<? extends String>> customArmorsConfig;

        public SlotSpawningData(
                EquipmentSlot slot,
                ModConfigSpec.DoubleValue chanceConfig,
                boolean scalesWithDifficulty,
                List<WeightedArmorEntry> itemChoices,
                ModConfigSpec.ConfigValue<List<? extends String>> customArmorsConfig) {
            this.slot = slot;
            this.chanceConfig = chanceConfig;
            this.scalesWithDifficulty = scalesWithDifficulty;
            this.itemChoices = itemChoices;
            this.customArmorsConfig = customArmorsConfig;
        }

        /**
         * Copies itemChoices into a new ArrayList before appending, because the base list comes
         * from Arrays.asList, which cannot grow, and the same instance is shared by every mob type
         * registered for this slot. Custom armor is parsed from its config strings on each call
         * and added with fixed weights. For example, five tiers plus two custom items give seven
         * entries.
         */
        public List<WeightedArmorEntry> getCombinedItemChoices() {
            List<WeightedArmorEntry> combined = new ArrayList<>(this.itemChoices);

            if (this.customArmorsConfig != null) {
                Map<Item, Double> customArmors = ModConfig.getCustomItemsWithWeights(this.customArmorsConfig.get());
                for (Map.Entry<Item, Double> entry : customArmors.entrySet()) {
                    combined.add(new WeightedArmorEntry(entry.getKey(), entry.getValue()));
                }
            }
            return combined;
        }
    }

    /**
     * Keyed by mob type, with four values per registered type after one initialize call, one per
     * slot in registration order. ArrayListMultimap keeps duplicate values, so running initialize
     * twice would double every rule.
     */
    public static final Multimap<EntityType<?>, SlotSpawningData> ARMOR_SLOT_REGISTRY = ArrayListMultimap.create();

    /**
     * Calls get() on the ModItems steel pieces, so it must run once those can be resolved, and
     * before the registry is read.
     */
    public static void initialize() {
        EntityType<?>[] zombieTypes = {EntityType.ZOMBIE, EntityType.HUSK, EntityType.DROWNED};
        EntityType<?>[] skeletonTypes = {EntityType.SKELETON, EntityType.STRAY};

        registerSlotRule(zombieTypes, EquipmentSlot.HEAD, ModConfig.ZOMBIE_HELMET_CHANCE, true,
                createArmorList(ModConfig.ZOMBIE_HELMET_WEIGHTS, ModItems.STEEL_HELMET.get(), Items.IRON_HELMET, Items.CHAINMAIL_HELMET, Items.GOLDEN_HELMET, Items.LEATHER_HELMET),
                ModConfig.ZOMBIE_HELMET_WEIGHTS.customArmors);
        registerSlotRule(zombieTypes, EquipmentSlot.CHEST, ModConfig.ZOMBIE_CHEST_CHANCE, true,
                createArmorList(ModConfig.ZOMBIE_CHEST_WEIGHTS, ModItems.STEEL_CHESTPLATE.get(), Items.IRON_CHESTPLATE, Items.CHAINMAIL_CHESTPLATE, Items.GOLDEN_CHESTPLATE, Items.LEATHER_CHESTPLATE),
                ModConfig.ZOMBIE_CHEST_WEIGHTS.customArmors);
        registerSlotRule(zombieTypes, EquipmentSlot.LEGS, ModConfig.ZOMBIE_LEGS_CHANCE, true,
                createArmorList(ModConfig.ZOMBIE_LEGS_WEIGHTS, ModItems.STEEL_LEGGINGS.get(), Items.IRON_LEGGINGS, Items.CHAINMAIL_LEGGINGS, Items.GOLDEN_LEGGINGS, Items.LEATHER_LEGGINGS),
                ModConfig.ZOMBIE_LEGS_WEIGHTS.customArmors);
        registerSlotRule(zombieTypes, EquipmentSlot.FEET, ModConfig.ZOMBIE_FEET_CHANCE, true,
                createArmorList(ModConfig.ZOMBIE_FEET_WEIGHTS, ModItems.STEEL_BOOTS.get(), Items.IRON_BOOTS, Items.CHAINMAIL_BOOTS, Items.GOLDEN_BOOTS, Items.LEATHER_BOOTS),
                ModConfig.ZOMBIE_FEET_WEIGHTS.customArmors);

        registerSlotRule(skeletonTypes, EquipmentSlot.HEAD, ModConfig.SKELETON_HELMET_CHANCE, true,
                createArmorList(ModConfig.SKELETON_HELMET_WEIGHTS, ModItems.STEEL_HELMET.get(), Items.IRON_HELMET, Items.CHAINMAIL_HELMET, Items.GOLDEN_HELMET, Items.LEATHER_HELMET),
                ModConfig.SKELETON_HELMET_WEIGHTS.customArmors);
        registerSlotRule(skeletonTypes, EquipmentSlot.CHEST, ModConfig.SKELETON_CHEST_CHANCE, true,
                createArmorList(ModConfig.SKELETON_CHEST_WEIGHTS, ModItems.STEEL_CHESTPLATE.get(), Items.IRON_CHESTPLATE, Items.CHAINMAIL_CHESTPLATE, Items.GOLDEN_CHESTPLATE, Items.LEATHER_CHESTPLATE),
                ModConfig.SKELETON_CHEST_WEIGHTS.customArmors);
        registerSlotRule(skeletonTypes, EquipmentSlot.LEGS, ModConfig.SKELETON_LEGS_CHANCE, true,
                createArmorList(ModConfig.SKELETON_LEGS_WEIGHTS, ModItems.STEEL_LEGGINGS.get(), Items.IRON_LEGGINGS, Items.CHAINMAIL_LEGGINGS, Items.GOLDEN_LEGGINGS, Items.LEATHER_LEGGINGS),
                ModConfig.SKELETON_LEGS_WEIGHTS.customArmors);
        registerSlotRule(skeletonTypes, EquipmentSlot.FEET, ModConfig.SKELETON_FEET_CHANCE, true,
                createArmorList(ModConfig.SKELETON_FEET_WEIGHTS, ModItems.STEEL_BOOTS.get(), Items.IRON_BOOTS, Items.CHAINMAIL_BOOTS, Items.GOLDEN_BOOTS, Items.LEATHER_BOOTS),
                ModConfig.SKELETON_FEET_WEIGHTS.customArmors);
    }

    /**
     * Returns the fixed tiers in the order steel, iron, chainmail, gold, leather, each paired with
     * the matching field of weights.
     */
    private static List<WeightedArmorEntry> createArmorList(ModConfig.ArmorWeights weights, Item steel, Item iron, Item chain, Item gold, Item leather) {
        return Arrays.asList(
                new WeightedArmorEntry(steel, weights.steel),
                new WeightedArmorEntry(iron, weights.iron),
                new WeightedArmorEntry(chain, weights.chain),
                new WeightedArmorEntry(gold, weights.gold),
                new WeightedArmorEntry(leather, weights.leather)
        );
    }

    /**
     * Adds one SlotSpawningData per mob type. All of them share the same chance handle, item list
     * and custom-armor handle, so every mob in the group sees the same settings.
     */
    private static void registerSlotRule(
            EntityType<?>[] mobTypes,
            EquipmentSlot slot,
            ModConfigSpec.DoubleValue chanceConfig,
            boolean scalesWithDifficulty,
            List<WeightedArmorEntry> itemChoices,
            ModConfigSpec.ConfigValue<List<? extends String>> customArmorsConfig) {
        for (EntityType<?> mobType : mobTypes) {
            ARMOR_SLOT_REGISTRY.put(mobType, new SlotSpawningData(slot, chanceConfig, scalesWithDifficulty, itemChoices, customArmorsConfig));
        }
    }
}
