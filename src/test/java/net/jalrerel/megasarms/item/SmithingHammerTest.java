/*
 * Tests how the smithing hammers mine: which tiers get drops from which blocks, and how tagged or
 * listed blocks give substitutes instead. Every case goes through breakWith, which places a block,
 * has the test player destroy it through the server game mode with the hammer held, and collects
 * the item entities at that position. Each case uses its own position, so drops left by earlier
 * breaks in the same world are not counted.
 */
package net.jalrerel.megasarms.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.StreamSupport;

import net.jalrerel.megasarms.TestGame;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class SmithingHammerTest {
    /** The player breaks the block with the hammer in hand; returns what dropped there. */
    private static List<ItemStack> breakWith(ItemStack hammer, BlockState state, BlockPos pos) {
        TestGame.player().setItemInHand(InteractionHand.MAIN_HAND, hammer);
        // Flag 3 updates neighbours and sends the change to clients.
        TestGame.level().setBlock(pos, state, 3);
        TestGame.player().gameMode.destroyBlock(pos);
        // The block must be gone even when nothing drops, so an empty result means no drop rather
        // than a failed break.
        assertTrue(TestGame.level().getBlockState(pos).isAir());
        // Only item entities whose block position equals the broken block's are kept.
        return StreamSupport.stream(TestGame.level().getAllEntities().spliterator(), false)
                .filter(e -> e instanceof ItemEntity && e.blockPosition().equals(pos)).map(e -> ((ItemEntity) e).getItem()).toList();
    }

    @Test
    void hammersMineAsTheirTierAllows() {
        TestGame.startWorld();
        // An iron block needs a stone-tier tool or better to drop.
        BlockState iron = Blocks.IRON_BLOCK.defaultBlockState();
        // The wooden hammer breaks the iron block, but nothing drops.
        assertTrue(breakWith(new ItemStack(ModItems.WOODEN_SMITHING_HAMMER.get()), iron, new BlockPos(5, 64, 0)).isEmpty());
        assertEquals(List.of(iron.getBlock().asItem()),
                breakWith(new ItemStack(ModItems.STONE_SMITHING_HAMMER.get()), iron, new BlockPos(6, 64, 0)).stream().map(ItemStack::getItem).toList());
    }

    @Test
    void copperHammersDoNotMineWhatNeedsAnIronOrDiamondTool() {
        TestGame.startWorld();
        // megasarms:incorrect_for_copper_tool holds #minecraft:needs_iron_tool and #minecraft:needs_diamond_tool.
        BlockState netherite = Blocks.NETHERITE_BLOCK.defaultBlockState();
        // The copper hammer gets nothing from netherite, while the diamond hammer gets the block
        // itself.
        assertTrue(breakWith(new ItemStack(ModItems.COPPER_SMITHING_HAMMER.get()), netherite, new BlockPos(7, 64, 0)).isEmpty());
        assertEquals(List.of(netherite.getBlock().asItem()),
                breakWith(new ItemStack(ModItems.DIAMOND_SMITHING_HAMMER.get()), netherite, new BlockPos(8, 64, 0)).stream().map(ItemStack::getItem).toList());
    }

    @Test
    void smashedSandstoneGivesSand() {
        TestGame.startWorld();
        // Sandstone is in megasarms:smashable_to_sand.
        List<ItemStack> drops = breakWith(new ItemStack(ModItems.IRON_SMITHING_HAMMER.get()), Blocks.SANDSTONE.defaultBlockState(), new BlockPos(9, 64, 0));
        // The normal sandstone drop is replaced, so sand is the only item.
        assertEquals(List.of(Items.SAND), drops.stream().map(ItemStack::getItem).toList());
    }

    @Test
    void smashingATaggedOrListedBlockDropsItsSubstituteAndWearsTheHammer() {
        TestGame.startWorld();
        ItemStack hammer = new ItemStack(ModItems.IRON_SMITHING_HAMMER.get());
        // Stone bricks are in megasarms:smashable_to_cobbled; the normal drop is cancelled, only the substitute comes out.
        List<ItemStack> drops = breakWith(hammer, Blocks.STONE_BRICKS.defaultBlockState(), new BlockPos(3, 64, 0));
        assertEquals(List.of(Blocks.COBBLESTONE.asItem()), drops.stream().map(ItemStack::getItem).toList());
        // Cobblestone is listed by name.
        drops = breakWith(hammer, Blocks.COBBLESTONE.defaultBlockState(), new BlockPos(4, 64, 0));
        assertEquals(List.of(Items.GRAVEL), drops.stream().map(ItemStack::getItem).toList());
        // The same stack smashed two blocks, and each smash cost one durability.
        assertEquals(2, hammer.getDamageValue());
    }
}
