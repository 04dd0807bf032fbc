/*
 * Builds four NeoForge config specs: general, spawns, weapons and forge. Each static block pushes
 * named sections onto its own ModConfigSpec.Builder, defines values, pops the sections and then
 * calls build(). The public static value handles that result are what the rest of the mod reads.
 * Spawn settings use two helpers: buildArmorWeights defines one armor slot's material weights, and
 * MobWeaponConfig collects default weights through chained addMat and addWeap calls before its
 * build() defines one entry per enum constant. getCustomItemsWithWeights turns the "id,weight"
 * strings from the list options into a map from registered items to weights.
 */
package net.jalrerel.megasarms.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jalrerel.megasarms.item.WeaponMaterial;
import net.jalrerel.megasarms.item.WeaponType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * All members are static and filled in by static initializers, which run in source order. Each
 * builder field must therefore stay above the static block that uses it; referring to it by simple
 * name before its declaration would be an illegal forward reference.
 */
public class ModConfig {
    /**
     * Its initializer runs before the first static block below, so the block can define entries on
     * it straight away.
     */
    public static final ModConfigSpec.Builder GENERAL_BUILDER = new ModConfigSpec.Builder();
    /**
     * Assigned at the end of the first static block, after every general entry has been defined on
     * GENERAL_BUILDER.
     */
    public static final ModConfigSpec GENERAL_SPEC;

    public static final ModConfigSpec.BooleanValue ENABLE_BLEEDING;
    public static final ModConfigSpec.BooleanValue ENABLE_BLEED_PARTICLES;
    /**
     * Stored as a percentage per armor point, not as a fraction: the default 4.5 means 4.5%. The
     * range is bounded to 0 to 100.
     */
    public static final ModConfigSpec.DoubleValue BLEED_ARMOR_REDUCTION;
    /**
     * The validator lambda accepts any String. Entries are not checked here to be real entity ids,
     * so a mistyped id is kept as written.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> BLEED_WHITELIST;
    public static final ModConfigSpec.ConfigValue<List<? extends String>> BLEED_BLACKLIST;

    /**
     * These switches and the bleed entries above are all defined without any push, so they sit at
     * the top level of the general config.
     */
    public static final ModConfigSpec.BooleanValue ENABLE_ARMOR_PENETRATION;
    public static final ModConfigSpec.BooleanValue ENABLE_REACH;
    public static final ModConfigSpec.BooleanValue ENABLE_WIELDING_PENALTY;
    public static final ModConfigSpec.BooleanValue ENABLE_BLOCK;
    public static final ModConfigSpec.BooleanValue ENABLE_PARRY;
    public static final ModConfigSpec.BooleanValue ENABLE_HAMMER_REQUIREMENT;
    public static final ModConfigSpec.BooleanValue ENABLE_POLEARM_PENALTY;

    static {
        ENABLE_BLEEDING = GENERAL_BUILDER
                .comment("If false, weapons will not inflict the bleed effect.")
                .define("enableBleeding", true);

        ENABLE_BLEED_PARTICLES = GENERAL_BUILDER
                .comment("If false, the bleed effect will not make custom particles instead defaulting to vanilla effect particles.")
                .define("enableBleedParticles", true);

        BLEED_ARMOR_REDUCTION = GENERAL_BUILDER
                .comment("How much bleed chance is reduced per armor point (In percent) eg. 4.5 = 4.5% reduction per armor point.")
                .defineInRange("bleedArmorReduction", 4.5, 0.0, 100.0);

        BLEED_WHITELIST = GENERAL_BUILDER
                .comment("Add mobs to the whitelist to make them bleed bypassing all other restrictions, example on how to add mobs to the whitelist. 'minecraft:bat', 'minecraft:rabbit'")
                .defineList("bleedWhitelist", Collections.emptyList(), o -> o instanceof String);

        BLEED_BLACKLIST = GENERAL_BUILDER
                .comment("Add mobs to the blacklist to make them never bleed bypassing all other restrictions, example on how to add mobs to the whitelist: 'minecraft:bat', 'minecraft:rabbit'")
                .defineList("bleedBlacklist", Collections.emptyList(), o -> o instanceof String);

        ENABLE_ARMOR_PENETRATION = GENERAL_BUILDER
                .comment("If false, weapons will not have armor penetration.")
                .define("enableArmorPenetration", true);

        ENABLE_REACH = GENERAL_BUILDER
                .comment("If false, weapons will use standard vanilla reach.")
                .define("enableReach", true);

        ENABLE_WIELDING_PENALTY = GENERAL_BUILDER
                .comment("If false, two-handed weapons can be used with an item in the offhand without speed/damage penalties.")
                .define("enableWieldingPenalty", true);

        ENABLE_BLOCK = GENERAL_BUILDER
                .comment("If false, weapons cannot be used to block or parry attacks.")
                .define("enableBlock", true);

        ENABLE_PARRY = GENERAL_BUILDER
                .comment("If false, weapons can block but cannot parry.")
                .define("enableParry", true);

        ENABLE_POLEARM_PENALTY = GENERAL_BUILDER
                .comment("If false, polearm weapons will not have the 20% reduced damage penalty when attacking at close range.")
                .define("enablePolearmPenalty", true);

        ENABLE_HAMMER_REQUIREMENT = GENERAL_BUILDER
                .comment("If false, no hammers are required for forging.")
                .define("enableHammerRequirement", true);

        // Built only after every general define above, so the spec covers all of them.
        GENERAL_SPEC = GENERAL_BUILDER.build();
    }

