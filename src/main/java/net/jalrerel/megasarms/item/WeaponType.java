/*
 * Enumerates the weapon types, each carrying hardcoded combat stats, behaviour flags, a handle
 * type, a model category, two ranks and two preset identifiers. Eleven stats have config-aware
 * getters: damage, speed, reach, armour penetration, parry window, wielding level, max guard,
 * bleed chance, shield breaking, sweeping and the polearm flag. Each returns the per-type value
 * from ModConfig.WEAPON_STATS when the weapons spec is loaded and holds an entry for this
 * constant, and the hardcoded field otherwise. The config is read on every call with no caching,
 * so each call reflects its current value. The remaining properties are fixed by the constant and
 * have plain getters.
 */
package net.jalrerel.megasarms.item;

import net.jalrerel.megasarms.config.ModConfig;

public enum WeaponType {
	/**
	 * Arguments follow the constructor order, shown here with TANTO: damage 2.0, speed -1.5, reach
	 * -0.5, armour penetration 0.13, max guard 3, parry window 0, wielding level 0 and bleed
	 * chance 0.8. Next come breaksShields, canSweep, cantMineCobwebs and isPolearm, then handle
	 * type, model category, category rank, type rank and the two preset strings. Max guard comes
	 * before parry window here, although the fields below declare them the other way round.
	 */
	TANTO("tanto", 2.0f, -1.5f, -0.5, 0.13f, 3, 0f, 0, 0.8f, false, false, false, false, HandleType.BROWN_LEATHER, ModelCategory.SMALL_NON_POLE_TWO, 0, 0, "bettercombat:dagger", "epicfight:dagger"),
	DAGGER("dagger", 2.0f, -1.5f, -0.4, 0.1f, 4, 0.1f, 0, 0.65f, false, false, false, false, HandleType.BROWN_LEATHER, ModelCategory.SMALL_NON_POLE_TWO, 0, 1, "bettercombat:dagger", "epicfight:dagger"),
	PARRYING_DAGGER("parrying_dagger", 1.0f, -1.6f, -0.3, 0.08f, 7, 0.4f, 0, 0.45f, false, false, false, false, HandleType.BROWN_LEATHER, ModelCategory.SMALL_NON_POLE, 0, 2, "bettercombat:dagger", "epicfight:dagger"),
	RONDEL_DAGGER("rondel_dagger", 2.0f, -1.6f, -0.2, 0.4f, 4, 0.05f, 0, 0.45f, false, false, false, false, HandleType.NONE, ModelCategory.SMALL_NON_POLE, 0, 3, "bettercombat:dagger", "epicfight:dagger"),
	XIPHOS("xiphos", 3.5f, -2.3f, 0.1, 0.1f, 6, 0.05f, 0, 0.8f, false, true, false, false, HandleType.NONE, ModelCategory.BIG_NON_POLE_FIVE, 1, 0, "bettercombat:sword", "epicfight:sword"),
	WAKIZASHI("wakizashi", 3.0f, -2.3f, 0.1, 0.08f, 7, 0.1f, 0, 0.85f, false, true, false, false, HandleType.BROWN_LEATHER, ModelCategory.MEDIUM_NON_POLE, 1, 1, "bettercombat:sword", "epicfight:sword"),
	FALCHION("falchion", 4.0f, -2.4f, 0.3, 0.05f, 8, 0.2f, 0, 0.85f, false, true, false, false, HandleType.BROWN_LEATHER, ModelCategory.MEDIUM_NON_POLE, 1, 2, "bettercombat:cutlass", "epicfight:sword"),
	KATANA("katana", 3.5f, -2.3f, 0.5, 0.08f, 8, 0.15f, 1, 0.85f, false, true, false, false, HandleType.BROWN_LEATHER, ModelCategory.BIG_NON_POLE, 1, 3, "bettercombat:katana", "epicfight:uchigatana"),
	ARMING_SWORD("arming_sword", 2.5f, -2.2f, 0.6, 0.05f, 8, 0.25f, 0, 0.7f, false, true, true, false, HandleType.BROWN_LEATHER, ModelCategory.BIG_NON_POLE_FOUR, 1, 4, "bettercombat:sword", "epicfight:sword"),
	SABRE("sabre", 3.0f, -2.35f, 0.6, 0.04f, 9, 0.3f, 0, 0.8f, false, true, false, false, HandleType.BROWN_LEATHER, ModelCategory.BIG_NON_POLE_TWO, 1, 5, "bettercombat:cutlass", "epicfight:sword"),
	KRIEGSMESSER("kriegsmesser", 4.0f, -2.35f, 0.8, 0.1f, 10, 0.25f, 2, 0.9f, false, true, false, false, HandleType.NONE, ModelCategory.BIG_NON_POLE, 1, 6, "bettercombat:claymore", "epicfight:longsword"),
	RAPIER("rapier", 2.0f, -2.0f, 1.0, 0.04f, 7, 0.3f, 0, 0.5f, false, false, false, false, HandleType.BROWN_LEATHER, ModelCategory.BIG_NON_POLE_THREE, 1, 7, "bettercombat:rapier", "epicfight:sword"),
	LONGSWORD("longsword", 3.0f, -2.2f, 1.0, 0.05f, 9, 0.3f, 1, 0.7f, false, true, false, false, HandleType.BROWN_LEATHER, ModelCategory.BIG_NON_POLE, 1, 8, "bettercombat:claymore", "epicfight:longsword"),
	NODACHI("nodachi", 4.0f, -2.4f, 1.2, 0.08f, 8, 0.1f, 3, 0.85f, false, true, false, false, HandleType.BROWN_LEATHER, ModelCategory.BIGGEST_NON_POLE, 1, 9, "bettercombat:katana", "epicfight:tachi"),
	ZWEIHANDER("zweihander", 3.5f, -2.35f, 1.4, 0.05f, 10, 0.3f, 3, 0.75f, false, true, false, false, HandleType.BROWN_LEATHER, ModelCategory.BIGGEST_NON_POLE, 1, 10, "bettercombat:claymore", "epicfight:greatsword"),
	MORNINGSTAR("morningstar", 4.0f, -2.5f, 0.0, 0.4f, 4, 0.05f, 0, 0.5f, false, false, true, false, HandleType.NONE, ModelCategory.MEDIUM_POLE_TWO, 2, 0, "bettercombat:mace", "epicfight:axe"),
	BEARDED_AXE("bearded_axe", 4.0f, -2.7f, 0.2, 0.25f, 4, 0.1f, 0, 0.85f, true, false, false, false, HandleType.NONE, ModelCategory.MEDIUM_POLE, 2, 1, "bettercombat:axe", "epicfight:axe"),
	FLANGED_MACE("flanged_mace", 5.0f, -3.0f, 0.4, 0.4f, 5, 0.05f, 0, 0.25f, false, false, true, false, HandleType.NONE, ModelCategory.MEDIUM_POLE, 2, 2, "bettercombat:mace", "epicfight:axe"),
	WAR_HAMMER("war_hammer", 5.0f, -3.1f, 0.4, 0.5f, 4, 0.05f, 0, 0.25f, false, false, true, false, HandleType.NONE, ModelCategory.MEDIUM_POLE, 2, 3, "bettercombat:mace", "epicfight:axe"),
	DANE_AXE("dane_axe", 4.5f, -2.75f, 1.1, 0.25f, 5, 0.1f, 2, 0.9f, true, false, false, true, HandleType.NONE, ModelCategory.BIGGEST_POLE, 3, 0, "bettercombat:heavy_axe", "epicfight:greatsword"),
	NAGINATA("naginata", 3.5f, -2.4f, 1.7, 0.05f, 5, 0.1f, 2, 0.85f, false, true, false, true, HandleType.NONE, ModelCategory.BIGGEST_POLE, 4, 0, "bettercombat:glaive", "epicfight:spear"),
	LUCERNE_HAMMER("lucerne_hammer", 6.0f, -3.1f, 1.8, 0.6f, 5, 0.05f, 3, 0.3f, false, false, true, true, HandleType.NONE, ModelCategory.BIGGEST_POLE, 4, 1, "bettercombat:halberd", "epicfight:spear"),
	GUISARME("guisarme", 4.0f, -2.8f, 1.8, 0.25f, 5, 0.15f, 1, 0.65f, false, false, true, true, HandleType.NONE, ModelCategory.BIGGEST_POLE, 4, 2, "bettercombat:halberd", "epicfight:spear"),
	HALBERD("halberd", 5.5f, -3.1f, 1.9, 0.5f, 6, 0.1f, 3, 0.9f, true, false, false, true, HandleType.NONE, ModelCategory.BIGGEST_POLE, 4, 3, "bettercombat:halberd", "epicfight:spear"),
	YARI("yari", 2.0f, -2.2f, 2.0, 0.08f, 5, 0.2f, 1, 0.6f, false, false, true, true, HandleType.NONE, ModelCategory.BIGGEST_POLE, 4, 4, "bettercombat:spear", "epicfight:spear"),
	SPEAR("spear", 2.0f, -2.1f, 2.0, 0.1f, 4, 0.1f, 1, 0.6f, false, false, true, true, HandleType.NONE, ModelCategory.BIGGEST_POLE, 4, 5, "bettercombat:spear", "epicfight:spear"),
	PIKE("pike", 1.0f, -2.35f, 3.0, 0.04f, 3, 0.0f, 1, 0.45f, false, false, true, true, HandleType.NONE, ModelCategory.BIGGEST_POLE, 4, 6, "bettercombat:spear", "epicfight:spear");

