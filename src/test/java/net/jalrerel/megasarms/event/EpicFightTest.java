package net.jalrerel.megasarms.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

import net.jalrerel.megasarms.TestGame;
import net.jalrerel.megasarms.compat.EpicFightCompat;
import net.jalrerel.megasarms.item.ModWeapons;
import net.jalrerel.megasarms.item.WeaponMaterial;
import net.jalrerel.megasarms.item.WeaponType;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

import org.junit.jupiter.api.Test;

/**
 * Epic Fight is there or not for a whole game, and EpicFightCompat decides once when first
 * loaded, so this runs in a game of its own: a fresh copy of the game's classes booted with
 * -Dfml.extraMods=epicfight, while the other tests keep theirs without it.
 */
class EpicFightTest {
    @Test
    void inCombatModeTheModsBlockingStepsAside() throws Throwable {
        URL[] classPath = Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator))
                .map(entry -> { try { return new File(entry).toURI().toURL(); } catch (Exception e) { throw new IllegalStateException(e); } })
                .toArray(URL[]::new);
        Thread thread = Thread.currentThread();
        ClassLoader main = thread.getContextClassLoader();
        System.setProperty("fml.extraMods", "epicfight");
        try (URLClassLoader game = new URLClassLoader(classPath, ClassLoader.getPlatformClassLoader())) {
            thread.setContextClassLoader(game);
            Method run = game.loadClass(EpicFightTest.class.getName()).getDeclaredMethod("inEpicFightGame");
            run.setAccessible(true);
            run.invoke(null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        } finally {
            thread.setContextClassLoader(main);
            System.clearProperty("fml.extraMods");
        }
    }

    static void inEpicFightGame() {
        ServerPlayer p = CombatTest.playerHolding(WeaponMaterial.IRON, WeaponType.LONGSWORD);
        assertTrue(EpicFightCompat.isEpicFightLoaded());
        CombatTest.rightClick(p);
        assertFalse(p.isUsingItem()); // right-click is left to Epic Fight
        p.startUsingItem(InteractionHand.MAIN_HAND); // as Epic Fight's own guard raises the weapon
        int guard = ModWeapons.getGuard(p.getMainHandItem());
        Zombie zombie = CombatTest.zombieAt(2.5);
        float health = p.getHealth();
        // In vanilla mode the mod still blocks the frontal hit.
        assertFalse(p.hurt(CombatTest.hitBy(zombie), 2));
        EpicFightCapabilities.getEntityPatch(p).toEpicFightMode(false);
        assertTrue(p.hurt(CombatTest.hitBy(zombie), 2));
        assertEquals(health - 2, p.getHealth(), 1e-5);
        assertEquals(guard - 1, ModWeapons.getGuard(p.getMainHandItem()));
    }
}