    public static final ModConfigSpec.Builder SPAWNS_BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec SPAWNS_SPEC;

    /**
     * The chance and weight fields that follow are defined inside pushed sections. A key such as
     * "chance" can therefore repeat for each slot and each mob without clashing.
     */
    public static final ModConfigSpec.BooleanValue ENABLE_CUSTOM_ARMOR_SPAWN;
    
    public static final ModConfigSpec.DoubleValue ZOMBIE_HELMET_CHANCE;
    public static final ModConfigSpec.DoubleValue ZOMBIE_CHEST_CHANCE;
    public static final ModConfigSpec.DoubleValue ZOMBIE_LEGS_CHANCE;
    public static final ModConfigSpec.DoubleValue ZOMBIE_FEET_CHANCE;
    /**
     * Each ArmorWeights holds one slot's material weights plus its custom armor list, all created
     * by buildArmorWeights inside that slot's section.
     */
    public static final ArmorWeights ZOMBIE_HELMET_WEIGHTS;
    public static final ArmorWeights ZOMBIE_CHEST_WEIGHTS;
    public static final ArmorWeights ZOMBIE_LEGS_WEIGHTS;
    public static final ArmorWeights ZOMBIE_FEET_WEIGHTS;

    public static final ModConfigSpec.DoubleValue SKELETON_HELMET_CHANCE;
    public static final ModConfigSpec.DoubleValue SKELETON_CHEST_CHANCE;
    public static final ModConfigSpec.DoubleValue SKELETON_LEGS_CHANCE;
    public static final ModConfigSpec.DoubleValue SKELETON_FEET_CHANCE;
    public static final ArmorWeights SKELETON_HELMET_WEIGHTS;
    public static final ArmorWeights SKELETON_CHEST_WEIGHTS;
    public static final ArmorWeights SKELETON_LEGS_WEIGHTS;
    public static final ArmorWeights SKELETON_FEET_WEIGHTS;


    public static final ModConfigSpec.BooleanValue ENABLE_WEAPON_SPAWN;
    
    /**
     * Defined at the root of the spawns config, before any push, with a range of 0 to 1000.
     */
    public static final ModConfigSpec.DoubleValue ZOMBIE_CUDGEL_SPAWN_WEIGHT;

    /**
     * Each of these owns one section named after the mob. Inside it are a spawn chance, a
     * Materials and a Weapons subsection, and a customWeapons list.
     */
    public static final MobWeaponConfig VINDICATOR_CONFIG;
    public static final MobWeaponConfig PIGLIN_CONFIG;
    public static final MobWeaponConfig ZOMBIFIED_PIGLIN_CONFIG;
    public static final MobWeaponConfig PIGLIN_BRUTE_CONFIG;
    public static final MobWeaponConfig ZOMBIE_CONFIG;
    public static final MobWeaponConfig DROWNED_CONFIG;
    public static final MobWeaponConfig HUSK_CONFIG;
    public static final MobWeaponConfig SKELETON_CONFIG;
    public static final MobWeaponConfig STRAY_CONFIG;
    public static final MobWeaponConfig WITHER_SKELETON_CONFIG;

