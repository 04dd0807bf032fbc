// Stand-in for NeoForge 21.1: NeoForge's extra item hooks the mod overrides.
package net.neoforged.neoforge.common.extensions;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.neoforge.common.ItemAbility;

public interface IItemExtension {
    /** Ticks this stack burns as fuel (0 = not a fuel). */
    default int getBurnTime(ItemStack itemStack, @Nullable RecipeType<?> recipeType) {
        return 0;
    }

    default boolean canPerformAction(ItemStack stack, ItemAbility itemAbility) {
        return false;
    }

    default boolean supportsEnchantment(ItemStack stack, Holder<Enchantment> enchantment) {
        return stack.is(Items.BOOK) || enchantment.value().isSupportedItem(stack);
    }
}
