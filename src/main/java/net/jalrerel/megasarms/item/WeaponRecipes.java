/*
 * Defines one crafting template per weapon type, plus a separate upgrade template. Each template
 * holds the resulting WeaponType, a list of keyed ingredient counts, a wood rank and a stick flag.
 * A static block runs once when the enum initialises and indexes every template with a non-null
 * result into an EnumMap, so getTemplateFor is a direct lookup from WeaponType to its template.
 * The upgrade template has no result type and is never indexed, so it is reached only through its
 * own constant or values().
 */
package net.jalrerel.megasarms.item;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.jalrerel.megasarms.datagen.IngredientCount;

/**
 * Across the weapon entries, each weapon has a distinct pair of misc and main counts, and woodRank
 * equals (main - 1) * 8 + (misc - 1). For example, HALBERD has misc 8 and main 3, giving 2 * 8 + 7
 * = 23. A new weapon needs an unused pair and the matching rank, and entries built with the
 * three-argument constructor get usesStick false.
 */
public enum WeaponRecipes {
	TANTO(WeaponType.TANTO, List.of(new IngredientCount("misc", 1), new IngredientCount("main", 1), new IngredientCount("handle", 1)), 0),
	RONDEL_DAGGER(WeaponType.RONDEL_DAGGER, List.of(new IngredientCount("misc", 2), new IngredientCount("main", 1), new IngredientCount("handle", 1)), 1, true),
	DAGGER(WeaponType.DAGGER, List.of(new IngredientCount("misc", 3), new IngredientCount("main", 1), new IngredientCount("handle", 1)), 2),
	PARRYING_DAGGER(WeaponType.PARRYING_DAGGER, List.of(new IngredientCount("misc", 4), new IngredientCount("main", 1), new IngredientCount("handle", 1)), 3),
	PIKE(WeaponType.PIKE, List.of(new IngredientCount("misc", 5), new IngredientCount("main", 1), new IngredientCount("handle", 5)), 4, true),
	SPEAR(WeaponType.SPEAR, List.of(new IngredientCount("misc", 6), new IngredientCount("main", 1), new IngredientCount("handle", 4)), 5, true),
	YARI(WeaponType.YARI, List.of(new IngredientCount("misc", 7), new IngredientCount("main", 1), new IngredientCount("handle", 4)), 6, true),
	BEARDED_AXE(WeaponType.BEARDED_AXE, List.of(new IngredientCount("misc", 8), new IngredientCount("main", 1), new IngredientCount("handle", 2)), 7, true),
	WAKIZASHI(WeaponType.WAKIZASHI, List.of(new IngredientCount("misc", 1), new IngredientCount("main", 2), new IngredientCount("handle", 1)), 8),
	DANE_AXE(WeaponType.DANE_AXE, List.of(new IngredientCount("misc", 2), new IngredientCount("main", 2), new IngredientCount("handle", 3)), 9, true),
	NAGINATA(WeaponType.NAGINATA, List.of(new IngredientCount("misc", 3), new IngredientCount("main", 2), new IngredientCount("handle", 4)), 10, true),
	XIPHOS(WeaponType.XIPHOS, List.of(new IngredientCount("misc", 4), new IngredientCount("main", 2), new IngredientCount("handle", 2)), 11, true),
	GUISARME(WeaponType.GUISARME, List.of(new IngredientCount("misc", 5), new IngredientCount("main", 2), new IngredientCount("handle", 4)), 12, true),
	MORNINGSTAR(WeaponType.MORNINGSTAR, List.of(new IngredientCount("misc", 6), new IngredientCount("main", 2), new IngredientCount("handle", 1)), 13, true),
	ARMING_SWORD(WeaponType.ARMING_SWORD, List.of(new IngredientCount("misc", 7), new IngredientCount("main", 2), new IngredientCount("handle", 1)), 14),
	FALCHION(WeaponType.FALCHION, List.of(new IngredientCount("misc", 8), new IngredientCount("main", 2), new IngredientCount("handle", 1)), 15),
	SABRE(WeaponType.SABRE, List.of(new IngredientCount("misc", 1), new IngredientCount("main", 3), new IngredientCount("handle", 1)), 16),
	RAPIER(WeaponType.RAPIER, List.of(new IngredientCount("misc", 2), new IngredientCount("main", 3), new IngredientCount("handle", 1)), 17),
	KATANA(WeaponType.KATANA, List.of(new IngredientCount("misc", 3), new IngredientCount("main", 3), new IngredientCount("handle", 1)), 18),
	LONGSWORD(WeaponType.LONGSWORD, List.of(new IngredientCount("misc", 4), new IngredientCount("main", 3), new IngredientCount("handle", 1)), 19),
	WAR_HAMMER(WeaponType.WAR_HAMMER, List.of(new IngredientCount("misc", 5), new IngredientCount("main", 3), new IngredientCount("handle", 2)), 20, true),
	FLANGED_MACE(WeaponType.FLANGED_MACE, List.of(new IngredientCount("misc", 6), new IngredientCount("main", 3), new IngredientCount("handle", 2)), 21, true),
	KRIEGSMESSER(WeaponType.KRIEGSMESSER, List.of(new IngredientCount("misc", 7), new IngredientCount("main", 3), new IngredientCount("handle", 1)), 22, true),
	HALBERD(WeaponType.HALBERD, List.of(new IngredientCount("misc", 8), new IngredientCount("main", 3), new IngredientCount("handle", 4)), 23, true),
	LUCERNE_HAMMER(WeaponType.LUCERNE_HAMMER, List.of(new IngredientCount("misc", 1), new IngredientCount("main", 4), new IngredientCount("handle", 4)), 24, true),
	NODACHI(WeaponType.NODACHI, List.of(new IngredientCount("misc", 2), new IngredientCount("main", 4), new IngredientCount("handle", 2)), 25),
	ZWEIHANDER(WeaponType.ZWEIHANDER, List.of(new IngredientCount("misc", 3), new IngredientCount("main", 4), new IngredientCount("handle", 2)), 26),
	/**
	 * Uses a "base" key in place of "handle", a null result and woodRank -1, which keeps it out of
	 * LOOKUP and off the rank sequence above.
	 */
	NETHERITE_UPGRADE(null, List.of(new IngredientCount("misc", 1), new IngredientCount("main", 1), new IngredientCount("base", 1)), -1);

