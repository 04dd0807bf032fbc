/*
 * Exercises the mob equipment rules through real spawns. Each test reads the spawn TOML, edits it
 * key by key with TestGame.set, installs it through withConfig for the length of a body, and then
 * makes mobs join the level. The tests cover picks from weights and custom id entries, zero
 * chances, slots that were already filled, the difficulty factor on the armour chance, and the
 * attack attributes given to the listed mob types. withConfig puts the difficulty back to normal
 * in a finally block, because one test changes it.
 */
package net.jalrerel.megasarms.world.spawning;

import static net.jalrerel.megasarms.TestGame.set;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.jalrerel.megasarms.MegasArms;
import net.jalrerel.megasarms.TestGame;
import net.jalrerel.megasarms.config.ModConfig;
import net.jalrerel.megasarms.item.ModItems;
import net.jalrerel.megasarms.item.WeaponMaterial;
import net.jalrerel.megasarms.item.WeaponType;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

import org.junit.jupiter.api.Test;

/**
 * Mobs joining a level through addFreshEntity get gear as ModEvents.onMobSpawn decides. The
 * managers filled by common setup hold the config handles and read them on every spawn, so an
 * edited TOML needs only ModLoader.loadConfigs() (initializing them again would add every rule twice).
 */
class MobEquipmentTest {
    private static final String FILE = MegasArms.MOD_ID + "-custom_mob_equipment.toml";
    /**
     * Each test reads this file fresh and edits the text in memory. The file on disk is only
     * replaced inside withConfig.
     */
    private static final Path SPAWNS = TestGame.RUN_DIR.resolve("config").resolve(FILE);
    /**
     * ARMOR and SLOTS are parallel: index i names both the TOML section part and the slot that
     * piece goes to.
     */
    private static final String[] ARMOR = {"Helmet", "Chestplate", "Leggings", "Boots"};
    private static final EquipmentSlot[] SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    /** Armour and weapon chances of zombies and skeletons set to the given value. */
    private static String chances(String toml, String chance) {
        for (String mob : new String[]{"Zombie", "Skeleton"}) {
            // Section headers are written exactly as they appear in the TOML, quotes included, for
            // example ["Zombie Armor".Helmet].
            for (String part : ARMOR) toml = set(toml, "[\"" + mob + " Armor\"." + part + "]", "chance", chance);
            toml = set(toml, "[" + mob + "]", "spawnChance", chance);
        }
        return toml;
    }

    /** Runs body with the spawn config replaced by toml, then restores it and the difficulty. */
    private static void withConfig(String toml, TestGame.Body<Exception> body) throws Exception {
        try {
            // The original text is ignored, and the file's contents become toml outright.
            TestGame.withConfig(FILE, original -> toml, body);
        } finally {
            // This runs even when the body throws, so a failed difficulty test cannot leave EASY
            // or HARD in place for the next test.
            TestGame.server().setDifficulty(Difficulty.NORMAL, true);
        }
    }

    private static <T extends Mob> T join(EntityType<T> type) {
        // create only builds the mob; addFreshEntity makes it join, and joining is what hands out
        // gear. The assertion fails if the level refuses the mob.
        T mob = type.create(TestGame.level());
        assertTrue(TestGame.level().addFreshEntity(mob));
        return mob;
    }

    /** Everything the weapon rule can give: unique cudgel, custom entries, material x type with weights above 0. */
    private static Set<Item> weaponChoices(ModConfig.MobWeaponConfig config, boolean cudgel) {
        // Starts from the items in the custom entries, so custom weapons stay possible even when
        // every built-in weight is zero.
        Set<Item> choices = new HashSet<>(ModConfig.getCustomItemsWithWeights(config.customWeapons.get()).keySet());
        // The cudgel counts only for the zombie rule, and only while its weight is above 0.
        if (cudgel && ModConfig.ZOMBIE_CUDGEL_SPAWN_WEIGHT.get() > 0) choices.add(ModItems.WOODEN_CUDGEL.get());
        // A built-in weapon is possible only when both its material weight and its type weight are
        // above 0. For example, iron at 2.0 with katana at 0.0 leaves the iron katana out.
        for (Map.Entry<WeaponMaterial, ModConfigSpec.DoubleValue> m : config.materials.entrySet())
            for (Map.Entry<WeaponType, ModConfigSpec.DoubleValue> t : config.weapons.entrySet())
                if (m.getValue().get() > 0 && t.getValue().get() > 0) choices.add(ModItems.getWeapon(m.getKey(), t.getKey()).get());
        return choices;
    }

