/*
 * Wraps the three forge input stacks for recipe matching. Slots 0 to 2 map to the three
 * components, and any other index returns an empty stack.
 */
package net.jalrerel.megasarms.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

public record ForgeRecipeInput(ItemStack input1, ItemStack input2, ItemStack input3) implements RecipeInput {
    @Override
    public ItemStack getItem(int slot) {
        return switch (slot) {
            case 0 -> input1;
            case 1 -> input2;
            case 2 -> input3;
            default -> ItemStack.EMPTY;
        };
    }

    @Override
    public int size() {
        return 3;
    }
}
