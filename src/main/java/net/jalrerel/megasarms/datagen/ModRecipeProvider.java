package net.jalrerel.megasarms.datagen;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.jalrerel.megasarms.item.ModItems;
import net.jalrerel.megasarms.item.ModTiers;
import net.jalrerel.megasarms.item.ModWeapons;
import net.jalrerel.megasarms.item.SmithingHammerItem;
import net.jalrerel.megasarms.item.WeaponMaterial;
import net.jalrerel.megasarms.item.WeaponRecipes;
import net.jalrerel.megasarms.item.WeaponType;
import net.minecraft.advancements.Criterion;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.SimpleCookingRecipeBuilder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.conditions.IConditionBuilder;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Builds every data-generated recipe: a forging recipe for each weapon material and type, the
 * cudgel's shaped recipe, and smelting and blasting recipes that turn weapons and hammers back
 * into ingots.
 */
public class ModRecipeProvider extends RecipeProvider implements IConditionBuilder {

    public ModRecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        super(output, registries);
    }

    @Override
    protected void buildRecipes(RecipeOutput writer) {
        // Loop to create all forging recipes
        for (WeaponType type : WeaponType.values()) {
            for (WeaponMaterial material : WeaponMaterial.values()) {
                // Every material and type pair must have a registered weapon, since its holder is
                // read with get() below.
                DeferredHolder<Item, ModWeapons> resultItem = ModItems.getWeapon(material, type);

                // ingredients and counts are parallel lists. Entry i of counts is the amount of
                // ingredient i, so every add to one needs a matching add to the other.
                NonNullList<Ingredient> ingredients = NonNullList.create();
                NonNullList<Integer> counts = NonNullList.create();

                // Netherite ignores the per-type template. It always uses NETHERITE_UPGRADE, and
                // its base item is the steel weapon of the same type.
                if (material == WeaponMaterial.NETHERITE) {
                    // Special recipe for upgrading with a Netherite Ingot
                    WeaponRecipes template = WeaponRecipes.NETHERITE_UPGRADE;
                    DeferredHolder<Item, ModWeapons> steelBase = ModItems.getWeapon(WeaponMaterial.STEEL, type);

                    // Entries whose type is not misc, main or base add nothing. Entries are added
                    // in template order, and a repeated type is added twice rather than merged.
                    for (IngredientCount ing : template.getIngredients()) {
                        switch (ing.type()) {
                            case "misc" -> { ingredients.add(material.getMiscIngredient()); counts.add(ing.count()); }
                            case "main" -> { ingredients.add(material.getMainIngredient()); counts.add(ing.count()); }
                            case "base" -> { ingredients.add(Ingredient.of(steelBase.get())); counts.add(ing.count()); }
                        }
                    }

                    // Important: Use a unique recipe ID for this alternative crafting method
                    ResourceLocation recipeId = ResourceLocation.fromNamespaceAndPath(resultItem.getId().getNamespace(), resultItem.getId().getPath() + "_from_forging");

                    // This is unlocked by holding a netherite ingot, not the material's main item
                    // as the other materials are.
                    new ForgingRecipeBuilder(resultItem.get(), ingredients, counts)
                            .unlockedBy(getHasName(Items.NETHERITE_INGOT), has(Items.NETHERITE_INGOT))
                            .save(writer, recipeId);
                } else {
                    // Standard recipe for all other weapons
                    WeaponRecipes template = WeaponRecipes.getTemplateFor(type);

                    // Counts are summed per type, so repeated template entries of one type become
                    // a single ingredient. Types other than misc, main and handle are dropped.
                    int miscCount = 0, mainCount = 0, handleCount = 0;
                    for (IngredientCount ing : template.getIngredients()) {
                        switch (ing.type()) {
                            case "misc" -> miscCount += ing.count();
                            case "main" -> mainCount += ing.count();
                            case "handle" -> handleCount += ing.count();
                        }
                    }

                    String unlockedByName;
                    Criterion<?> unlockedByCriterion;

                    // Wood ignores the misc and main counts. Its amount comes only from the
                    // template's wood rank, and it unlocks on any plank.
                    if (material == WeaponMaterial.WOOD) {
                        unlockedByName = "has_planks";
                        unlockedByCriterion = has(ItemTags.PLANKS);

                        // Splits the needed amount, counted in slabs, into planks and slabs.
                        int totalSlabsNeeded = 3 + template.getWoodRank();

                        // 1. Start with as many full planks as possible.
                        //    Integer division handles the "round down" rule.
                        int finalPlanks = totalSlabsNeeded / 2;

                        // 2. The remainder is the number of half-slabs needed to top it off. This will be 0 or 1.
                        int finalSlabs = totalSlabsNeeded % 2;

                        // 3. If the number is even, one full plank is swapped for two slabs.
                        if (finalSlabs == 0) {
                            // The last plank becomes two slabs, so slabs always end at 1 or 2.
                            // Rank 1 needs 4 slabs: 2 planks and 0 slabs become 1 plank and 2
                            // slabs. Rank 2 needs 5 slabs: 2 planks and 1 slab.
                            finalPlanks -= 1;
                            finalSlabs = 2;
                        }

                        if (finalSlabs > 0) {
                            ingredients.add(Ingredient.of(ItemTags.WOODEN_SLABS));
                            counts.add(finalSlabs);
                        }
                        // Planks drop out when the swap leaves none. A total of 2 gives 0 planks
                        // and 2 slabs.
                        if (finalPlanks > 0) {
                            ingredients.add(Ingredient.of(ItemTags.PLANKS));
                            counts.add(finalPlanks);
                        }
                    } else {
                        // Non-wood weapons unlock once the player holds the material's main item.
                        unlockedByName = getHasName(material.getMainMaterialItem().get());
                        unlockedByCriterion = has(material.getMainMaterialItem().get());

                        // Zero counts are skipped so no ingredient is listed with an amount of 0.
                        // The order is misc, main, then handle.
                        if (miscCount > 0) {
                            ingredients.add(material.getMiscIngredient());
                            counts.add(miscCount);
                        }
                        if (mainCount > 0) {
                            ingredients.add(material.getMainIngredient());
                            counts.add(mainCount);
                        }
                    }

                    // The handle applies to wood as well. The template decides between a vanilla
                    // stick and the mod's handle item.
                    if (handleCount > 0) {
                        if (template.usesStick()) {
                            ingredients.add(Ingredient.of(Items.STICK));
                        } else {
                            ingredients.add(Ingredient.of(ModItems.HANDLE.get()));
                        }
                        counts.add(handleCount);
                    }

                    // Saved under the result item's own id. Only non-netherite weapons use this
                    // default id.
                    new ForgingRecipeBuilder(resultItem.get(), ingredients, counts)
                            .unlockedBy(unlockedByName, unlockedByCriterion)
                            .save(writer);
                }
            }
        }

        // --- Unique Recipes ---
        ShapedRecipeBuilder.shaped(RecipeCategory.COMBAT, ModItems.WOODEN_CUDGEL.get())
                .pattern("  L")
                .pattern(" S ")
                .pattern("S  ")
                .define('L', ItemTags.LOGS)
                .define('S', Items.STICK)
                .unlockedBy("has_logs", has(ItemTags.LOGS))
                .save(writer);


        // --- Smelting and Blasting Recipes ---
        generateWeaponSmelting(writer);
        generateHammerSmelting(writer);
    }

    /**
     * Generates smelting and blasting recipes for every weapon of each smeltable material
     *
     * @param consumer a recipe output consumer to pass to the low level builders
     */
    private void generateWeaponSmelting(RecipeOutput consumer) {
        // Loop through each weapon material
        for (WeaponMaterial material : WeaponMaterial.values()) {
            // Get the smelting output item once for the current material
            Item outputItem = getSmeltingOutputFor(material);

            // Proceed only if a smelting output exists for this material
            if (outputItem != null) {
                // Loop through each weapon type for the current material
                for (WeaponType type : WeaponType.values()) {
                    // One smelting and one blasting recipe per weapon. Each id is
                    // "megasarms:<ingot>_from_<smelting|blasting>_<weapon>", so ids stay distinct
                    // as long as weapon names do.
                    Item weaponToSmelt = ModItems.getWeapon(material, type).get();

                    // --- Smelting Recipe ---
                    SimpleCookingRecipeBuilder.smelting(
                                    Ingredient.of(weaponToSmelt),
                                    RecipeCategory.MISC,
                                    outputItem,
                                    0.1f,
                                    200)
                            .unlockedBy("has_" + getItemName(weaponToSmelt), has(weaponToSmelt))
                            .save(consumer, "megasarms:" + getItemName(outputItem) + "_from_smelting_" + getItemName(weaponToSmelt));

                    // --- Blasting Recipe ---
                    SimpleCookingRecipeBuilder.blasting(
                                    Ingredient.of(weaponToSmelt),
                                    RecipeCategory.MISC,
                                    outputItem,
                                    0.1f,
                                    100)
                            .unlockedBy("has_" + getItemName(weaponToSmelt), has(weaponToSmelt))
                            .save(consumer, "megasarms:" + getItemName(outputItem) + "_from_blasting_" + getItemName(weaponToSmelt));
                }
            }
        }
    }

    /**
     * Returns the ingot that weapons of the given material smelt into
     *
     * @param material the current WeaponMaterial, unrepresented materials will not be smelted
     */
    private static Item getSmeltingOutputFor(WeaponMaterial material) {
        // null means no smelting or blasting recipe. Wood, netherite and any material not listed
        // here get none.
        return switch (material) {
            case COPPER -> Items.COPPER_INGOT;
            case GOLD -> Items.GOLD_INGOT;
            case IRON -> Items.IRON_INGOT;
            case STEEL -> ModItems.STEEL_INGOT.get();
            case WOOD, NETHERITE -> null;
            default -> null;
        };
    }

    /**
     * Generates smelting and blasting recipes for each smithing hammer
     *
     * @param consumer a recipe output consumer to pass to the low level builders
     */
    private void generateHammerSmelting(RecipeOutput consumer) {
        // A list of the hammer deferred holders for easy iteration.
        List<DeferredHolder<Item, ? extends Item>> hammers = List.of(
                ModItems.GOLDEN_SMITHING_HAMMER,
                ModItems.COPPER_SMITHING_HAMMER,
                ModItems.IRON_SMITHING_HAMMER,
                ModItems.STEEL_SMITHING_HAMMER
        );

        // Loop through each hammer in the list.
        for (DeferredHolder<Item, ? extends Item> hammerRegObj : hammers) {
            // The output is chosen from the hammer's tier, not from its position in this list.
            Item hammerToSmelt = hammerRegObj.get();
            // Get the specific smelting output for this hammer.
            Item outputItem = getSmeltingOutputForHammer(hammerToSmelt);

            // Proceed only if there is a valid item to smelt into.
            if (outputItem != null) {
                // Create the Smelting Recipe (e.g., Golden Smithing Hammer -> Gold Ingot).
                SimpleCookingRecipeBuilder.smelting(
                                Ingredient.of(hammerToSmelt),
                                RecipeCategory.MISC,
                                outputItem,
                                0.1f,
                                200)
                        .unlockedBy("has_" + getItemName(hammerToSmelt), has(hammerToSmelt))
                        .save(consumer, "megasarms:" + getItemName(outputItem) + "_from_smelting_" + getItemName(hammerToSmelt));

                // Create the Blasting Recipe.
                SimpleCookingRecipeBuilder.blasting(
                                Ingredient.of(hammerToSmelt),
                                RecipeCategory.MISC,
                                outputItem,
                                0.1f,
                                100)
                        .unlockedBy("has_" + getItemName(hammerToSmelt), has(hammerToSmelt))
                        .save(consumer, "megasarms:" + getItemName(outputItem) + "_from_blasting_" + getItemName(hammerToSmelt));
            }
        }
    }

    /**
     * Returns the ingot that a hammer smelts into, based on its tier
     *
     * @param hammer the current SmithingHammerItem, unrepresented tiers will not be smelted
     */
    private static Item getSmeltingOutputForHammer(Item hammer) {
        // We need to get the hammer's Tier to know what it's made of.
        // This requires the instanceof check because we're looking at the base 'Item' object.
        if (hammer instanceof SmithingHammerItem hammerItem) {
            // Tiers are compared by identity. A hammer whose tier is any other instance gets no
            // recipe.
            Tier tier = hammerItem.getTier();
            if (tier == Tiers.GOLD) return Items.GOLD_INGOT;
            if (tier == ModTiers.COPPER) return Items.COPPER_INGOT;
            if (tier == Tiers.IRON) return Items.IRON_INGOT;
            if (tier == ModTiers.STEEL) return ModItems.STEEL_INGOT.get();
        }
        // If it's not a hammer or an unrecognized tier, return null.
        return null;
    }
}
