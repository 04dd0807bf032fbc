/*
 * Reflectively checks whether a player is in Epic Fight's combat mode, with no compile-time
 * dependency on that mod. The static initializer runs once when the class loads. If the mod is
 * present, it looks up a one-argument patch accessor and records that the mod is loaded.
 * isCombatMode reuses that accessor and looks up the patch's mode method on first use, caching it.
 */
package net.jalrerel.megasarms.compat;

import java.lang.reflect.Method;

import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModList;

public class EpicFightCompat {

    private static boolean isEpicFightLoaded = false;
    private static Method getEntityPatchMethod = null;
    private static Method isEpicFightModeMethod = null;

    static {
        if (ModList.get().isLoaded("epicfight")) {
            try {
                Class<?> epicFightCapabilitiesClass = Class.forName("yesman.epicfight.world.capabilities.EpicFightCapabilities");
                for (Method m : epicFightCapabilitiesClass.getMethods()) {
                    // Takes the first public method with either name and one parameter. If none
                    // matches, the field stays null and isCombatMode falls back to true.
                    if ((m.getName().equals("getEntityPatch") || m.getName().equals("getPlayerPatch")) && m.getParameterCount() == 1) {
                        m.setAccessible(true);
                        getEntityPatchMethod = m;
                        break;
                    }
                }

                // Set even when no accessor matched, so combat checks still run for loaded Epic
                // Fight but default to true.
                isEpicFightLoaded = true;
                System.out.println("[MegasArms Compat] Epic Fight compatibility initialized successfully!");
            } catch (Exception e) {
                System.err.println("[MegasArms Compat] Failed to initialize Epic Fight compatibility!");
                e.printStackTrace();
            }
        }
    }

    public static boolean isEpicFightLoaded() {
        return isEpicFightLoaded;
    }

    public static boolean isCombatMode(Player player) {
        // Without the mod, every player counts as not in combat mode.
        if (!isEpicFightLoaded) return false;

        if (getEntityPatchMethod != null) {
            try {
                Object patch = getEntityPatchMethod.invoke(null, player);
                if (patch == null) return true;

                // The mode method is resolved from the first non-null patch's runtime class and
                // reused for every later patch.
                if (isEpicFightModeMethod == null) {
                    isEpicFightModeMethod = patch.getClass().getMethod("isEpicFightMode");
                    isEpicFightModeMethod.setAccessible(true);
                }
                return (Boolean) isEpicFightModeMethod.invoke(patch);
            } catch (Exception e) {
                // Any reflection failure counts as combat mode. This includes a null result, which
                // throws when the cast Boolean is unboxed.
                return true;
            }
        }
        return true;
    }
}
