/*
 * Netherite arming sword with fixed stats. The constructor bakes 495 damage plus the netherite
 * bonus, 1.0 speed, 500 reach and full armor penetration into its modifiers, and every getter
 * below returns a hard-coded value instead of deriving one from type and material.
 */
package net.jalrerel.megasarms.item;

import net.minecraft.world.item.Tiers;

public class ThePig extends ModWeapons {

    public ThePig(Properties properties) {
        super(WeaponMaterial.NETHERITE, Tiers.NETHERITE, WeaponType.ARMING_SWORD, 495.0F, 1.0F, 500.0, 1.0F, properties, false);
    }

    // Overridden stat getters
    @Override
    public float getAttackDamage() {
        return 499.0F;
    }

    @Override
    public float getAttackSpeed() {
        return 1.0F;
    }

    @Override
    public double getReach() {
        return 500.0;
    }

    @Override
    public float getArmorPenetration() {
        return 1.0F;
    }

    @Override
    public int getMaxGuard() {
        return 500;
    }

    @Override
    public int getParryWindowTicks() {
        return 500;
    }

    // No wielding penalty
    @Override
    public int getWieldingLevel() {
        // Zero wielding level, so the tooltip adds no wielding line.
        return 0;
    }

    @Override
    public float getBleedChance() {
        // The tooltip shows this as 100%.
        return 1.0f; // 100% bleed chance
    }

    @Override
    public boolean breaksShields() {
        return false;
    }

    @Override
    public boolean canSweep() {
        return true;
    }
}