    static {
        ENABLE_CUSTOM_ARMOR_SPAWN = SPAWNS_BUILDER
                .comment("If false, custom mob armor spawn chances are disabled.")
                .define("enableCustomArmorSpawn", true);

        ENABLE_WEAPON_SPAWN = SPAWNS_BUILDER
                .comment("If false, custom mob weapon spawns are disabled.")
                .define("enableWeaponSpawn", true);
        
        // Defined before the "Zombie Armor" push, so this key lands at the root next to the two
        // enable switches.
        ZOMBIE_CUDGEL_SPAWN_WEIGHT = SPAWNS_BUILDER
                .comment("Weight for Zombie wooden Cudgel spawn")
                .defineInRange("Zombie_wooden_cudgel_spawn_weight", 20.0, 0.0, 1000.0);

        // --- Zombie Armor ---
        SPAWNS_BUILDER.push("Zombie Armor");
        // Helmets
        SPAWNS_BUILDER.push("Helmet");
        // The full path here is Zombie Armor > Helmet > chance. The default of 0.05 is bounded to
        // the 0 to 1 range.
        ZOMBIE_HELMET_CHANCE = SPAWNS_BUILDER.defineInRange("chance", 0.05, 0.0, 1.0);
        // The arguments are positional, in the order steel, iron, chainmail, gold, leather. The
        // defaults 5 + 10 + 40 + 5 + 40 add up to 100.
        ZOMBIE_HELMET_WEIGHTS = buildArmorWeights(SPAWNS_BUILDER, 5.0, 10.0, 40.0, 5.0, 40.0);
        SPAWNS_BUILDER.pop();
        // Chestplates
        SPAWNS_BUILDER.push("Chestplate");
        ZOMBIE_CHEST_CHANCE = SPAWNS_BUILDER.defineInRange("chance", 0.08, 0.0, 1.0);
        ZOMBIE_CHEST_WEIGHTS = buildArmorWeights(SPAWNS_BUILDER, 5.0, 10.0, 40.0, 5.0, 40.0);
        SPAWNS_BUILDER.pop();
        // Leggings
        SPAWNS_BUILDER.push("Leggings");
        ZOMBIE_LEGS_CHANCE = SPAWNS_BUILDER.defineInRange("chance", 0.08, 0.0, 1.0);
        ZOMBIE_LEGS_WEIGHTS = buildArmorWeights(SPAWNS_BUILDER, 5.0, 10.0, 40.0, 5.0, 40.0);
        SPAWNS_BUILDER.pop();
        // Boots
        SPAWNS_BUILDER.push("Boots");
        ZOMBIE_FEET_CHANCE = SPAWNS_BUILDER.defineInRange("chance", 0.08, 0.0, 1.0);
        ZOMBIE_FEET_WEIGHTS = buildArmorWeights(SPAWNS_BUILDER, 5.0, 10.0, 40.0, 5.0, 40.0);
        SPAWNS_BUILDER.pop();
        // The second pop closes "Zombie Armor". Without it, "Skeleton Armor" and everything after
        // it would nest inside the zombie section.
        SPAWNS_BUILDER.pop();

        // --- Skeleton Armor ---
        SPAWNS_BUILDER.push("Skeleton Armor");
        // Helmets
        SPAWNS_BUILDER.push("Helmet");
        SKELETON_HELMET_CHANCE = SPAWNS_BUILDER.defineInRange("chance", 0.04, 0.0, 1.0);
        SKELETON_HELMET_WEIGHTS = buildArmorWeights(SPAWNS_BUILDER, 5.0, 10.0, 40.0, 5.0, 40.0);
        SPAWNS_BUILDER.pop();
        // Chestplates
        SPAWNS_BUILDER.push("Chestplate");
        SKELETON_CHEST_CHANCE = SPAWNS_BUILDER.defineInRange("chance", 0.08, 0.0, 1.0);
        SKELETON_CHEST_WEIGHTS = buildArmorWeights(SPAWNS_BUILDER, 5.0, 10.0, 40.0, 5.0, 40.0);
        SPAWNS_BUILDER.pop();
        // Leggings
        SPAWNS_BUILDER.push("Leggings");
        SKELETON_LEGS_CHANCE = SPAWNS_BUILDER.defineInRange("chance", 0.08, 0.0, 1.0);
        SKELETON_LEGS_WEIGHTS = buildArmorWeights(SPAWNS_BUILDER, 5.0, 10.0, 40.0, 5.0, 40.0);
        SPAWNS_BUILDER.pop();
        // Boots
        SPAWNS_BUILDER.push("Boots");
        SKELETON_FEET_CHANCE = SPAWNS_BUILDER.defineInRange("chance", 0.08, 0.0, 1.0);
        SKELETON_FEET_WEIGHTS = buildArmorWeights(SPAWNS_BUILDER, 5.0, 10.0, 40.0, 5.0, 40.0);
        SPAWNS_BUILDER.pop();
        // This closes "Skeleton Armor", so the mob weapon sections that follow start again from
        // the root.
        SPAWNS_BUILDER.pop();

        // The constructor pushes "Vindicator" and leaves it open. build() ends the chain by
        // defining the entries and popping that section, so every chain must end in build(), or
        // the next mob's section nests inside this one. Material weights 60 + 40 = 100.
        VINDICATOR_CONFIG = new MobWeaponConfig(SPAWNS_BUILDER, "Vindicator", 0.8)
                .addMat(WeaponMaterial.IRON, 60.0)
                .addMat(WeaponMaterial.STEEL, 40.0)
                .addWeap(WeaponType.BEARDED_AXE, 25.0)
                .addWeap(WeaponType.MORNINGSTAR, 19.0)
                .addWeap(WeaponType.FLANGED_MACE, 17.0)
                .addWeap(WeaponType.WAR_HAMMER, 13.0)
                .addWeap(WeaponType.FALCHION, 12.0)
                .addWeap(WeaponType.XIPHOS, 8.0)
                .addWeap(WeaponType.ARMING_SWORD, 6.0)
                .build();

        // Weapon defaults 25 + 15 + 15 + 13 + 7 + 11 + 7 + 7 add up to 100. Every material except
        // GOLD gets a default weight of 0 in build().
        PIGLIN_CONFIG = new MobWeaponConfig(SPAWNS_BUILDER, "Piglin", 0.6)
                .addMat(WeaponMaterial.GOLD, 100.0)
                .addWeap(WeaponType.SPEAR, 25.0)
                .addWeap(WeaponType.ARMING_SWORD, 15.0)
                .addWeap(WeaponType.XIPHOS, 15.0)
                .addWeap(WeaponType.FALCHION, 13.0)
                .addWeap(WeaponType.PIKE, 7.0)
                .addWeap(WeaponType.MORNINGSTAR, 11.0)
                .addWeap(WeaponType.LONGSWORD, 7.0)
                .addWeap(WeaponType.SABRE, 7.0)
                .build();

        // Uses the same defaults as the Piglin section, but it is a separate section with its own
        // keys, so the two can be changed independently.
        ZOMBIFIED_PIGLIN_CONFIG = new MobWeaponConfig(SPAWNS_BUILDER, "Zombified Piglin", 0.6)
                .addMat(WeaponMaterial.GOLD, 100.0)
                .addWeap(WeaponType.SPEAR, 25.0)
                .addWeap(WeaponType.ARMING_SWORD, 15.0)
                .addWeap(WeaponType.XIPHOS, 15.0)
                .addWeap(WeaponType.FALCHION, 13.0)
                .addWeap(WeaponType.PIKE, 7.0)
                .addWeap(WeaponType.MORNINGSTAR, 11.0)
                .addWeap(WeaponType.LONGSWORD, 7.0)
                .addWeap(WeaponType.SABRE, 7.0)
                .build();

        // Materials 99 + 1 and weapons 25 + 16 + 16 + 15 + 13 + 10 + 5 each add up to 100.
        PIGLIN_BRUTE_CONFIG = new MobWeaponConfig(SPAWNS_BUILDER, "Piglin Brute", 0.8)
                .addMat(WeaponMaterial.GOLD, 99.0)
                .addMat(WeaponMaterial.NETHERITE, 1.0)
                .addWeap(WeaponType.BEARDED_AXE, 25.0)
                .addWeap(WeaponType.FLANGED_MACE, 16.0)
                .addWeap(WeaponType.MORNINGSTAR, 16.0)
                .addWeap(WeaponType.WAR_HAMMER, 15.0)
                .addWeap(WeaponType.DANE_AXE, 13.0)
                .addWeap(WeaponType.KRIEGSMESSER, 10.0)
                .addWeap(WeaponType.ZWEIHANDER, 5.0)
                .build();

        // Weapon types not named in a chain still get an entry. build() walks every WeaponType
        // constant and gives missing ones a default weight of 0.
        ZOMBIE_CONFIG = new MobWeaponConfig(SPAWNS_BUILDER, "Zombie", 0.2)
                .addMat(WeaponMaterial.WOOD, 25.0)
                .addMat(WeaponMaterial.COPPER, 30.0)
                .addMat(WeaponMaterial.IRON, 20.0)
                .addMat(WeaponMaterial.STEEL, 5.0)
                .addWeap(WeaponType.DAGGER, 8.0)
                .addWeap(WeaponType.RONDEL_DAGGER, 7.0)
                .addWeap(WeaponType.SPEAR, 7.0)
                .addWeap(WeaponType.TANTO, 6.0)
                .addWeap(WeaponType.ARMING_SWORD, 5.5)
                .addWeap(WeaponType.XIPHOS, 5.0)
                .addWeap(WeaponType.BEARDED_AXE, 5.0)
                .addWeap(WeaponType.FALCHION, 5.0)
                .addWeap(WeaponType.YARI, 4.0)
                .addWeap(WeaponType.LONGSWORD, 4.0)
                .addWeap(WeaponType.SABRE, 4.0)
                .addWeap(WeaponType.WAKIZASHI, 4.0)
                .addWeap(WeaponType.KATANA, 3.5)
                .addWeap(WeaponType.KRIEGSMESSER, 3.0)
                .addWeap(WeaponType.DANE_AXE, 3.0)
                .addWeap(WeaponType.MORNINGSTAR, 2.0)
                .addWeap(WeaponType.WAR_HAMMER, 2.0)
                .addWeap(WeaponType.FLANGED_MACE, 2.0)
                .addWeap(WeaponType.GUISARME, 2.0)
                .addWeap(WeaponType.NAGINATA, 2.0)
                .addWeap(WeaponType.HALBERD, 2.0)
                .addWeap(WeaponType.LUCERNE_HAMMER, 2.0)
                .addWeap(WeaponType.ZWEIHANDER, 1.0)
                .addWeap(WeaponType.NODACHI, 1.0)
                .build();

        // Materials 80 + 20 and weapons 35 + 18 + 16 + 16 + 10 + 5 each add up to 100.
        DROWNED_CONFIG = new MobWeaponConfig(SPAWNS_BUILDER, "Drowned", 0.3)
                .addMat(WeaponMaterial.COPPER, 80.0)
                .addMat(WeaponMaterial.STEEL, 20.0)
                .addWeap(WeaponType.YARI, 35.0)
                .addWeap(WeaponType.TANTO, 18.0)
                .addWeap(WeaponType.WAKIZASHI, 16.0)
                .addWeap(WeaponType.NAGINATA, 16.0)
                .addWeap(WeaponType.KATANA, 10.0)
                .addWeap(WeaponType.NODACHI, 5.0)
                .build();

        HUSK_CONFIG = new MobWeaponConfig(SPAWNS_BUILDER, "Husk", 0.3)
                .addMat(WeaponMaterial.IRON, 45.0)
                .addMat(WeaponMaterial.GOLD, 35.0)
                .addMat(WeaponMaterial.STEEL, 20.0)
                .addWeap(WeaponType.DAGGER, 9.0)
                .addWeap(WeaponType.RONDEL_DAGGER, 7.5)
                .addWeap(WeaponType.SPEAR, 8.0)
                .addWeap(WeaponType.TANTO, 7.0)
                .addWeap(WeaponType.ARMING_SWORD, 5.5)
                .addWeap(WeaponType.XIPHOS, 4.0)
                .addWeap(WeaponType.BEARDED_AXE, 3.5)
                .addWeap(WeaponType.FALCHION, 4.0)
                .addWeap(WeaponType.YARI, 6.5)
                .addWeap(WeaponType.LONGSWORD, 5.5)
                .addWeap(WeaponType.SABRE, 5.0)
                .addWeap(WeaponType.WAKIZASHI, 4.0)
                .addWeap(WeaponType.KATANA, 4.0)
                .addWeap(WeaponType.KRIEGSMESSER, 3.5)
                .addWeap(WeaponType.DANE_AXE, 3.5)
                .addWeap(WeaponType.MORNINGSTAR, 1.0)
                .addWeap(WeaponType.WAR_HAMMER, 4.0)
                .addWeap(WeaponType.FLANGED_MACE, 1.5)
                .addWeap(WeaponType.GUISARME, 2.0)
                .addWeap(WeaponType.NAGINATA, 4.0)
                .addWeap(WeaponType.HALBERD, 2.5)
                .addWeap(WeaponType.LUCERNE_HAMMER, 1.0)
                .addWeap(WeaponType.ZWEIHANDER, 3.0)
                .addWeap(WeaponType.NODACHI, 2.5)
                .build();

        // Material weights 30 + 35 + 25 + 10 add up to 100.
        SKELETON_CONFIG = new MobWeaponConfig(SPAWNS_BUILDER, "Skeleton", 0.2)
                .addMat(WeaponMaterial.WOOD, 30.0)
                .addMat(WeaponMaterial.COPPER, 35.0)
                .addMat(WeaponMaterial.IRON, 25.0)
                .addMat(WeaponMaterial.STEEL, 10.0)
                .addWeap(WeaponType.SPEAR, 15.0)
                .addWeap(WeaponType.DAGGER, 11.0)
                .addWeap(WeaponType.RONDEL_DAGGER, 10.0)
                .addWeap(WeaponType.PIKE, 6.5)
                .addWeap(WeaponType.TANTO, 7.0)
                .addWeap(WeaponType.YARI, 9.0)
                .addWeap(WeaponType.RAPIER, 5.5)
                .addWeap(WeaponType.ARMING_SWORD, 5.5)
                .addWeap(WeaponType.WAKIZASHI, 4.0)
                .addWeap(WeaponType.NAGINATA, 4.5)
                .addWeap(WeaponType.SABRE, 4.0)
                .addWeap(WeaponType.KATANA, 3.0)
                .addWeap(WeaponType.LONGSWORD, 3.0)
                .addWeap(WeaponType.XIPHOS, 2.0)
                .addWeap(WeaponType.FALCHION, 2.0)
                .addWeap(WeaponType.GUISARME, 2.0)
                .addWeap(WeaponType.MORNINGSTAR, 2.0)
                .addWeap(WeaponType.FLANGED_MACE, 1.0)
                .addWeap(WeaponType.WAR_HAMMER, 1.0)
                .build();

        // None of the chains here call addCustom, so each mob's customWeapons list defaults to
        // empty.
        STRAY_CONFIG = new MobWeaponConfig(SPAWNS_BUILDER, "Stray", 0.3)
                .addMat(WeaponMaterial.IRON, 80.0)
                .addMat(WeaponMaterial.STEEL, 20.0)
                .addWeap(WeaponType.SPEAR, 18.0)
                .addWeap(WeaponType.DAGGER, 12.0)
                .addWeap(WeaponType.RONDEL_DAGGER, 11.0)
                .addWeap(WeaponType.PIKE, 6.0)
                .addWeap(WeaponType.TANTO, 7.0)
                .addWeap(WeaponType.YARI, 1.0)
                .addWeap(WeaponType.RAPIER, 6.0)
                .addWeap(WeaponType.ARMING_SWORD, 6.0)
                .addWeap(WeaponType.WAKIZASHI, 5.0)
                .addWeap(WeaponType.NAGINATA, 4.5)
                .addWeap(WeaponType.SABRE, 4.0)
                .addWeap(WeaponType.KATANA, 3.0)
                .addWeap(WeaponType.LONGSWORD, 3.0)
                .addWeap(WeaponType.XIPHOS, 2.0)
                .addWeap(WeaponType.FALCHION, 3.0)
                .addWeap(WeaponType.GUISARME, 2.0)
                .addWeap(WeaponType.PARRYING_DAGGER, 1.0)
                .build();

        // Materials 99 + 1 and weapons 50 + 40 + 10 each add up to 100.
        WITHER_SKELETON_CONFIG = new MobWeaponConfig(SPAWNS_BUILDER, "Wither Skeleton", 0.3)
                .addMat(WeaponMaterial.GOLD, 99.0)
                .addMat(WeaponMaterial.NETHERITE, 1.0)
                .addWeap(WeaponType.ARMING_SWORD, 50.0)
                .addWeap(WeaponType.LONGSWORD, 40.0)
                .addWeap(WeaponType.ZWEIHANDER, 10.0)
                .build();

        // Built after every MobWeaponConfig.build() has popped its own section, so the builder is
        // back at the root.
        SPAWNS_SPEC = SPAWNS_BUILDER.build();
    }

