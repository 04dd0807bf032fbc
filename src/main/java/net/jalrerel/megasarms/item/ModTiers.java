/*
 * Defines two tool tiers, steel and copper, each tied to a block tag listing the blocks it cannot
 * mine properly.
 */
package net.jalrerel.megasarms.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.SimpleTier;

public class ModTiers {
    public static final TagKey<Block> INCORRECT_FOR_STEEL_TOOL = BlockTags.create(ResourceLocation.fromNamespaceAndPath("megasarms", "incorrect_for_steel_tool"));
    public static final TagKey<Block> INCORRECT_FOR_COPPER_TOOL = BlockTags.create(ResourceLocation.fromNamespaceAndPath("megasarms", "incorrect_for_copper_tool"));

    /**
     * The arguments in order are the blocked-block tag, 850 durability, 7.0 mining speed, 3.0
     * attack damage bonus, 14 enchantability and a repair ingredient. The ingredient is supplied
     * lazily, so the steel ingot is looked up only after items are registered.
     */
    public static final Tier STEEL = new SimpleTier(INCORRECT_FOR_STEEL_TOOL, 850, 7.0f, 3.0f,
            14, () -> Ingredient.of(ModItems.STEEL_INGOT.get()));

    public static final Tier COPPER = new SimpleTier(INCORRECT_FOR_COPPER_TOOL, 190, 5.0f, 1.0f,
            13, () -> Ingredient.of(Items.COPPER_INGOT));
}