    @Test
    void chancesOfOneArmMobsFromTheConfiguredEntriesAndZeroLeavesThemBare() throws Exception {
        TestGame.startWorld();
        // Every chance is set to 1.0, so every slot is filled and the checks below are certain
        // rather than probable.
        String toml = chances(Files.readString(SPAWNS), "1.0");
        // Zombies may only get iron armour, skeletons only chainmail: every other weight 0.
        for (String part : ARMOR)
            for (String tier : new String[]{"Steel", "Iron", "Chainmail", "Gold", "Leather"}) {
                // Giving one tier weight 3.0 and the other four 0.0 makes that tier the only
                // possible pick for the part.
                toml = set(toml, "[\"Zombie Armor\"." + part + "]", "weight" + tier, tier.equals("Iron") ? "3.0" : "0.0");
                toml = set(toml, "[\"Skeleton Armor\"." + part + "]", "weight" + tier, tier.equals("Chainmail") ? "3.0" : "0.0");
            }
        withConfig(toml, () -> {
            Mob zombie = join(EntityType.ZOMBIE), skeleton = join(EntityType.SKELETON);
            // Weapons are only checked for membership, because several choices remain possible.
            assertTrue(weaponChoices(ModConfig.ZOMBIE_CONFIG, true).contains(zombie.getMainHandItem().getItem()));
            assertTrue(weaponChoices(ModConfig.SKELETON_CONFIG, false).contains(skeleton.getMainHandItem().getItem()));
            Item[] iron = {Items.IRON_HELMET, Items.IRON_CHESTPLATE, Items.IRON_LEGGINGS, Items.IRON_BOOTS};
            Item[] chain = {Items.CHAINMAIL_HELMET, Items.CHAINMAIL_CHESTPLATE, Items.CHAINMAIL_LEGGINGS, Items.CHAINMAIL_BOOTS};
            for (int i = 0; i < 4; i++) {
                assertSame(iron[i], zombie.getItemBySlot(SLOTS[i]).getItem());
                assertSame(chain[i], skeleton.getItemBySlot(SLOTS[i]).getItem());
            }
        });
        // With every chance at 0.0, no slot of either mob gets anything, hands included.
        withConfig(chances(Files.readString(SPAWNS), "0.0"), () -> {
            for (Mob mob : new Mob[]{join(EntityType.ZOMBIE), join(EntityType.SKELETON)})
                for (EquipmentSlot slot : EquipmentSlot.values()) assertTrue(mob.getItemBySlot(slot).isEmpty(), slot.name());
        });
    }

    @Test
    void customIdWeightEntriesAreTheOnlyPickWhenBuiltInWeightsAreZero() throws Exception {
        TestGame.startWorld();
        String toml = chances(Files.readString(SPAWNS), "1.0");
        toml = set(toml, "Zombie_wooden_cudgel_spawn_weight", "Zombie_wooden_cudgel_spawn_weight", "0.0");
        // Zeroing these material weights takes the built-in weapons out of the zombie's pick,
        // which leaves the custom entries.
        for (String material : new String[]{"wood", "copper", "iron", "steel"}) toml = set(toml, "[Zombie.Materials]", material + "_weight", "0.0");
        // A leading comma and blanks are trimmed; unknown ids and entries without a weight are skipped.
        toml = set(toml, "[Zombie]", "customWeapons", "[\",minecraft:stick, 5\", \"minecraft:no_such_item,50\", \"minecraft:golden_boots\"]");
        for (String tier : new String[]{"Steel", "Iron", "Chainmail", "Gold", "Leather"})
            toml = set(toml, "[\"Zombie Armor\".Helmet]", "weight" + tier, "0.0");
        // The helmet's built-in tiers are all zeroed, so this single custom entry decides the head
        // slot.
        toml = set(toml, "[\"Zombie Armor\".Helmet]", "customArmors", "[\"megasarms:steel_helmet,2\"]");
        withConfig(toml, () -> {
            Mob zombie = join(EntityType.ZOMBIE);
            // The stick is the only usable custom weapon and the steel helmet the only helmet
            // choice, so both checks are exact.
            assertSame(Items.STICK, zombie.getMainHandItem().getItem());
            assertSame(ModItems.STEEL_HELMET.get(), zombie.getItemBySlot(EquipmentSlot.HEAD).getItem());
        });
    }