	private final WeaponType resultWeaponType;
	private final List<IngredientCount> ingredients;
	private final int woodRank;
	private final boolean usesStick;
	/**
	 * Filled only by the static block below, with exactly one template for each WeaponType
	 * constant. If two templates ever named the same result, the later constant in declaration
	 * order would overwrite the earlier one.
	 */
	private static final Map<WeaponType, WeaponRecipes> LOOKUP = new EnumMap<>(WeaponType.class);
	static {
		for (WeaponRecipes template : values()) {
			// Skips NETHERITE_UPGRADE, the only entry with a null result.
			if (template.getResultWeaponType() != null) {
				LOOKUP.put(template.getResultWeaponType(), template);
			}
		}
	}
	public static WeaponRecipes getTemplateFor(WeaponType t) {
		// Returns null for a type without a template, including a null argument, since EnumMap.get
		// returns null for any key it does not hold.
		return LOOKUP.get(t);
	}

	WeaponRecipes(WeaponType result, List<IngredientCount> ingredients, int woodRank) {
		this(result, ingredients, woodRank, false);
	}

	WeaponRecipes(WeaponType result, List<IngredientCount> ingredients, int woodRank, boolean usesStick) {
		this.resultWeaponType = result;
		this.ingredients = ingredients;
		this.woodRank = woodRank;
		this.usesStick = usesStick;
	}

	public WeaponType getResultWeaponType() {
		return resultWeaponType;
	}

	/**
	 * The list comes from List.of, so it cannot be modified, and every call returns the same
	 * shared instance.
	 */
	public List<IngredientCount> getIngredients() {
		return ingredients;
	}

	public int getWoodRank() {
		return woodRank;
	}

	public boolean usesStick() {
		return usesStick;
	}
}