    /**
     * Defines its six entries at whatever path the builder currently holds. The caller must push
     * the slot section first and pop it afterwards, as the zombie and skeleton blocks do. Each
     * weight is bounded to 0 to 1000.
     */
    private static ArmorWeights buildArmorWeights(ModConfigSpec.Builder builder, double steel, double iron, double chain, double gold, double leather) {
        var steelVal = builder.defineInRange("weightSteel", steel, 0.0, 1000.0);
        var ironVal = builder.defineInRange("weightIron", iron, 0.0, 1000.0);
        var chainVal = builder.defineInRange("weightChainmail", chain, 0.0, 1000.0);
        var goldVal = builder.defineInRange("weightGold", gold, 0.0, 1000.0);
        var leatherVal = builder.defineInRange("weightLeather", leather, 0.0, 1000.0);

        // The format matches what getCustomItemsWithWeights parses. The list defaults to empty for
        // every slot.
        var customArmors = builder.comment("List of custom mob armor spawn chances. Format: 'modid:item_id,weight'")
                .defineList("customArmors", Collections.emptyList(), o -> o instanceof String);

        return new ArmorWeights(steelVal, ironVal, chainVal, goldVal, leatherVal, customArmors);
    }

    /**
     * Holds config handles rather than numbers. Callers get the current value by calling get() on
     * each handle when they need it.
     */
    public static class ArmorWeights {
        public final ModConfigSpec.DoubleValue steel;
        public final ModConfigSpec.DoubleValue iron;
        public final ModConfigSpec.DoubleValue chain;
        public final ModConfigSpec.DoubleValue gold;
        public final ModConfigSpec.DoubleValue leather;
        public final ModConfigSpec.ConfigValue<List<? extends String>> customArmors;