    @Test
    void occupiedSlotsAreKeptExceptTheMainHandOfMobsThatMayOverride() throws Exception {
        TestGame.startWorld();
        withConfig(chances(Files.readString(SPAWNS), "1.0"), () -> {
            for (EntityType<? extends Mob> type : new EntityType[]{EntityType.ZOMBIE, EntityType.SKELETON}) {
                Mob mob = type.create(TestGame.level());
                // Gear is set before the mob joins, so the join handling finds these slots already
                // occupied.
                mob.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.STICK));
                mob.setItemSlot(EquipmentSlot.FEET, new ItemStack(Items.GOLDEN_BOOTS));
                TestGame.level().addFreshEntity(mob);
                // zombies are registered with canOverride false, skeletons with true
                assertEquals(type == EntityType.ZOMBIE, mob.getMainHandItem().is(Items.STICK), type.toString());
                assertSame(Items.GOLDEN_BOOTS, mob.getItemBySlot(EquipmentSlot.FEET).getItem());
                // The head slot started empty, so at chance 1.0 it is filled whether or not the
                // mob may override.
                assertFalse(mob.getItemBySlot(EquipmentSlot.HEAD).isEmpty());
            }
            // a skeleton loaded again from disk (its chunk reloaded) joins with the gear it had
            Mob skeleton = join(EntityType.SKELETON);
            skeleton.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.STICK));
            // The event is posted by hand with its loaded-from-disk flag set to true. The stick
            // must survive even though skeletons may override the main hand.
            NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(skeleton, TestGame.level(), true));
            assertSame(Items.STICK, skeleton.getMainHandItem().getItem());
        });
    }

    @Test
    void easyHalvesAndHardRaisesTheArmourChance() throws Exception {
        TestGame.startWorld();
        String toml = chances(Files.readString(SPAWNS), "0.0");
        // With 400 spawns per case, the spread of the count stays small next to its expected
        // value.
        int n = 400;
        // Each pair is the configured chance and the expected difficulty factor: chance 1.0 on
        // easy gives 0.5, and chance 0.5 on hard gives 0.75.
        for (double[] c : new double[][]{{1.0, 0.5}, {0.5, 1.5}}) {
            withConfig(set(toml, "[\"Zombie Armor\".Helmet]", "chance", String.valueOf(c[0])), () -> {
                // A factor below 1 selects easy; otherwise hard is used.
                TestGame.server().setDifficulty(c[1] < 1 ? Difficulty.EASY : Difficulty.HARD, true);
                int helmets = 0;
                for (int i = 0; i < n; i++) if (!join(EntityType.ZOMBIE).getItemBySlot(EquipmentSlot.HEAD).isEmpty()) helmets++;
                // Binomial mean and standard deviation. At 400 spawns and p 0.5 these are 200 and
                // 10, so the count must land within 60 of 200; at p 0.75 they are 300 and about
                // 8.66.
                double expected = n * c[0] * c[1], sd = Math.sqrt(expected * (1 - c[0] * c[1]));
                assertTrue(Math.abs(helmets - expected) < 6 * sd, helmets + " of " + n + ", expected ~" + expected);
            });
        }
    }

    @Test
    void listedMobTypesGetAttackAttributesFromTheLoader() {
        TestGame.startWorld();
        Level level = TestGame.level();
        for (EntityType<? extends Mob> type : new EntityType[]{EntityType.ZOMBIE, EntityType.HUSK, EntityType.DROWNED, EntityType.SKELETON,
                EntityType.STRAY, EntityType.WITHER_SKELETON, EntityType.ZOMBIFIED_PIGLIN, EntityType.PIGLIN, EntityType.PIGLIN_BRUTE, EntityType.VINDICATOR}) {
            Mob mob = type.create(level);
            // A type without one of these attributes gives null here, and the failure message
            // names that type.
            assertNotNull(mob.getAttribute(Attributes.ENTITY_INTERACTION_RANGE), type.toString());
            assertNotNull(mob.getAttribute(Attributes.ATTACK_SPEED), type.toString());
            assertNotNull(mob.getAttribute(Attributes.ATTACK_DAMAGE), type.toString());
        }
        // one that had attack damage keeps its own base: a zombie's 3, not the attribute's default 2
        assertEquals(3.0, EntityType.ZOMBIE.create(level).getAttributeBaseValue(Attributes.ATTACK_DAMAGE));
    }
}
