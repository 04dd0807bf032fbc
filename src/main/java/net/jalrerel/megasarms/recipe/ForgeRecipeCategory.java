/*
 * Shows a forge recipe in the JEI viewer as one row: up to three input slots, a smithing hammer
 * catalyst slot, a vanilla arrow and the output slot. The constructor builds the drawables once.
 * JEI then asks for the layout of each recipe through setRecipe and calls draw every frame. The
 * hammer slot is filled by scanning the item registry for every SmithingHammerItem whose tier is
 * at least the tier required by the recipe's material.
 */
package net.jalrerel.megasarms.recipe;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.jalrerel.megasarms.item.SmithingHammerItem;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class ForgeRecipeCategory implements IRecipeCategory<ForgeRecipe> {
    private final RecipeType<ForgeRecipe> recipeType;
    private final Component title;
    private final IDrawable background;
    private final IDrawable icon;
    private final IDrawable slotDrawable;
    private final IDrawable arrow;

    public ForgeRecipeCategory(IGuiHelper helper, RecipeType<ForgeRecipe> recipeType, Component title, ItemStack iconStack) {
        this.recipeType = recipeType;
        this.title = title;
        // The blank 140x40 area has to hold the output slot at x 116 plus its 18-pixel frame,
        // which ends at 134.
        this.background = helper.createBlankDrawable(140, 40);
        this.icon = helper.createDrawableIngredient(VanillaTypes.ITEM_STACK, iconStack);
        this.slotDrawable = helper.getSlotDrawable();
        // Cuts a 22x15 region at (90, 35) out of the vanilla crafting table texture; draw places
        // it at (88, 12).
        this.arrow = helper.createDrawable(ResourceLocation.withDefaultNamespace("textures/gui/container/crafting_table.png"), 90, 35, 22, 15);
    }

    @Override
    public RecipeType<ForgeRecipe> getRecipeType() {
        return recipeType;
    }

    @Override
    public Component getTitle() {
        return title;
    }

    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void draw(ForgeRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {
        // The arrow sits between the hammer slot at x 66 and the output slot at x 116. It is drawn
        // the same way for every recipe, so the recipe and mouse arguments are ignored.
        this.arrow.draw(guiGraphics, 88, 12);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, ForgeRecipe recipe, IFocusGroup focuses) {
        // Input slots - 3 horizontal slots for recipes
        int numIngredients = Math.min(recipe.getIngredients().size(), 3);
        // Only the first three ingredients get slots, so a recipe with four ingredients shows
        // slots at x 6, 24 and 42 and drops the fourth. The slots are 18 pixels apart, one slot
        // width.
        int[] xPositions = {6, 24, 42};

        for (int i = 0; i < numIngredients; i++) {
            Ingredient ingredient = recipe.getIngredients().get(i);
            // Counts are read by the same index as the ingredients, so getIngredientCounts needs
            // at least as many entries as the slots shown.
            int count = recipe.getIngredientCounts().get(i);

            // Create a list of ItemStacks with the correct count for each ingredient
            List<ItemStack> stacksWithCount = new ArrayList<>();
            for (ItemStack stack : ingredient.getItems()) {
                // The count is set on a copy, so the stacks returned by getItems are left as they
                // were. Each variant the ingredient accepts is shown with the recipe's required
                // count.
                ItemStack copy = stack.copy();
                copy.setCount(count);
                stacksWithCount.add(copy);
            }

            // The -1 offset centres the 18-pixel slot frame around the 16-pixel item.
            builder.addSlot(RecipeIngredientRole.INPUT, xPositions[i], 12)
                    .addItemStacks(stacksWithCount)
                    .setBackground(slotDrawable, -1, -1);
        }

        // Catalyst slot for the smithing hammer
        int requiredTier = recipe.getMaterial().getRequiredHammerTier();

        // The whole item registry is walked on each setRecipe call. With a required tier of 2,
        // hammers of tier 2 and above are listed and lower tiers are skipped. If none qualify, the
        // list stays empty.
        List<ItemStack> validHammers = new ArrayList<>();
        for (Item item : BuiltInRegistries.ITEM) {
            if (item instanceof SmithingHammerItem hammer) {
                if (hammer.getHammerTier() >= requiredTier) {
                    validHammers.add(new ItemStack(item));
                }
            }
        }

        // The catalyst role marks the hammer as a required tool rather than a consumed input.
        builder.addSlot(RecipeIngredientRole.CATALYST, 66, 12)
                .addItemStacks(validHammers)
                .setBackground(slotDrawable, -1, -1);

        // Output slot
        builder.addSlot(RecipeIngredientRole.OUTPUT, 116, 12)
                .addItemStack(recipe.getResultItem(Minecraft.getInstance().level.registryAccess()))
                .setBackground(slotDrawable, -1, -1);
    }
}
