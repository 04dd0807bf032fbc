/*
 * Starts the world, runs the JEI starter and checks what the mod's plugin registered. It checks
 * the three categories in order, which category each client forging recipe lands in, the catalyst
 * blocks per category and the slot layout drawn for one nether forge recipe. The slot checks
 * compare positions, roles, stacks and counts against the recipe itself.
 */
package net.jalrerel.megasarms.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.library.startup.JeiStarter;
import net.jalrerel.megasarms.TestGame;
import net.jalrerel.megasarms.block.ModBlocks;
import net.jalrerel.megasarms.item.SmithingHammerItem;
import net.jalrerel.megasarms.item.WeaponMaterial;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import org.junit.jupiter.api.Test;

class JeiPluginTest {
    @Test
    @SuppressWarnings("unchecked")
    void jeiFindsThePluginAndGetsCategoriesRecipesCatalystsAndLayout() {
        TestGame.startWorld();
        JeiStarter jei = JeiStarter.runtime();

        var types = List.of(MegasArmsJEIPlugin.WORKBENCH_TYPE, MegasArmsJEIPlugin.FORGE_TYPE, MegasArmsJEIPlugin.NETHER_FORGE_TYPE);
        // The comparison is between lists, so the order of the category keys must match as well.
        assertEquals(types, List.copyOf(jei.categories.keySet()));

        // Each client recipe lands in the category of its material: wood at the workbench, steel and netherite at the nether forge.
        List<ForgeRecipe> all = Minecraft.getInstance().level.getRecipeManager().getAllRecipesFor(ForgeRecipe.Type.INSTANCE)
                .stream().map(RecipeHolder::value).toList();
        assertFalse(all.isEmpty());
        for (ForgeRecipe r : all) {
            WeaponMaterial m = r.getMaterial();
            // Wood maps to the workbench, steel and netherite to the nether forge, and every other
            // material to the forge.
            var expected = m == WeaponMaterial.WOOD ? types.get(0)
                    : m == WeaponMaterial.STEEL || m == WeaponMaterial.NETHERITE ? types.get(2) : types.get(1);
            for (var type : types) {
                // Checked both ways: the recipe must be in its own category and absent from the
                // other two.
                assertEquals(type == expected, jei.recipes.get(type).contains(r), r.getMaterial() + " in " + type);
            }
        }
        // The sizes must add up to the client's recipe count, so no category holds extra or
        // duplicate recipes.
        assertEquals(all.size(), types.stream().mapToInt(t -> jei.recipes.get(t).size()).sum());

        // Catalysts are cumulative: the nether forge serves all three categories, the workbench only its own.
        assertEquals(List.of(ModBlocks.WORKBENCH_BLOCK.get().asItem(), ModBlocks.FORGE_BLOCK.get().asItem(), ModBlocks.NETHER_FORGE_BLOCK.get().asItem()),
                jei.catalysts.get(types.get(0)).stream().map(ItemStack::getItem).toList());
        assertEquals(List.of(ModBlocks.NETHER_FORGE_BLOCK.get().asItem()),
                jei.catalysts.get(types.get(2)).stream().map(ItemStack::getItem).toList());

        // Picks the first nether forge recipe with an ingredient that needs more than one item, so
        // the count check below covers a stack size other than 1.
        ForgeRecipe recipe = jei.recipes.get(types.get(2)).stream().map(ForgeRecipe.class::cast)
                .filter(r -> r.getIngredientCounts().stream().anyMatch(c -> c > 1)).findFirst().orElseThrow();
        var slots = JeiStarter.layout((IRecipeCategory<ForgeRecipe>) jei.categories.get(types.get(2)), recipe);
        // At most three input slots are drawn, followed by one hammer slot and one output slot.
        int inputs = Math.min(recipe.getIngredients().size(), 3);
        assertEquals(inputs + 2, slots.size());
        for (int i = 0; i < inputs; i++) {
            var slot = slots.get(i);
            assertEquals(RecipeIngredientRole.INPUT, slot.role());
            // Inputs sit 18 apart starting at x = 6, so they are at 6, 24 and 42.
            assertEquals(6 + 18 * i, slot.x());
            assertTrue(recipe.getIngredients().get(i).test(slot.stacks().getFirst()));
            assertEquals(recipe.getIngredientCounts().get(i), slot.stacks().getFirst().getCount());
        }
        var hammer = slots.get(inputs);
        assertEquals(RecipeIngredientRole.CATALYST, hammer.role());
        assertEquals(66, hammer.x());
        // The hammer slot must list every registered smithing hammer whose tier is at least the
        // material's required tier, so stronger hammers count too.
        long fitting = BuiltInRegistries.ITEM.stream().filter(item -> item instanceof SmithingHammerItem h
                && h.getHammerTier() >= recipe.getMaterial().getRequiredHammerTier()).count();
        assertEquals(fitting, hammer.stacks().size());
        var output = slots.get(inputs + 1);
        assertEquals(RecipeIngredientRole.OUTPUT, output.role());
        assertEquals(116, output.x());
        // ItemStack.matches compares item, count and components, so the output must equal the
        // recipe result exactly.
        assertTrue(ItemStack.matches(recipe.getResultItem(Minecraft.getInstance().level.registryAccess()), output.stacks().getFirst()));
    }
}
