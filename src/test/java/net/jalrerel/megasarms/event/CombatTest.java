/*
 * Tests weapon stats, blocking, parrying, guard, armour penetration, polearm reach, the wielding
 * penalty and tooltips. They drive a real server player, then read back attributes, health,
 * cooldowns and stack data. Shared helpers build each scene: playerHolding starts a fresh world
 * with the weapon in hand, zombieAt places an attacker on the player's line of sight, hitBy wraps
 * it as a mob-attack damage source, and rightClick raises the held item through the server game
 * mode. Most expected values are derived from WeaponType, WeaponMaterial, vanilla Tiers and the
 * config rather than written as fixed numbers. BleedTest, AdvancementTriggerTest and EpicFightTest
 * reuse these helpers.
 */
package net.jalrerel.megasarms.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import net.jalrerel.megasarms.TestGame;
import net.jalrerel.megasarms.attributes.ModAttributes;
import net.jalrerel.megasarms.config.ModConfig;
import net.jalrerel.megasarms.item.ModItems;
import net.jalrerel.megasarms.item.ModWeapons;
import net.jalrerel.megasarms.item.WeaponMaterial;
import net.jalrerel.megasarms.item.WeaponType;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.common.ItemAbilities;

import org.junit.jupiter.api.Test;

/** Weapon stats, blocking and damage rules through ModEvents as the bus calls it. */
class CombatTest {
    /**
     * Name of the weapon config file that this class and the other tests pass to
     * TestGame.withConfigValue.
     */
    static final String WEAPONS = "megasarms/weapon_customization.toml";