	private final String name;
	/**
	 * The public hardcoded fields always hold the values written in the constant declarations.
	 * Reading them directly bypasses config, while the matching getters below apply any configured
	 * override.
	 */
	public final float hardcodedDamage;
	public final float hardcodedSpeed;
	public final double hardcodedReach;
	public final float hardcodedArmorPen;
	public final float hardcodedParryWindow;
	public final int hardcodedWieldingLevel;
	public final int hardcodedMaxGuard;
	public final float hardcodedBleedChance;
	public final boolean hardcodedBreaksShields;
	public final boolean hardcodedCanSweep;
	private final String betterCombatPreset;
	private final String epicFightPreset;
	/**
	 * Unlike the other behaviour flags, this one has no config override.
	 */
	private final boolean cantMineCobwebs;
	public final boolean hardcodedIsPolearm;
	/**
	 * RONDEL_DAGGER, XIPHOS, KRIEGSMESSER and every type from MORNINGSTAR onward use NONE; all
	 * other types use BROWN_LEATHER.
	 */
	private final HandleType handleType;
	private final ModelCategory modelCategory;
	/**
	 * categoryRank takes the values 0 to 4, and typeRank counts up from 0 within each category in
	 * declaration order; category 1, for example, runs 0 to 10 from XIPHOS to ZWEIHANDER. This
	 * makes the pair distinct per constant, so a new type should take the next free typeRank in
	 * its category.
	 */
	private final int categoryRank;
	private final int typeRank;

