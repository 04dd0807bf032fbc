// Stand-in for Minecraft 1.21.1: the armor formula (no enchantment hooks).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public class CombatRules {
    public static final float MAX_ARMOR = 20.0F;
    public static final float ARMOR_PROTECTION_DIVIDER = 25.0F;
    public static final float BASE_ARMOR_TOUGHNESS = 2.0F;

    /**
     * Ignores entity and source, so Minecraft's enchantment-based armor effectiveness step is
     * skipped.
     */
    public static float getDamageAfterAbsorb(LivingEntity entity, float damage, DamageSource source, float armor, float armorToughness) {
        float f = BASE_ARMOR_TOUGHNESS + armorToughness / 4.0F;
        float f1 = Math.max(armor * 0.2F, Math.min(armor - damage / f, MAX_ARMOR));
        float f2 = f1 / ARMOR_PROTECTION_DIVIDER;
        float f3 = Math.max(0.0F, Math.min(f2, 1.0F));
        return damage * (1.0F - f3);
    }
}
