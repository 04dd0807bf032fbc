/*
 * Confirms that forging recipes load with one per weapon material and type, on both the server and
 * the client. It also confirms that the copper dagger recipe matches only when every ingredient is
 * at its full template count. The same check runs against both recipe managers, so a fault in the
 * JSON decoding and a fault in the client copy show up as separate failures.
 */
package net.jalrerel.megasarms.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.jalrerel.megasarms.TestGame;
import net.jalrerel.megasarms.datagen.IngredientCount;
import net.jalrerel.megasarms.item.ModItems;
import net.jalrerel.megasarms.item.WeaponMaterial;
import net.jalrerel.megasarms.item.WeaponRecipes;
import net.jalrerel.megasarms.item.WeaponType;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class ForgeRecipeLoadingTest {
    /**
     * One forging recipe per material and type, read from JSON on the server and sent to the client. The copper
     * dagger decoded from its JSON (codec, with the c:nuggets/copper tag) on the server and its client copy (stream
     * codec) need every ingredient in its template count: one short fails.
     */
    @Test
    void forgingRecipesLoadOnServerReachClientAndNeedEachIngredientAndCount() {
        LocalPlayer player = TestGame.startWorld();
        // The count is the product of the two enum sizes, so adding a material or type without its
        // recipe fails here.
        int expected = WeaponMaterial.values().length * WeaponType.values().length;
        assertEquals(expected, TestGame.server().getRecipeManager().getAllRecipesFor(ForgeRecipe.Type.INSTANCE).size());
        assertEquals(expected, player.level().getRecipeManager().getAllRecipesFor(ForgeRecipe.Type.INSTANCE).size());

        ResourceLocation id = ModItems.getWeapon(WeaponMaterial.COPPER, WeaponType.DAGGER).getId();
        List<IngredientCount> template = WeaponRecipes.getTemplateFor(WeaponType.DAGGER).getIngredients(); // misc, main, handle
        // Stacks are built in template order (misc, main, handle), each at exactly its template
        // count.
        ItemStack[] full = {new ItemStack(ModItems.COPPER_NUGGET.get(), template.get(0).count()),
                new ItemStack(Items.COPPER_INGOT, template.get(1).count()), new ItemStack(ModItems.HANDLE.get(), template.get(2).count())};
        check(TestGame.server().getRecipeManager(), id, full, TestGame.level());
        check(player.level().getRecipeManager(), id, full, player.level());
    }

    private static void check(RecipeManager recipes, ResourceLocation id, ItemStack[] full, Level level) {
        // The recipe is looked up by the weapon item's own id. orElseThrow fails the test if no
        // recipe has that id, and the cast fails if a recipe of another kind holds it.
        ForgeRecipe recipe = (ForgeRecipe) recipes.byKey(id).orElseThrow().value();
        assertTrue(recipe.matches(new ForgeRecipeInput(full[0], full[1], full[2]), level));
        for (int slot = 0; slot < 3; slot++) {
            // Fresh copies are made on each pass, so shrinking one slot never carries into the
            // next pass or into full.
            ItemStack[] input = {full[0].copy(), full[1].copy(), full[2].copy()};
            input[slot].shrink(1);
            assertFalse(recipe.matches(new ForgeRecipeInput(input[0], input[1], input[2]), level), "slot " + slot + " one short");
        }
        // Iron nuggets in the misc slot must fail even at a full stack: a larger count cannot make
        // up for the wrong item.
        assertFalse(recipe.matches(new ForgeRecipeInput(new ItemStack(Items.IRON_NUGGET, 64), full[1], full[2]), level));
    }
}