	WeaponType(String name, float attackDamage, float attackSpeed, double reach, float baseArmorPen, int baseMaxGuard,
			float baseParryWindow, int baseWieldingLevel, float baseBleedChance, boolean breaksShields, boolean canSweep,
			boolean cantMineCobwebs, boolean isPolearm, HandleType handleType, ModelCategory modelCategory, int categoryRank, int typeRank,
			String betterCombatPreset, String epicFightPreset) {
		this.name = name;
		this.hardcodedDamage = attackDamage;
		this.hardcodedSpeed = attackSpeed;
		this.hardcodedReach = reach;
		this.hardcodedArmorPen = baseArmorPen;
		this.hardcodedParryWindow = baseParryWindow;
		this.hardcodedMaxGuard = baseMaxGuard;
		this.hardcodedWieldingLevel = baseWieldingLevel;
		this.hardcodedBleedChance = baseBleedChance;
		this.hardcodedBreaksShields = breaksShields;
		this.hardcodedCanSweep = canSweep;
		this.cantMineCobwebs = cantMineCobwebs;
		this.hardcodedIsPolearm = isPolearm;
		this.handleType = handleType;
		this.modelCategory = modelCategory;
		this.categoryRank = categoryRank;
		this.typeRank = typeRank;
		this.betterCombatPreset = betterCombatPreset;
		this.epicFightPreset = epicFightPreset;
	}

	public String getName() { return name; }

