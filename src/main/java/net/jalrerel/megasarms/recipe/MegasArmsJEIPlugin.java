/*
 * Plugs the forging recipes into JEI as three categories that share the ForgeRecipe class but have
 * separate ids. registerCategories creates the categories under these types. registerRecipes reads
 * the forging recipes from the client world and sorts each one into exactly one category by its
 * weapon material. registerRecipeCatalysts sets up a chain of stations in which each higher
 * station is also listed for every lower category.
 */
package net.jalrerel.megasarms.recipe;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.jalrerel.megasarms.block.ModBlocks;
import net.jalrerel.megasarms.item.WeaponMaterial;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

@JeiPlugin
public class MegasArmsJEIPlugin implements IModPlugin {
    /**
     * The three type constants have to be the same objects used for the categories, the recipe
     * lists and the catalysts, or JEI cannot link them.
     */
    public static final RecipeType<ForgeRecipe> WORKBENCH_TYPE = new RecipeType<>(ResourceLocation.fromNamespaceAndPath("megasarms", "workbench_forging"), ForgeRecipe.class);
    public static final RecipeType<ForgeRecipe> FORGE_TYPE = new RecipeType<>(ResourceLocation.fromNamespaceAndPath("megasarms", "forging"), ForgeRecipe.class);
    public static final RecipeType<ForgeRecipe> NETHER_FORGE_TYPE = new RecipeType<>(ResourceLocation.fromNamespaceAndPath("megasarms", "nether_forging"), ForgeRecipe.class);

    @Override
    public ResourceLocation getPluginUid() {
        // JEI identifies this plugin by this id.
        return ResourceLocation.fromNamespaceAndPath("megasarms", "jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(
                new ForgeRecipeCategory(registration.getJeiHelpers().getGuiHelper(), WORKBENCH_TYPE,
                        Component.translatable("jei.megasarms.workbench_forging"),
                        new ItemStack(ModBlocks.WORKBENCH_BLOCK.get())),
                new ForgeRecipeCategory(registration.getJeiHelpers().getGuiHelper(), FORGE_TYPE,
                        Component.translatable("jei.megasarms.forging"),
                        new ItemStack(ModBlocks.FORGE_BLOCK.get())),
                new ForgeRecipeCategory(registration.getJeiHelpers().getGuiHelper(), NETHER_FORGE_TYPE,
                        Component.translatable("jei.megasarms.nether_forging"),
                        new ItemStack(ModBlocks.NETHER_FORGE_BLOCK.get()))
        );
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Recipes come from the client world's recipe manager. If no world is loaded when JEI
        // registers, none of the three categories receives recipes.
        if (Minecraft.getInstance().level != null) {
            var recipeManager = Minecraft.getInstance().level.getRecipeManager();
            // getAllRecipesFor returns RecipeHolder wrappers, and JEI is given the unwrapped
            // recipes.
            var allRecipes = recipeManager.getAllRecipesFor(ForgeRecipe.Type.INSTANCE)
                    .stream()
                    .map(RecipeHolder::value)
                    .toList();

            // Separate recipes by material
            List<ForgeRecipe> workbenchRecipes = new ArrayList<>();
            List<ForgeRecipe> forgeRecipes = new ArrayList<>();
            List<ForgeRecipe> netherForgeRecipes = new ArrayList<>();

            for (ForgeRecipe recipe : allRecipes) {
                WeaponMaterial mat = recipe.getMaterial();

                // WOOD goes to the workbench, and STEEL and NETHERITE go to the nether forge.
                // Every other material falls through to the forge, including any material added
                // later.
                if (mat == WeaponMaterial.WOOD) {
                    workbenchRecipes.add(recipe);
                } else if (mat == WeaponMaterial.STEEL || mat == WeaponMaterial.NETHERITE) {
                    netherForgeRecipes.add(recipe);
                } else {
                    forgeRecipes.add(recipe);
                }
            }

            // Register recipes by category - this ensures each recipe appears in the correct category
            registration.addRecipes(WORKBENCH_TYPE, workbenchRecipes);
            // Each list is registered even when it is empty, so the categories exist whatever the
            // world's recipes are.
            registration.addRecipes(FORGE_TYPE, forgeRecipes);
            registration.addRecipes(NETHER_FORGE_TYPE, netherForgeRecipes);
        }
    }

    /**
     * Because of the catalyst chain, looking up a wood recipe shows all three blocks, while a
     * netherite recipe shows only the nether forge.
     */
    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Workbench can only craft wood recipes
        registration.addRecipeCatalyst(new ItemStack(ModBlocks.WORKBENCH_BLOCK.get()),
                WORKBENCH_TYPE);

        // Forge can craft workbench and forge recipes
        registration.addRecipeCatalyst(new ItemStack(ModBlocks.FORGE_BLOCK.get()),
                WORKBENCH_TYPE, FORGE_TYPE);

        // Nether Forge can craft everything
        registration.addRecipeCatalyst(new ItemStack(ModBlocks.NETHER_FORGE_BLOCK.get()),
                WORKBENCH_TYPE, FORGE_TYPE, NETHER_FORGE_TYPE);
    }
}
