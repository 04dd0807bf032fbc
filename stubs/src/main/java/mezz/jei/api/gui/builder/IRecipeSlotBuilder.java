// Stand-in for JEI 19 (Minecraft 1.21.1): builder of one recipe slot (its ingredients and background).
package mezz.jei.api.gui.builder;

import java.util.List;

import mezz.jei.api.gui.drawable.IDrawable;
import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotBuilder {
    IRecipeSlotBuilder addItemStack(ItemStack itemStack);

    IRecipeSlotBuilder addItemStacks(List<ItemStack> itemStacks);

    IRecipeSlotBuilder setBackground(IDrawable background, int xOffset, int yOffset);
}