	public float getAttackDamage() {
		// Both checks matter. If the spec is not loaded yet, or the config has no entry for this
		// type, the method falls back to the hardcoded damage. The configured number is narrowed
		// to float with floatValue.
		if (ModConfig.WEAPONS_SPEC.isLoaded() && ModConfig.WEAPON_STATS.containsKey(this)) {
			return ModConfig.WEAPON_STATS.get(this).damage.get().floatValue();
		}
		return hardcodedDamage;
	}
	public float getAttackSpeed() {
		if (ModConfig.WEAPONS_SPEC.isLoaded() && ModConfig.WEAPON_STATS.containsKey(this)) {
			return ModConfig.WEAPON_STATS.get(this).speed.get().floatValue();
		}
		return hardcodedSpeed;
	}
	public double getReach() {
		if (ModConfig.WEAPONS_SPEC.isLoaded() && ModConfig.WEAPON_STATS.containsKey(this)) {
			// Unlike the float stats, reach returns the configured double without narrowing,
			// matching the double field.
			return ModConfig.WEAPON_STATS.get(this).reach.get();
		}
		return hardcodedReach;
	}
	public float getBaseArmorPen() {
		if (ModConfig.WEAPONS_SPEC.isLoaded() && ModConfig.WEAPON_STATS.containsKey(this)) {
			return ModConfig.WEAPON_STATS.get(this).armorPen.get().floatValue();
		}
		return hardcodedArmorPen;
	}
	public float getParryWindowSeconds() {
		if (ModConfig.WEAPONS_SPEC.isLoaded() && ModConfig.WEAPON_STATS.containsKey(this)) {
			// Although the name says seconds, the value is returned exactly as stored in config or
			// the field, with no unit conversion.
			return ModConfig.WEAPON_STATS.get(this).parryWindow.get().floatValue();
		}
		return hardcodedParryWindow;
	}
	public int getWieldingLevel() {
		if (ModConfig.WEAPONS_SPEC.isLoaded() && ModConfig.WEAPON_STATS.containsKey(this)) {
			// Integer stats come straight from the config entry through unboxing, with no
			// narrowing step.
			return ModConfig.WEAPON_STATS.get(this).wieldingLevel.get();
		}
		return hardcodedWieldingLevel;
	}
	public int getBaseMaxGuard() {
		if (ModConfig.WEAPONS_SPEC.isLoaded() && ModConfig.WEAPON_STATS.containsKey(this)) {
			return ModConfig.WEAPON_STATS.get(this).maxGuard.get();
		}
		return hardcodedMaxGuard;
	}
	public float getBaseBleedChance() {
		if (ModConfig.WEAPONS_SPEC.isLoaded() && ModConfig.WEAPON_STATS.containsKey(this)) {
			return ModConfig.WEAPON_STATS.get(this).bleedChance.get().floatValue();
		}
		return hardcodedBleedChance;
	}
	public boolean breaksShields() {
		if (ModConfig.WEAPONS_SPEC.isLoaded() && ModConfig.WEAPON_STATS.containsKey(this)) {
			return ModConfig.WEAPON_STATS.get(this).breaksShields.get();
		}
		return hardcodedBreaksShields;
	}
	public boolean canSweep() {
		if (ModConfig.WEAPONS_SPEC.isLoaded() && ModConfig.WEAPON_STATS.containsKey(this)) {
			return ModConfig.WEAPON_STATS.get(this).canSweep.get();
		}
		return hardcodedCanSweep;
	}
	public boolean isPolearm() {
		if (ModConfig.WEAPONS_SPEC.isLoaded() && ModConfig.WEAPON_STATS.containsKey(this)) {
			return ModConfig.WEAPON_STATS.get(this).isPolearm.get();
		}
		return hardcodedIsPolearm;
	}

	/**
	 * The getters from here down have no config path and always return the values given in the
	 * constant declaration.
	 */
	public boolean cantMineCobwebs() { return cantMineCobwebs; }
	public HandleType getHandleType() { return handleType; }
	public ModelCategory getModelCategory() { return modelCategory; }
	public int getCategoryRank() { return categoryRank; }
	public int getTypeRank() { return typeRank; }
	/**
	 * Presets are returned as declared, and several types share one; for example, all four daggers
	 * use the same dagger presets.
	 */
	public String getBetterCombatPreset() {
		return betterCombatPreset;
	}
	public String getEpicFightPreset() {
		return epicFightPreset;
	}
}
