/*
 * A blasting recipe whose cooking time comes from the mod config when that config is available.
 * Otherwise it falls back to the time stored in the recipe. Its serializer points at the
 * CONFIG_BLASTING entry in ModRecipes.
 */
package net.jalrerel.megasarms.recipe;

import net.jalrerel.megasarms.config.ModConfig;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.BlastingRecipe;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;

public class ConfigurableBlastingRecipe extends BlastingRecipe {

    public ConfigurableBlastingRecipe(String group, CookingBookCategory category, Ingredient ingredient,
                                      ItemStack result, float experience, int cookingTime) {
        super(group, category, ingredient, result, experience, cookingTime);
    }

    @Override
    public int getCookingTime() {
        // Both checks avoid reading STEEL_CHARGE_SMELT_TIME before the config spec has loaded or
        // before the value exists. Once they pass, the config value replaces the recipe's time.
        if (ModConfig.FORGE_SPEC.isLoaded() && ModConfig.STEEL_CHARGE_SMELT_TIME != null) {
            return ModConfig.STEEL_CHARGE_SMELT_TIME.get();
        }
        return super.getCookingTime(); // fallback to the recipe's own cooking time if config is not available
    }

    /**
     * Returns the mod's own serializer instead of the vanilla blasting one, so recipes of this
     * class round-trip through that serializer.
     */
    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.CONFIG_BLASTING.get();
    }
}
