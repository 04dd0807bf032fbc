/*
 * Digging tool that breaks pickaxe-mineable blocks at its own fixed speed instead of the tier's
 * speed, and carries an integer hammer tier for other code to read. Its attack stats come from
 * DiggerItem's standard attribute builder for the given tier. Silk Touch is refused, and only the
 * wooden tier works as fuel.
 */
package net.jalrerel.megasarms.item;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class SmithingHammerItem extends DiggerItem {

    /**
     * Serves both as the mineable tag handed to DiggerItem and as the set of blocks that get the
     * custom mining speed.
     */
    private static final TagKey<Block> EFFECTIVE_BLOCKS = BlockTags.MINEABLE_WITH_PICKAXE;

    private final float miningSpeed;
    /**
     * Stored only so other code can read it; the required hammer tiers in WeaponMaterial run from
     * 2 to 7.
     */
    private final int hammerTier;

    public SmithingHammerItem(Tier pTier, float pAttackDamageBonus, float pAttackSpeed, float pMiningSpeed, int pHammerTier, Properties pProperties) {
        super(pTier, EFFECTIVE_BLOCKS, pProperties.attributes(DiggerItem.createAttributes(pTier, pAttackDamageBonus, pAttackSpeed)));
        this.miningSpeed = pMiningSpeed;
        this.hammerTier = pHammerTier;
    }

    public int getHammerTier() {
        return hammerTier;
    }

    @Override
    public boolean supportsEnchantment(ItemStack stack, Holder<Enchantment> enchantment) {
        if (enchantment.is(Enchantments.SILK_TOUCH)) {
            return false;
        }
        return super.supportsEnchantment(stack, enchantment);
    }

    @Override
    public float getDestroySpeed(ItemStack pStack, BlockState pState) {
        // Blocks outside the tag fall back to DiggerItem's normal speed.
        return pState.is(EFFECTIVE_BLOCKS) ? this.miningSpeed : super.getDestroySpeed(pStack, pState);
    }

    @Override
    public int getBurnTime(ItemStack itemStack, @Nullable RecipeType<?> recipeType) {
        // Burns for 400 ticks only on the wooden tier; others report 0.
        if (this.getTier() == Tiers.WOOD) {
            return 400;
        }
        return 0;
    }
}