        public ArmorWeights(ModConfigSpec.DoubleValue steel, ModConfigSpec.DoubleValue iron, ModConfigSpec.DoubleValue chain, ModConfigSpec.DoubleValue gold, ModConfigSpec.DoubleValue leather, ModConfigSpec.ConfigValue<List<? extends String>> customArmors) {
            this.steel = steel;
            this.iron = iron;
            this.chain = chain;
            this.gold = gold;
            this.leather = leather;
            this.customArmors = customArmors;
        }
    }

    /**
     * A builder object whose section stays open from the constructor until build(). Default
     * weights are staged in private maps by addMat, addWeap and addCustom, and only build() turns
     * them into config entries. build() must be called exactly once per instance: a second call
     * would define the same keys again and pop one section too many.
     */
    public static class MobWeaponConfig {
        public final ModConfigSpec.DoubleValue spawnChance;
        /**
         * Both maps are empty until build() runs. After it, each holds one handle per enum
         * constant, including those that were never added.
         */
        public final Map<WeaponMaterial, ModConfigSpec.DoubleValue> materials = new HashMap<>();
        public final Map<WeaponType, ModConfigSpec.DoubleValue> weapons = new HashMap<>();
        /**
         * Not final and null until build() assigns it, so it must not be read before build().
         */
        public ModConfigSpec.ConfigValue<List<? extends String>> customWeapons;
        
