/*
 * Tests the bleeding effect that dagger hits apply. The tests cover how its amplifier and duration
 * grow per hit, the damage source it ticks with, its particles and death messages, and the refusal
 * of an area cloud that carries only bleeding. The bleed tests run inside withSureBleed, which
 * sets the dagger's bleedChance to 1.0 for the body, so every full-strength hit bleeds without
 * chance. target supplies an unequipped vindicator in front of a player set up by
 * CombatTest.playerHolding. AdvancementTriggerTest reuses both helpers.
 */
package net.jalrerel.megasarms.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.jalrerel.megasarms.TestGame;
import net.jalrerel.megasarms.effect.ModEffects;
import net.jalrerel.megasarms.item.WeaponMaterial;
import net.jalrerel.megasarms.item.WeaponType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionContents;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

import org.junit.jupiter.api.Test;

/** Bleeding: applied by full-strength hits, ticking as the megasarms:bleed damage type. */
class BleedTest {
    /** Sets a dagger's bleed chance to 1 so every full-strength hit bleeds. */
    static void withSureBleed(Runnable body) throws IOException {
        // The override is passed as the text 1.0 for the bleedChance key in the dagger section of
        // the weapon customization file.
        TestGame.withConfigValue(CombatTest.WEAPONS, "dagger", "bleedChance", "1.0", body);
    }

    /** A vindicator (it can bleed, the undead cannot) in front of the player, without spawn gear. */
    static Vindicator target() {
        Vindicator v = EntityType.VINDICATOR.create(TestGame.level());
        // z 2.5 puts it two blocks ahead of a player standing at z 0.5, on the line the player
        // looks along.
        v.setPos(0.5, 0, 2.5);
        TestGame.level().addFreshEntity(v);
        // Emptying every slot removes any spawn equipment, so armour or a held item cannot alter
        // the damage figures asserted later.
        for (EquipmentSlot slot : EquipmentSlot.values()) v.setItemSlot(slot, ItemStack.EMPTY);
        return v;
    }

    @Test
    void fullStrengthHitsStackBleedingToLevelThreeAddingTime() throws IOException {
        withSureBleed(() -> {
            ServerPlayer p = CombatTest.playerHolding(WeaponMaterial.GOLD, WeaponType.DAGGER);
            Vindicator v = target();
            p.attack(v);
            // The first hit gives amplifier 0, which is level one.
            assertEquals(0, v.getEffect(ModEffects.BLEEDING).getAmplifier());
            assertEquals(120, v.getEffect(ModEffects.BLEEDING).getDuration());
            p.attack(v); // a weak swing right after rolls nothing
            // The duration is still 120, so the weak swing neither added time nor reapplied the
            // effect.
            assertEquals(120, v.getEffect(ModEffects.BLEEDING).getDuration());
            // Each pass waits 10 ticks so the next swing is full strength. The hit must add 120
            // ticks to whatever time was left and raise the amplifier, capped at 2: hits 1, 2 and
            // 3 give amplifiers 1, 2 and 2.
            for (int hit = 1; hit <= 3; hit++) {
                TestGame.tick(10);
                int left = v.getEffect(ModEffects.BLEEDING).getDuration();
                p.attack(v);
                assertEquals(Math.min(hit, 2), v.getEffect(ModEffects.BLEEDING).getAmplifier());
                assertEquals(left + 120, v.getEffect(ModEffects.BLEEDING).getDuration());
            }
        });
    }

    @Test
    void bleedingHurtsAsBleedDamageNamingTheAttackerAndSendsBloodParticles() throws IOException {
        withSureBleed(() -> {
            ServerPlayer p = CombatTest.playerHolding(WeaponMaterial.GOLD, WeaponType.DAGGER);
            Vindicator v = target();
            p.attack(v);
            List<DamageSource> sources = new ArrayList<>();
            // The event bus is global, so the listener keeps only post-damage events whose entity
            // is this vindicator.
            Consumer<LivingDamageEvent.Post> listener = e -> { if (e.getEntity() == v) sources.add(e.getSource()); };
            NeoForge.EVENT_BUS.addListener(listener);
            float health = v.getHealth();
            ParticleEngine particles = Minecraft.getInstance().particleEngine;
            try {
                // Ticks at least 20 times, which covers one 20-tick damage interval, then keeps
                // going up to 200 ticks while the client particle count still reads "0".
                for (int i = 0; i < 20 || i < 200 && particles.countParticles().equals("0"); i++) TestGame.tick(1);
            } finally {
                // Removed in finally so the listener cannot outlive this test, even when a tick
                // throws.
                NeoForge.EVENT_BUS.unregister(listener);
            }
            assertNotEquals("0", particles.countParticles());
            // The dagger hit happened before the listener was added, so every recorded source
            // comes from bleeding.
            DamageSource bleed = sources.get(0);
            assertTrue(bleed.is(ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("megasarms", "bleed"))));
            // Level 1 deals 0.5 once every 20 ticks, the first at once.
            assertEquals(0.5f * sources.size(), health - v.getHealth(), 1e-5);
            // While the attacking player is alive, the death message uses the .player key that
            // names the attacker.
            assertEquals("death.attack.bleed.player", ((TranslatableContents) bleed.getLocalizedDeathMessage(v).getContents()).getKey());
            // With the player dead, the message falls back to the plain key without the attacker.
            p.setHealth(0);
            assertEquals("death.attack.bleed", ((TranslatableContents) bleed.getLocalizedDeathMessage(v).getContents()).getKey());
        });
    }

    @Test
    void aCloudOfOnlyBleedingIsRefusedWhenJoining() {
        TestGame.startWorld();
        AreaEffectCloud cloud = new AreaEffectCloud(TestGame.level(), 0.5, 0, 3);
        // No base potion and no custom colour; the only effect is a 100-tick bleeding instance.
        cloud.setPotionContents(new PotionContents(Optional.empty(), Optional.empty(), List.of(new MobEffectInstance(ModEffects.BLEEDING, 100))));
        // addFreshEntity returns false when the spawn is cancelled, so the cloud never enters the
        // level.
        assertFalse(TestGame.level().addFreshEntity(cloud));
    }
}
