// Stand-in for Minecraft 1.21.1: the blast furnace's block entity (input, fuel and result slots; cooks blasting recipes).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.BlastingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public class BlastFurnaceBlockEntity extends BlockEntity {
    /** Slots: 0 input, 1 fuel, 2 result. */
    private final NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);
    private int litTime;
    private int cookingProgress;
    private int cookingTotalTime;

    public BlastFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.BLAST_FURNACE, pos, state);
    }

    public ItemStack getItem(int slot) { return items.get(slot); }

    /** A new input restarts the cooking with the time its recipe asks for. */
    public void setItem(int slot, ItemStack stack) {
        boolean sameInput = slot == 0 && ItemStack.isSameItemSameComponents(items.get(0), stack);
        items.set(slot, stack);
        if (slot == 0 && !sameInput && level != null) {
            cookingTotalTime = getTotalCookTime(level, this);
            cookingProgress = 0;
        }
    }

    @Nullable
    private static RecipeHolder<BlastingRecipe> recipe(Level level, ItemStack input) {
        return input.isEmpty() ? null : level.getRecipeManager().getRecipeFor(RecipeType.BLASTING, new SingleRecipeInput(input), level).orElse(null);
    }

    /** The recipe's getCookingTime(), 200 ticks without one. */
    private static int getTotalCookTime(Level level, BlastFurnaceBlockEntity furnace) {
        RecipeHolder<BlastingRecipe> recipe = recipe(level, furnace.items.get(0));
        return recipe == null ? 200 : recipe.value().getCookingTime();
    }

    /** Fuel burns half as long as in a furnace. */
    protected int getBurnDuration(ItemStack fuel) {
        return fuel.getBurnTime(RecipeType.BLASTING) / 2;
    }

    /**
     * The game's tick also switches the block's LIT property, records finished recipes for
     * experience and marks the entity changed; this stub does none of that.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, BlastFurnaceBlockEntity furnace) {
        if (furnace.litTime > 0) furnace.litTime--;
        ItemStack input = furnace.items.get(0), fuel = furnace.items.get(1);
        if (furnace.litTime > 0 || !input.isEmpty() && !fuel.isEmpty()) {
            RecipeHolder<BlastingRecipe> recipe = recipe(level, input);
            ItemStack result = recipe == null ? ItemStack.EMPTY : recipe.value().assemble(new SingleRecipeInput(input), level.registryAccess());
            ItemStack out = furnace.items.get(2);
            boolean canBurn = !result.isEmpty() && (out.isEmpty() || ItemStack.isSameItemSameComponents(out, result) && out.getCount() + result.getCount() <= out.getMaxStackSize());
            if (furnace.litTime <= 0 && canBurn) {
                furnace.litTime = furnace.getBurnDuration(fuel);
                // A used-up fuel that has a crafting remainder, such as a lava bucket, leaves an
                // empty slot here; the game puts the remainder item in the fuel slot.
                if (furnace.litTime > 0) fuel.shrink(1);
            }
            if (furnace.litTime > 0 && canBurn) {
                if (++furnace.cookingProgress == furnace.cookingTotalTime) {
                    furnace.cookingProgress = 0;
                    if (out.isEmpty()) furnace.items.set(2, result);
                    else out.grow(result.getCount());
                    input.shrink(1);
                    furnace.cookingTotalTime = getTotalCookTime(level, furnace);
                }
            } else {
                furnace.cookingProgress = 0;
            }
        } else if (furnace.cookingProgress > 0) {
            furnace.cookingProgress = Math.max(0, furnace.cookingProgress - 2);
        }
    }
}