        /**
         * Kept so that build() defines its entries in the same section the constructor pushed.
         */
        private final ModConfigSpec.Builder builder;
        /**
         * Backed by a HashMap, so calling addMat twice for the same material keeps only the later
         * weight.
         */
        private final Map<WeaponMaterial, Double> defaultMaterials = new HashMap<>();
        private final Map<WeaponType, Double> defaultWeapons = new HashMap<>();
        /**
         * Holds entries already joined into "id,weight" strings. These become the default list in
         * build().
         */
        private final List<String> defaultCustomWeapons = new ArrayList<>();

        /**
         * Pushes mobName and deliberately does not pop it. The matching pop is the last step of
         * build().
         */
        public MobWeaponConfig(ModConfigSpec.Builder builder, String mobName, double defaultChance) {
            this.builder = builder;
            builder.push(mobName);
            
            this.spawnChance = builder.comment("Chance (0.0 - 1.0) to spawn with a weapon")
                    .defineInRange("spawnChance", defaultChance, 0.0, 1.0);
        }

        /**
         * Only stages the default. Calls made after build() have no effect on the defined config.
         */
        public MobWeaponConfig addMat(WeaponMaterial mat, double defaultWeight) {
            this.defaultMaterials.put(mat, defaultWeight);
            return this;
        }

        /**
         * As with addMat, a repeated weapon type overwrites its earlier weight.
         */
        public MobWeaponConfig addWeap(WeaponType type, double defaultWeight) {
            this.defaultWeapons.put(type, defaultWeight);
            return this;
        }

        /**
         * Joins the id and weight with a comma: ("modid:item", 5.0) is stored as "modid:item,5.0".
         * Repeats are kept as separate list entries, because this is a list, not a map.
         */
        public MobWeaponConfig addCustom(String modidAndItem, double defaultWeight) {
            this.defaultCustomWeapons.add(modidAndItem + "," + defaultWeight);
            return this;
        }

        /**
         * Defines the Materials and Weapons subsections, then the custom list, and finally closes
         * the mob section opened by the constructor.
         */
        public MobWeaponConfig build() {
            builder.push("Materials");
            for (WeaponMaterial mat : WeaponMaterial.values()) {
                // A material that addMat never named falls back to 0.0, so it has an entry but a
                // zero default weight.
                double defWeight = defaultMaterials.getOrDefault(mat, 0.0);
                // The key comes from the enum constant name in lower case: for example, IRON
                // becomes "iron_weight".
                materials.put(mat, builder.defineInRange(mat.name().toLowerCase() + "_weight", defWeight, 0.0, 1000.0));
            }
            builder.pop();
            
            builder.push("Weapons");
            for (WeaponType type : WeaponType.values()) {
                double defWeight = defaultWeapons.getOrDefault(type, 0.0);
                // Built the same way as the material keys: BEARDED_AXE becomes
                // "bearded_axe_weight", bounded to 0 to 1000.
                weapons.put(type, builder.defineInRange(type.name().toLowerCase() + "_weight", defWeight, 0.0, 1000.0));
            }
            builder.pop();

            customWeapons = builder.comment("List of custom mob weapon spawn chances. Format: 'modid:item_id,weight'")
                    .defineList("customWeapons", defaultCustomWeapons, o -> o instanceof String);

            // This pop matches the push in the constructor. Dropping it would nest every later mob
            // section inside this one.
            builder.pop();
            return this;
        }
    }

