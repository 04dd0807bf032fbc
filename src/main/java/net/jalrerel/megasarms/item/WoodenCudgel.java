/*
 * Defines a wooden weapon item built on the arming sword type. Its stats come from a dedicated
 * cudgel section of the config rather than the weapon type's own entry. Each stat is read through
 * a helper that uses ModConfig.CUDGEL_STATS when the weapons spec is loaded and that section is
 * non-null, and a fixed default otherwise. The constructor passes these values to the parent, and
 * the overrides read them again on every call.
 */
package net.jalrerel.megasarms.item;

import net.jalrerel.megasarms.config.ModConfig;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Tiers;

public class WoodenCudgel extends ModWeapons {
	public WoodenCudgel(Item.Properties pProperties) {
		// The stat helpers are static because arguments to super are evaluated before the instance
		// exists. The values passed here are read once at construction, so if config is not yet
		// loaded then, the defaults apply.
		super(WeaponMaterial.WOOD, Tiers.WOOD, WeaponType.ARMING_SWORD, getCudgelDamage(), getCudgelSpeed(), getCudgelReach(), getCudgelArmorPen(), pProperties, true);
	}

	private static float getCudgelDamage() {
		return (ModConfig.WEAPONS_SPEC.isLoaded() && ModConfig.CUDGEL_STATS != null)
				? ModConfig.CUDGEL_STATS.damage.get().floatValue() : 3.0f;
	}

	private static float getCudgelSpeed() {
		return (ModConfig.WEAPONS_SPEC.isLoaded() && ModConfig.CUDGEL_STATS != null)
				? ModConfig.CUDGEL_STATS.speed.get().floatValue() : -2.5f;
	}

	private static double getCudgelReach() {
		return (ModConfig.WEAPONS_SPEC.isLoaded() && ModConfig.CUDGEL_STATS != null)
				? ModConfig.CUDGEL_STATS.reach.get() : -0.1;
	}

	private static float getCudgelArmorPen() {
		return (ModConfig.WEAPONS_SPEC.isLoaded() && ModConfig.CUDGEL_STATS != null)
				? ModConfig.CUDGEL_STATS.armorPen.get().floatValue() : 0.1f;
	}

	// The attribute handler rebuilds the modifiers from these, so they read the same section.
	@Override public float getAttackDamage() { return getCudgelDamage() + getTier().getAttackDamageBonus(); }
	@Override public float getAttackSpeed() { return getCudgelSpeed(); }
	@Override public double getReach() { return getCudgelReach(); }
	@Override public float getArmorPenetration() { return getCudgelArmorPen(); }

	@Override
	public float getBleedChance() {
		return (ModConfig.WEAPONS_SPEC.isLoaded() && ModConfig.CUDGEL_STATS != null)
				? ModConfig.CUDGEL_STATS.bleedChance.get().floatValue() : 0.05f;
	}

	@Override
	public int getMaxGuard() {
		int baseGuard = (ModConfig.WEAPONS_SPEC.isLoaded() && ModConfig.CUDGEL_STATS != null)
				? ModConfig.CUDGEL_STATS.maxGuard.get() : 4;
		// Adds the material's guard modifier to the base, so with defaults the result is 4 plus
		// whatever the WOOD material contributes.
		return baseGuard + getMaterial().getGuardModifier();
	}

	/**
	 * Always zero ticks, regardless of config, unlike the other stats.
	 */
	@Override public int getParryWindowTicks() { return 0; }

	@Override
	public int getWieldingLevel() {
		return (ModConfig.WEAPONS_SPEC.isLoaded() && ModConfig.CUDGEL_STATS != null)
				? ModConfig.CUDGEL_STATS.wieldingLevel.get() : 0;
	}

	@Override
	public boolean breaksShields() {
		return (ModConfig.WEAPONS_SPEC.isLoaded() && ModConfig.CUDGEL_STATS != null)
				? ModConfig.CUDGEL_STATS.breaksShields.get() : false;
	}

	@Override
	public boolean canSweep() {
		return (ModConfig.WEAPONS_SPEC.isLoaded() && ModConfig.CUDGEL_STATS != null)
				? ModConfig.CUDGEL_STATS.canSweep.get() : false;
	}
}
