/*
 * Builds forge recipes for data generation. Callers pass the result item, ingredient list and
 * counts, add unlock criteria through unlockedBy, then call save. save wraps these in a
 * ForgeRecipe and emits it along with an unlock advancement. The no-id save derives the recipe id
 * from the result item's registry key and delegates to the id-taking save.
 */
package net.jalrerel.megasarms.datagen;

import java.util.LinkedHashMap;
import java.util.Map;

import net.jalrerel.megasarms.recipe.ForgeRecipe;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementRequirements;
import net.minecraft.advancements.AdvancementRewards;
import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.critereon.RecipeUnlockedTrigger;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class ForgingRecipeBuilder {
    private final Item result;
    private final NonNullList<Ingredient> ingredients;
    private final NonNullList<Integer> counts;
    /**
     * A LinkedHashMap keeps criteria in the order unlockedBy was called, so the advancement lists
     * them in that order.
     */
    private final Map<String, Criterion<?>> criteria = new LinkedHashMap<>();

    public ForgingRecipeBuilder(Item result, NonNullList<Ingredient> ingredients, NonNullList<Integer> counts) {
        this.result = result;
        this.ingredients = ingredients;
        this.counts = counts;
    }

    /**
     * Returns this for chaining. Reusing a name replaces the earlier criterion under that name.
     */
    public ForgingRecipeBuilder unlockedBy(String pName, Criterion<?> pCriterion) {
        this.criteria.put(pName, pCriterion);
        return this;
    }

    public void save(RecipeOutput recipeOutput) {
        ResourceLocation resultLocation = BuiltInRegistries.ITEM.getKey(result);
        if (resultLocation == null) {
            // Thrown when the result item has no key in the item registry, since no id could be
            // derived.
            throw new IllegalStateException("Could not get registry name for result item " + result);
        } else {
            this.save(recipeOutput, resultLocation);
        }
    }

    public void save(RecipeOutput recipeOutput, ResourceLocation pId) {
        // The output stack always holds one of the result item.
        ItemStack outputStack = new ItemStack(result);
        ForgeRecipe recipe = new ForgeRecipe(outputStack, ingredients, counts);

        // The OR strategy completes the advancement when any single criterion is met: either the
        // recipe is already unlocked or any added criterion fires. Its reward then grants the
        // recipe.
        Advancement.Builder advancementBuilder = recipeOutput.advancement()
                .addCriterion("has_the_recipe", RecipeUnlockedTrigger.unlocked(pId))
                .rewards(AdvancementRewards.Builder.recipe(pId))
                .requirements(AdvancementRequirements.Strategy.OR);

        this.criteria.forEach(advancementBuilder::addCriterion);

        // The advancement id is the recipe id with a combat-folder prefix, so a recipe id ns:x
        // becomes ns:recipes/combat/x.
        recipeOutput.accept(pId, recipe, advancementBuilder.build(pId.withPrefix("recipes/" + RecipeCategory.COMBAT.getFolderName() + "/")));
    }
}