    public static final ModConfigSpec.Builder WEAPONS_BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec WEAPONS_SPEC;

    /**
     * Defines one weapon's stat entries at the builder's current path. The caller must push a
     * section named for the weapon first, because keys such as "damage" repeat for every weapon.
     */
    public static class WeaponStatConfig {
        public final ModConfigSpec.DoubleValue damage;
        public final ModConfigSpec.DoubleValue speed;
        public final ModConfigSpec.DoubleValue reach;
        public final ModConfigSpec.DoubleValue armorPen;
        public final ModConfigSpec.DoubleValue parryWindow;
        public final ModConfigSpec.IntValue maxGuard;
        public final ModConfigSpec.IntValue wieldingLevel;
        public final ModConfigSpec.DoubleValue bleedChance;

        public final ModConfigSpec.BooleanValue breaksShields;
        public final ModConfigSpec.BooleanValue canSweep;
        public final ModConfigSpec.BooleanValue isPolearm;

        /**
         * Delegates to the full constructor, taking every default from the WeaponType's hardcoded
         * fields.
         */
        public WeaponStatConfig(ModConfigSpec.Builder builder, WeaponType defaultType) {
            this(builder, defaultType.hardcodedDamage, defaultType.hardcodedSpeed, defaultType.hardcodedReach,
                 defaultType.hardcodedArmorPen, defaultType.hardcodedParryWindow, defaultType.hardcodedMaxGuard,
                 defaultType.hardcodedWieldingLevel, defaultType.hardcodedBleedChance,
                 defaultType.hardcodedBreaksShields, defaultType.hardcodedCanSweep, defaultType.hardcodedIsPolearm);
        }

        /**
         * Rounds to four decimal places so that float noise does not show up in the file's
         * defaults. For example, 1.23456 × 10000 = 12345.6 rounds to 12346, giving 1.2346.
         */
        private static double clean(double val) {
            return Math.round(val * 10000.0) / 10000.0;
        }

        public WeaponStatConfig(ModConfigSpec.Builder builder, double defDamage, double defSpeed, double defReach,
                                double defArmorPen, double defParryWindow, int defMaxGuard, int defWieldingLevel,
                                double defBleedChance, boolean defBreaksShields, boolean defCanSweep, boolean defIsPolearm) {

            // Only the doubles pass through clean; maxGuard and wieldingLevel are ints and are
            // defined as given. Speed may go as low as -4.0 and reach as low as -5.0, so negative
            // values are valid here.
            this.damage = builder.comment("Base attack damage.").defineInRange("damage", clean(defDamage), 0.0, 1000.0);
            this.speed = builder.comment("Attack speed, example values: 4.0 is very quick and -2.4 is vanilla sword speed.").defineInRange("speed", clean(defSpeed), -4.0, 100.0);
            this.reach = builder.comment("Attack reach.").defineInRange("reach", clean(defReach), -5.0, 500.0);
            // Both this and bleedChance are fractions bounded to 0 to 1.
            this.armorPen = builder.comment("Armor Penetration.").defineInRange("armorPen", clean(defArmorPen), 0.0, 1.0);
            this.parryWindow = builder.comment("Parry window in seconds.").defineInRange("parryWindow", clean(defParryWindow), 0.0, 500.0);
            this.maxGuard = builder.comment("Max guard.").defineInRange("maxGuard", defMaxGuard, 0, 500);
            // Bounded to whole numbers from 0 to 3.
            this.wieldingLevel = builder.comment("Wielding level.").defineInRange("wieldingLevel", defWieldingLevel, 0, 3);
            this.bleedChance = builder.comment("Bleed chance.").defineInRange("bleedChance", clean(defBleedChance), 0.0, 1.0);

            this.breaksShields = builder.comment("Does this weapon disable shields.").define("breaksShields", defBreaksShields);
            this.canSweep = builder.comment("Can this weapon sweep.").define("canSweep", defCanSweep);
            this.isPolearm = builder.comment("Is this weapon a polearm.").define("isPolearm", defIsPolearm);
        }
    }

    /**
     * An EnumMap keyed by WeaponType. It is filled with one entry per constant in the static block
     * below, which runs after this initializer.
     */
    public static final Map<WeaponType, WeaponStatConfig> WEAPON_STATS = new EnumMap<>(WeaponType.class);

    /**
     * Not final and assigned in the static block below. It is not stored in WEAPON_STATS, so code
     * that reads cudgel stats must use this field.
     */
    public static WeaponStatConfig CUDGEL_STATS;

    public static final ModConfigSpec.Builder FORGE_BUILDER = new ModConfigSpec.Builder();
    public static final ModConfigSpec FORGE_SPEC;

