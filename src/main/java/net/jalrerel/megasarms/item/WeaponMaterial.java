/*
 * Six weapon materials, each bundling a tool tier, a guard offset, bleed values, an
 * armor-penetration rank, supplier-resolved crafting items, a minimum hammer tier and a
 * fire-resistance flag. ModWeapons reads the guard offset to size guard and the rank to scale
 * armor penetration against STEEL. The item suppliers are only resolved when an ingredient is
 * requested, so enum setup doesn't look up items, mod-registered ones included.
 */
package net.jalrerel.megasarms.item;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.crafting.Ingredient;

public enum WeaponMaterial {
    /**
     * Wood is the one material with a negative bleed modifier, and the lowest guard offset and
     * rank.
     */
    WOOD      ("wooden",   Tiers.WOOD,      -2,  1.0f,  -0.10f, 0, () -> Items.OAK_PLANKS,   () -> Items.OAK_SLAB,              2, false),
    GOLD      ("golden",   Tiers.GOLD,      -2,  1.0f,  0.00f,  0, () -> Items.GOLD_INGOT,   () -> Items.GOLD_NUGGET,            3, false),
    COPPER    ("copper",   ModTiers.COPPER, -1,  1.0f,  0.00f,  1, () -> Items.COPPER_INGOT, () -> ModItems.COPPER_NUGGET.get(), 4, false),
    IRON      ("iron",     Tiers.IRON,       0,  1.0f,  0.00f,  2, () -> Items.IRON_INGOT,   () -> Items.IRON_NUGGET,            5, false),
    /**
     * Steel's rank of 3 is the reference point; materials ranked below it lose armor penetration
     * in ModWeapons.
     */
    STEEL     ("steel",    ModTiers.STEEL,   1,  1.0f,  0.00f,  3, () -> ModItems.STEEL_INGOT.get(), () -> ModItems.STEEL_NUGGET.get(), 6, false),
    /**
     * Netherite shares steel's rank, so it gets no penetration reduction; its miscellaneous item
     * is the upgrade smithing template, not a nugget.
     */
    NETHERITE ("netherite",Tiers.NETHERITE,  2,  1.0f,  0.00f,  3, () -> Items.NETHERITE_INGOT, () -> Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE, 7, true);

    private final String prefix;
    private final Tier tier;
    private final int guardModifier;
    private final float bleedMultiplier;
    private final float bleedModifier;
    private final int armorPenRank; // Ranks below steel lower the weapon's armor penetration
    private final Supplier<Item> mainMaterialItem;
    private final Supplier<Item> miscellaneousMaterialItem;
    private final int requiredHammerTier;
    private final boolean isFireResistant;

    WeaponMaterial(String prefix, Tier tier, int guardModifier, float bleedMultiplier, float bleedModifier, int armorPenRank, Supplier<Item> mainMaterialItem, Supplier<Item> miscellaneousMaterialItem, int requiredHammerTier, boolean isFireResistant) {
        this.prefix = prefix;
        this.tier = tier;
        this.guardModifier = guardModifier;
        this.bleedMultiplier = bleedMultiplier;
        this.bleedModifier = bleedModifier;
        this.armorPenRank = armorPenRank;
        this.mainMaterialItem = mainMaterialItem;
        this.miscellaneousMaterialItem = miscellaneousMaterialItem;
        this.requiredHammerTier = requiredHammerTier;
        this.isFireResistant = isFireResistant;
    }

    public String getPrefix() { return prefix; }
    public Tier getTier() { return tier; }
    public int getGuardModifier() { return guardModifier; }
    public float getBleedMultiplier() { return bleedMultiplier; }
    public float getBleedModifier() { return bleedModifier; }
    public int getArmorPenRank() { return armorPenRank; }

    public Supplier<Item> getMainMaterialItem() { return mainMaterialItem; }
    public Supplier<Item> getMiscellaneousMaterialItem() { return miscellaneousMaterialItem; }
    public int getRequiredHammerTier() { return requiredHammerTier; }
    public boolean isFireResistant() { return isFireResistant; }

    public Ingredient getMainIngredient() {
        // Resolves the supplier at call time, so the item has to exist by then.
        return Ingredient.of(mainMaterialItem.get());
    }

    public Ingredient getMiscIngredient() {
        // Copper uses the common nuggets/copper tag, so any copper nugget in that tag qualifies;
        // the copper supplier is not consulted here.
        if (this == COPPER) {
            return Ingredient.of(ItemTags.create(ResourceLocation.fromNamespaceAndPath("c", "nuggets/copper")));
        }
        return Ingredient.of(miscellaneousMaterialItem.get());
    }
}