    /** A fresh world whose player holds the weapon, ticked until the attack is fully charged. */
    static ServerPlayer playerHolding(WeaponMaterial material, WeaponType type) {
        TestGame.startWorld();
        ServerPlayer p = TestGame.player();
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.getWeapon(material, type).get()));
        TestGame.tick(40);
        return p;
    }

    static void rightClick(ServerPlayer p) {
        // Goes through the server game mode as a right-click in the air would, so the item's own
        // use method runs.
        p.gameMode.useItem(p, TestGame.level(), p.getMainHandItem(), InteractionHand.MAIN_HAND);
    }

    /** A zombie on the player's line of sight (the player looks along +z from z 0.5). */
    static Zombie zombieAt(double z) {
        Zombie zombie = EntityType.ZOMBIE.create(TestGame.level());
        // The zombie is only created and positioned, never added to the level; the tests use it
        // directly as an attacker or a target.
        zombie.setPos(0.5, 0, z);
        return zombie;
    }

    static DamageSource hitBy(Zombie zombie) {
        return TestGame.level().damageSources().mobAttack(zombie);
    }

    static int maxGuard(WeaponMaterial material, WeaponType type) {
        // Maximum guard is the type's base guard plus the material's guard modifier.
        return type.getBaseMaxGuard() + material.getGuardModifier();
    }

    /**
     * Sums every modifier on the stack's attribute modifiers component that targets the attribute
     * and applies in the main hand. The result is what the item adds, without the player's base
     * value.
     */
    private static double amount(ItemStack stack, Holder<Attribute> attribute) {
        double sum = 0;
        for (ItemAttributeModifiers.Entry e : stack.getAttributeModifiers().modifiers())
            if (e.attribute().equals(attribute) && e.slot().test(EquipmentSlot.MAINHAND)) sum += e.modifier().amount();
        return sum;
    }

    /**
     * Returns the format arguments of the first tooltip line whose translation key matches, and
     * fails with the whole tooltip listed when no line does.
     */
    private static Object[] args(List<Component> lines, String key) {
        for (Component line : lines)
            if (line.getContents() instanceof TranslatableContents t && t.getKey().equals(key)) return t.getArgs();
        throw new AssertionError("no line " + key + " in " + lines);
    }

    @Test
    void modifiersComeFromTypeAndMaterialAndFollowTheConfig() throws IOException {
        TestGame.boot();
        ItemStack hammer = new ItemStack(ModItems.getWeapon(WeaponMaterial.GOLD, WeaponType.WAR_HAMMER).get());
        float bonus = WeaponMaterial.GOLD.getTier().getAttackDamageBonus();
        // Each rank below steel takes 0.05 off a penetration above 0.14 (0.5 stays above it here).
        int steps = WeaponMaterial.STEEL.getArmorPenRank() - WeaponMaterial.GOLD.getArmorPenRank();
        assertEquals(WeaponType.WAR_HAMMER.getAttackDamage() + bonus, amount(hammer, Attributes.ATTACK_DAMAGE), 1e-6);
        assertEquals(WeaponType.WAR_HAMMER.getAttackSpeed(), amount(hammer, Attributes.ATTACK_SPEED), 1e-6);
        assertEquals(WeaponType.WAR_HAMMER.getReach(), amount(hammer, Attributes.ENTITY_INTERACTION_RANGE), 1e-6);
        assertEquals(WeaponType.WAR_HAMMER.getBaseArmorPen() - steps * 0.05f, amount(hammer, ModAttributes.ARMOR_PENETRATION), 1e-5);
        // With the war hammer's damage set to 9.0, the same stack reports 9.0 plus the gold bonus,
        // so the modifiers are not fixed when the stack was made.
        TestGame.withConfigValue(WEAPONS, "war_hammer", "damage", "9.0",
                () -> assertEquals(9.0 + bonus, amount(hammer, Attributes.ATTACK_DAMAGE), 1e-6));
    }

    @Test
    void theCudgelReadsItsOwnSectionAndThePigKeepsItsValues() throws IOException {
        TestGame.boot();
        ItemStack cudgel = new ItemStack(ModItems.WOODEN_CUDGEL.get());
        // The cudgel's expected values come from its own CUDGEL_STATS section, not from a
        // WeaponType entry.
        ModConfig.WeaponStatConfig stats = ModConfig.CUDGEL_STATS;
        assertEquals(stats.damage.get() + Tiers.WOOD.getAttackDamageBonus(), amount(cudgel, Attributes.ATTACK_DAMAGE), 1e-6);
        assertEquals(stats.speed.get(), amount(cudgel, Attributes.ATTACK_SPEED), 1e-6);
        assertEquals(stats.reach.get(), amount(cudgel, Attributes.ENTITY_INTERACTION_RANGE), 1e-6);
        assertEquals(stats.armorPen.get(), amount(cudgel, ModAttributes.ARMOR_PENETRATION), 1e-6);
        TestGame.withConfigValue(WEAPONS, "wooden_cudgel", "damage", "7.0",
                () -> assertEquals(7.0 + Tiers.WOOD.getAttackDamageBonus(), amount(cudgel, Attributes.ATTACK_DAMAGE), 1e-6));
        // The pig's constructor values: 495 plus the netherite bonus, speed 1, reach 500, penetration 1.
        ItemStack pig = new ItemStack(ModItems.THE_PIG.get());
        assertEquals(495 + Tiers.NETHERITE.getAttackDamageBonus(), amount(pig, Attributes.ATTACK_DAMAGE), 1e-6);
        assertEquals(1.0, amount(pig, Attributes.ATTACK_SPEED), 1e-6);
        assertEquals(500.0, amount(pig, Attributes.ENTITY_INTERACTION_RANGE), 1e-6);
        assertEquals(1.0, amount(pig, ModAttributes.ARMOR_PENETRATION), 1e-6);
    }

    @Test
    void rightClickBlocksFrontalHitsUpToTheGuardWhichRegeneratesOnPlayerTicks() {
        ServerPlayer p = playerHolding(WeaponMaterial.IRON, WeaponType.LONGSWORD);
        ItemStack sword = p.getMainHandItem();
        int guard = maxGuard(WeaponMaterial.IRON, WeaponType.LONGSWORD);
        rightClick(p);
        assertTrue(p.isUsingItem());
        // Waiting one tick past the parry window, converted at 20 ticks per second, makes the next
        // hit a plain block rather than a parry.
        TestGame.tick((int) (WeaponType.LONGSWORD.getParryWindowSeconds() * 20) + 1);
        float health = p.getHealth();
        // A hit equal to the whole guard is still blocked. The guard drops by one per blocked hit,
        // not by the damage taken.
        assertFalse(p.hurt(hitBy(zombieAt(2.5)), guard));
        assertEquals(health, p.getHealth());
        assertEquals(guard - 1, ModWeapons.getGuard(sword));
        assertEquals(guard / 2, sword.getDamageValue()); // one durability per 2 damage
        p.stopUsingItem();
        TestGame.tick(59); // a block sets a 60-tick regen cooldown
        // At 59 ticks the cooldown has not run out, so the guard is unchanged; the next tick
        // restores it to full.
        assertEquals(guard - 1, ModWeapons.getGuard(sword));
        TestGame.tick(1);
        assertEquals(guard, ModWeapons.getGuard(sword));
    }

    @Test
    void aParryAbsorbsGuardPlusDamagePlusOneAndAFailedOneStillTakesThatOff() {
        ServerPlayer p = playerHolding(WeaponMaterial.IRON, WeaponType.LONGSWORD);
        ItemStack sword = p.getMainHandItem();
        int guard = maxGuard(WeaponMaterial.IRON, WeaponType.LONGSWORD);
        // The largest hit a parry absorbs: guard, plus the sword's attack damage (type damage plus
        // the iron tier bonus), plus 1.
        float parry = guard + WeaponType.LONGSWORD.getAttackDamage() + Tiers.IRON.getAttackDamageBonus() + 1;
        // The hit comes straight after the right-click, inside the parry window.
        rightClick(p);
        Zombie zombie = zombieAt(2.5);
        float health = p.getHealth();
        assertFalse(p.hurt(hitBy(zombie), parry));
        assertEquals(health, p.getHealth());
        // Unlike a block, a parry leaves the guard untouched.
        assertEquals(guard, ModWeapons.getGuard(sword));
        assertEquals((int) (parry / 4), sword.getDamageValue()); // one durability per 4 damage
        assertTrue(zombie.getDeltaMovement().z > 0); // knocked back, away from the player
        // Too much for the parry: the hit gets through less the parry amount, and the guard breaks.
        assertTrue(p.hurt(hitBy(zombie), parry + 2));
        // parry + 2 less the parry amount leaves exactly 2 damage to land.
        assertEquals(health - 2, p.getHealth(), 1e-5);
        assertFalse(p.isUsingItem());
        // The broken guard puts the held weapon on cooldown.
        assertTrue(p.getCooldowns().isOnCooldown(sword.getItem()));
    }

    @Test
    void aWeakSwingOrAnEmptyGuardBreaksTheGuardWithACooldownOnEveryWeapon() {
        // The same scene runs twice: once attacking while the weapon is raised, and once with the
        // guard set to 0 before raising.
        for (boolean weakSwing : new boolean[]{true, false}) {
            ServerPlayer p = playerHolding(WeaponMaterial.IRON, WeaponType.LONGSWORD);
            // A second mod weapon in slot 1 shows that the cooldown also reaches weapons that are
            // not in hand.
            ItemStack spare = new ItemStack(ModItems.getWeapon(WeaponMaterial.STEEL, WeaponType.DAGGER).get());
            p.getInventory().setItem(1, spare);
            Zombie zombie = zombieAt(2.5);
            if (!weakSwing) ModWeapons.setGuard(p.getMainHandItem(), 0);
            rightClick(p);
            if (weakSwing) p.attack(zombie);
            float health = p.getHealth();
            // Neither pass blocks, so the full 2 damage goes through.
            assertTrue(p.hurt(hitBy(zombie), 2));
            assertEquals(health - 2, p.getHealth(), 1e-5);
            assertFalse(p.isUsingItem());
            assertTrue(p.getCooldowns().isOnCooldown(p.getMainHandItem().getItem()));
            assertTrue(p.getCooldowns().isOnCooldown(spare.getItem()));
        }
    }

    @Test
    void theTooltipShowsBleedChanceParryWindowAndGuard() {
        ServerPlayer p = playerHolding(WeaponMaterial.IRON, WeaponType.LONGSWORD);
        ItemStack sword = p.getMainHandItem();
        // A guard of 3 keeps the line's current value apart from the maximum checked below.
        ModWeapons.setGuard(sword, 3);
        List<Component> lines = sword.getTooltipLines(Item.TooltipContext.EMPTY, p, TooltipFlag.NORMAL);
        // The argument is the base bleed chance times 100, truncated to a whole percentage by the
        // int cast.
        assertEquals((int) (WeaponType.LONGSWORD.getBaseBleedChance() * 100.0f), args(lines, "tooltip.megasarms.bleed_chance")[0]);
        // The language file gives the line its text, with the value in it.
        String bleedLine = "Bleed Chance: " + args(lines, "tooltip.megasarms.bleed_chance")[0] + "%";
        assertTrue(lines.stream().map(Component::getString).anyMatch(bleedLine::equals), lines.toString());
        // The window is rounded down to whole ticks, then shown in seconds with at most two
        // decimals. For example, 0.3 s gives 6 ticks and shows as "0.3".
        int ticks = (int) (WeaponType.LONGSWORD.getParryWindowSeconds() * 20.0f);
        assertEquals(new DecimalFormat("0.##").format(ticks / 20.0f), args(lines, "tooltip.megasarms.parry_window")[0]);
        // The dynamic guard line carries the current guard first, then the maximum.
        Object[] guard = args(lines, "tooltip.megasarms.guard.dynamic");
        assertEquals(3, guard[0]);
        assertEquals(maxGuard(WeaponMaterial.IRON, WeaponType.LONGSWORD), guard[1]);
    }

    @Test
    void aShieldBreakingWeaponDisablesARaisedShield() {
        // No mod weapon is in hand here; the player raises a vanilla shield.
        TestGame.startWorld();
        ServerPlayer p = TestGame.player();
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.SHIELD));
        rightClick(p);
        assertTrue(p.isBlocking());
        assertTrue(WeaponType.BEARDED_AXE.breaksShields());
        Zombie zombie = zombieAt(2.5);
        // The bearded axe goes in the zombie's main hand, so the hit comes from an attacker
        // holding a shield-breaking weapon.
        zombie.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.BEARDED_AXE).get()));
        float health = p.getHealth();
        // The shield still stops this hit; only afterwards is it lowered and put on cooldown.
        assertFalse(p.hurt(hitBy(zombie), 5));
        assertEquals(health, p.getHealth());
        assertFalse(p.isUsingItem());
        assertTrue(p.getCooldowns().isOnCooldown(Items.SHIELD));
    }

    @Test
    void armourPenetrationRaisesDamageThroughArmour() {
        ServerPlayer p = playerHolding(WeaponMaterial.STEEL, WeaponType.WAR_HAMMER);
        Zombie zombie = zombieAt(2.5);
        // Armour 20 goes on the attribute's base value, so the expected absorption uses a known
        // figure.
        zombie.getAttribute(Attributes.ARMOR).setBaseValue(20);
        // The player's total attack damage with the hammer is the raw hit before armour.
        float damage = (float) p.getAttributeValue(Attributes.ATTACK_DAMAGE);
        float pen = WeaponType.WAR_HAMMER.getBaseArmorPen(); // steel keeps the full base
        // Vanilla's armour step lands on the raised damage as if the armour were cut by the penetration.
        float expected = CombatRules.getDamageAfterAbsorb(zombie, damage, TestGame.level().damageSources().playerAttack(p), 20 * (1 - pen), 0);
        float health = zombie.getHealth();
        p.attack(zombie);
        assertEquals(expected, health - zombie.getHealth(), 0.01f);
    }

    @Test
    void polearmsLoseAFifthInsideHalfTheirReach() {
        ServerPlayer p = playerHolding(WeaponMaterial.IRON, WeaponType.SPEAR);
        // The threshold is midway between 3.0 and the spear's reach; if the reach were 5, the line
        // would fall at 4.
        double threshold = (3.0 + WeaponType.SPEAR.getReach()) * 0.5;
        float damage = (float) p.getAttributeValue(Attributes.ATTACK_DAMAGE);
        // One zombie stands half a block inside the threshold and one half a block outside. Each
        // is placed at 0.5 plus the distance because the player stands at z 0.5.
        for (double distance : new double[]{threshold - 0.5, threshold + 0.5}) {
            Zombie zombie = zombieAt(0.5 + distance);
            // With no armour, the health lost equals the attack damage, cut to 0.8 of it only
            // inside the threshold.
            zombie.getAttribute(Attributes.ARMOR).setBaseValue(0);
            float health = zombie.getHealth();
            p.attack(zombie);
            assertEquals(distance <= threshold ? damage * 0.8f : damage, health - zombie.getHealth(), 1e-4);
            // 40 ticks recharge the attack before the second swing.
            TestGame.tick(40);
        }
    }

    @Test
    void anOffHandItemAddsTheWieldingPenaltyAndTheTooltipShowsIt() {
        ServerPlayer p = playerHolding(WeaponMaterial.IRON, WeaponType.NODACHI);
        // Wielding level 3 costs 2 damage and 0.6 speed.
        assertEquals(3, WeaponType.NODACHI.getWieldingLevel());
        // A plain stick in the off hand is enough, and one tick lets the player's tick apply the
        // modifiers.
        p.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.STICK));
        TestGame.tick(1);
        assertEquals(-2.0, p.getAttribute(Attributes.ATTACK_DAMAGE).getModifier(ModEvents.WIELDING_DAMAGE_PENALTY_ID).amount());
        assertEquals(-0.6, p.getAttribute(Attributes.ATTACK_SPEED).getModifier(ModEvents.WIELDING_SPEED_PENALTY_ID).amount());
        DecimalFormat df = new DecimalFormat("0.##");
        // The expected tooltip figures are the player's base value plus the weapon's own values,
        // less the penalty, because the tooltip shows the penalised numbers.
        double damage = p.getAttributeBaseValue(Attributes.ATTACK_DAMAGE) + WeaponType.NODACHI.getAttackDamage() + Tiers.IRON.getAttackDamageBonus();
        double speed = p.getAttributeBaseValue(Attributes.ATTACK_SPEED) + WeaponType.NODACHI.getAttackSpeed();
        List<String> lines = p.getMainHandItem().getTooltipLines(Item.TooltipContext.EMPTY, p, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
        assertTrue(lines.contains(" " + df.format(damage - 2.0) + " Attack Damage"), lines.toString());
        assertTrue(lines.contains(" " + df.format(speed - 0.6) + " Attack Speed"), lines.toString());
        // a swap to a katana (level 1) with the off hand still full: the penalty follows, -0.5 and -0.2
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.KATANA).get()));
        TestGame.tick(1);
        assertEquals(-0.5, p.getAttribute(Attributes.ATTACK_DAMAGE).getModifier(ModEvents.WIELDING_DAMAGE_PENALTY_ID).amount());
        assertEquals(-0.2, p.getAttribute(Attributes.ATTACK_SPEED).getModifier(ModEvents.WIELDING_SPEED_PENALTY_ID).amount());
        // Emptying the off hand removes the modifier altogether rather than setting it to zero.
        p.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        TestGame.tick(1);
        assertNull(p.getAttribute(Attributes.ATTACK_DAMAGE).getModifier(ModEvents.WIELDING_DAMAGE_PENALTY_ID));
    }

    @Test
    void woodenWeaponsBurnAsFuelAndSweepingFollowsTheWeapon() {
        TestGame.boot();
        // Wooden weapons and the cudgel burn for 400 ticks; an iron weapon gives 0, so it is not
        // fuel.
        assertEquals(400, new ItemStack(ModItems.getWeapon(WeaponMaterial.WOOD, WeaponType.KATANA).get()).getBurnTime(RecipeType.SMELTING));
        assertEquals(400, new ItemStack(ModItems.WOODEN_CUDGEL.get()).getBurnTime(RecipeType.SMELTING));
        assertEquals(0, new ItemStack(ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.KATANA).get()).getBurnTime(RecipeType.SMELTING));
        // Sweeping follows WeaponType.canSweep: katanas sweep and daggers do not.
        assertTrue(WeaponType.KATANA.canSweep() && !WeaponType.DAGGER.canSweep());
        assertTrue(new ItemStack(ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.KATANA).get()).canPerformAction(ItemAbilities.SWORD_SWEEP));
        assertFalse(new ItemStack(ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.DAGGER).get()).canPerformAction(ItemAbilities.SWORD_SWEEP));
    }
}