    public static final ModConfigSpec.BooleanValue ENABLE_FORGE_MINIGAME;
    public static final ModConfigSpec.BooleanValue ENABLE_NETHER_FORGE_MINIGAME;
    public static final ModConfigSpec.BooleanValue ENABLE_FORGE_DEBUG;
    public static final ModConfigSpec.IntValue STEEL_CHARGE_SMELT_TIME;

    static {
        // With this flag, the descriptive comment is attached once, to the first weapon's section,
        // instead of being repeated on every section.
        boolean firstRun = true;
        for (WeaponType type : WeaponType.values()) {
            if (firstRun) {
                WEAPONS_BUILDER.comment("Configure the base stats for every weapon, these are base values that are changed according to the weapons material");
                firstRun = false;
            }
            // The section name comes from getName(), not from the enum constant name used for the
            // spawn weight keys.
            WEAPONS_BUILDER.push(type.getName());
            // Constructed between push and pop, so all eleven of its keys fall under this weapon's
            // section.
            WeaponStatConfig stats = new WeaponStatConfig(WEAPONS_BUILDER, type);
            WEAPON_STATS.put(type, stats);
            WEAPONS_BUILDER.pop();
        }

        WEAPONS_BUILDER.push("wooden_cudgel");
        // The arguments are positional: damage 3.0, speed -2.5, reach -0.1, armorPen 0.1,
        // parryWindow 0 (widened to 0.0), maxGuard 4, wieldingLevel 0 and bleedChance 0.05. The
        // three flags breaksShields, canSweep and isPolearm are all false.
        CUDGEL_STATS = new WeaponStatConfig(WEAPONS_BUILDER, 3.0, -2.5, -0.1, 0.1, 0, 4, 0, 0.05, false, false, false);
        WEAPONS_BUILDER.pop();

        // Built after the cudgel section, so the cudgel's keys are part of this spec.
        WEAPONS_SPEC = WEAPONS_BUILDER.build();

        // The forge entries are defined without any push, so they sit at the top level of the
        // forge config.
        ENABLE_FORGE_MINIGAME = FORGE_BUILDER
                .comment("If false, the forging minigame is bypassed.")
                .define("enableForgeMinigame", true);

        ENABLE_NETHER_FORGE_MINIGAME = FORGE_BUILDER
                .comment("If false, the nether forging minigame is bypassed.")
                .define("enableNetherForgeMinigame", true);

        ENABLE_FORGE_DEBUG = FORGE_BUILDER
                .comment("If true, shows debug hitboxes and heat/progress percentages.")
                .define("enableForgeDebug", false);

        // Measured in ticks. The default of 600 is 600 / 20 = 30 seconds. The range runs from 1 to
        // Short.MAX_VALUE, which is 32767 ticks, about 1638 seconds.
        STEEL_CHARGE_SMELT_TIME = FORGE_BUILDER
                .comment("Time in ticks to smelt a Steel Charge into a Steel Ingot (20 ticks = 1 second).")
                .defineInRange("steelChargeSmeltTime", 600, 1, Short.MAX_VALUE);

        FORGE_SPEC = FORGE_BUILDER.build();
    }

    /**
     * Parses "id,weight" strings into items and weights. An entry that cannot be parsed is skipped
     * and logged, and the loop goes on to the next one. It returns a new HashMap on each call,
     * which is empty when no entry is usable.
     */
    public static Map<Item, Double> getCustomItemsWithWeights(List<? extends String> configList) {
        Map<Item, Double> customItems = new HashMap<>();
        for (String entry : configList) {
            // Null entries and entries with no comma are skipped without any message.
            if (entry != null && entry.contains(",")) {
                // Trim leading commas or whitespace
                entry = entry.replaceAll("^,+", "").trim();
                // Text after the second comma is ignored. For example, "minecraft:stick, 2.5"
                // splits into "minecraft:stick" and " 2.5", and both parts are trimmed below.
                String[] parts = entry.split(",");
                // split drops trailing empty strings, so "minecraft:stick," yields a single part
                // and is skipped here without a message.
                if (parts.length >= 2) {
                    try {
                        String itemId = parts[0].trim();
                        // A non-numeric weight throws NumberFormatException, which the catch below
                        // handles. The parsed value is stored without any range check.
                        double weight = Double.parseDouble(parts[1].trim());
                        
                        // An id with no namespace is parsed into the minecraft namespace.
                        // Malformed ids throw, and the broad catch below handles that too.
                        ResourceLocation resource = ResourceLocation.parse(itemId);
                        // The item registry is a defaulted registry: an unknown id resolves to air
                        // rather than to nothing, which is why the air check below is the one that
                        // drops unknown ids.
                        Item item = BuiltInRegistries.ITEM.get(resource);
                        if (item != null && item != Items.AIR) {
                            // If the same item appears twice in the list, the later entry's weight
                            // replaces the earlier one.
                            customItems.put(item, weight);
                        }
                    } catch (Exception e) {
                        // Prints the trimmed entry to standard error and goes on to the next entry
                        // rather than stopping the whole list.
                        System.err.println("Invalid custom equipment entry in config: " + entry);
                    }
                }
            }
        }
        // A HashMap has no defined order, so callers cannot rely on the order of its entries.
        return customItems;
    }

}
