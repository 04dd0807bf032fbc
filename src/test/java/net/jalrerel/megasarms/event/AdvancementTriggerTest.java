/*
 * Checks that combat and inventory actions award the mod's advancements on the running test
 * server. Each test drives a player through real game calls: a right-click parry against a zombie
 * and an arrow, three dagger hits under a bleed-chance override, and a dyed katana placed in the
 * inventory. It then asks the server's loaded advancement set whether the named megasarms
 * advancement is done for that player. The done helper fails the test when the server has no
 * advancement under that path, so a missing advancement file shows up as a failed lookup.
 */
package net.jalrerel.megasarms.event;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;

import net.jalrerel.megasarms.TestGame;
import net.jalrerel.megasarms.item.ModItems;
import net.jalrerel.megasarms.item.ModWeapons;
import net.jalrerel.megasarms.item.WeaponMaterial;
import net.jalrerel.megasarms.item.WeaponType;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Vindicator;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The mod's triggers grant the criteria of the generated advancements the server loaded. */
class AdvancementTriggerTest {
    private static boolean done(ServerPlayer p, String path) {
        // The id is built from the megasarms namespace and the given path; get returns null when
        // the server loaded no such advancement, and assertNotNull turns that into a failure
        // labelled with the path.
        AdvancementHolder advancement = TestGame.server().getAdvancements().get(ResourceLocation.fromNamespaceAndPath("megasarms", path));
        assertNotNull(advancement, path);
        return p.getAdvancements().isDone(advancement);
    }

    @Test
    void aParryAndAProjectileParryGrantTheirAdvancements() {
        ServerPlayer p = CombatTest.playerHolding(WeaponMaterial.IRON, WeaponType.LONGSWORD);
        CombatTest.rightClick(p);
        // The zombie stands at z 2.5, in front of the player, so the raised longsword stops this
        // 1-point hit and hurt returns false.
        assertFalse(p.hurt(CombatTest.hitBy(CombatTest.zombieAt(2.5)), 1));
        assertTrue(done(p, "b_parry_any"));
        // A melee parry must not also count as a projectile parry, so the triggers have to tell
        // the two sources apart.
        assertFalse(done(p, "parry_projectile"));
        Skeleton skeleton = EntityType.SKELETON.create(TestGame.level());
        // The skeleton stays far off along +z while the arrow sits close in front of the player,
        // with the skeleton as owner, so the damage source is a mob projectile coming from the
        // front.
        skeleton.setPos(0.5, 0, 12);
        Arrow arrow = EntityType.ARROW.create(TestGame.level());
        arrow.setOwner(skeleton);
        arrow.setPos(0.5, 1, 1.5);
        // The weapon is still raised from the earlier right-click, and hurt returning false shows
        // the arrow is stopped too.
        assertFalse(p.hurt(TestGame.level().damageSources().mobProjectile(arrow, skeleton), 1));
        assertTrue(done(p, "parry_projectile"));
    }

    @Test
    void bleedLevelThreeAndADyedWeaponGrantTheirAdvancements() throws IOException {
        BleedTest.withSureBleed(() -> {
            ServerPlayer p = CombatTest.playerHolding(WeaponMaterial.GOLD, WeaponType.DAGGER);
            Vindicator v = BleedTest.target();
            // Each pass is a full-strength hit followed by 10 ticks of recharge, so two passes
            // leave bleeding at amplifier 1.
            for (int hit = 0; hit < 2; hit++) {
                p.attack(v);
                TestGame.tick(10);
            }
            assertFalse(done(p, "a_bleed_3"));
            // The third hit raises the amplifier to 2, which the advancement treats as level
            // three.
            p.attack(v);
            assertTrue(done(p, "a_bleed_3"));
        });
        ServerPlayer p = TestGame.player();
        ItemStack katana = new ItemStack(ModItems.getWeapon(WeaponMaterial.STEEL, WeaponType.KATANA).get());
        ((ModWeapons) katana.getItem()).setColor(katana, 0x3355AA);
        // The katana goes into inventory slot 5 rather than the hand, so the award has to come
        // from the periodic inventory check.
        p.getInventory().setItem(5, katana);
        // The inventory check has not run yet, so nothing is granted right after placing the
        // stack.
        assertFalse(done(p, "dyed_weapon"));
        TestGame.tick(20); // the inventory is looked at every 20 ticks
        assertTrue(done(p, "dyed_weapon"));
    }
}
