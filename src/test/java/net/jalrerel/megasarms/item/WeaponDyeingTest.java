/*
 * Tests the weapon dye recipe end to end. A katana crafted with red and blue dye gets a colour
 * made by averaging the handle's default colour with the average of the two dyes, and using the
 * dyed katana on a full water cauldron strips the dye and lowers the water by one level. A second
 * test shows which grids the recipe rejects. The helper mix recomputes the expected colour, and
 * craft runs a grid through the server's recipe manager.
 */
package net.jalrerel.megasarms.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.jalrerel.megasarms.TestGame;
import net.jalrerel.megasarms.recipe.WeaponDyeRecipe;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class WeaponDyeingTest {
    /** The mod's blend: each channel of the two colours averaged in floats, truncated. */
    private static int mix(int a, int b) {
        int out = 0;
        // Walks red, green and blue at shifts 16, 8 and 0, so alpha is dropped and the top byte of
        // the result is 0. For one channel, 255 and 0 give (1.0 + 0.0) / 2 * 255 = 127.5, which is
        // truncated to 127.
        for (int shift = 16; shift >= 0; shift -= 8) {
            out |= (int) ((((a >> shift) & 0xFF) / 255.0f + ((b >> shift) & 0xFF) / 255.0f) / 2 * 255.0f) << shift;
        }
        return out;
    }

    /** The 3x3 grid as the crafting table hands it to the server's recipe manager. */
    private static ItemStack craft(ItemStack... grid) {
        // The list is copied because Arrays.asList is fixed-size. Padding with empty stacks up to
        // 9 lets a short grid fill the 3x3 row by row from the top left.
        List<ItemStack> items = new ArrayList<>(Arrays.asList(grid));
        while (items.size() < 9) items.add(ItemStack.EMPTY);
        var input = CraftingInput.of(3, 3, items);
        return TestGame.server().getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, TestGame.level())
                .map(h -> {
                    // Any recipe that matches must be the mod's dye recipe, or the assertion fails
                    // instead of passing another recipe's result through. When nothing matches,
                    // craft returns an empty stack.
                    assertInstanceOf(WeaponDyeRecipe.class, h.value());
                    return h.value().assemble(input, TestGame.level().registryAccess());
                }).orElse(ItemStack.EMPTY);
    }

    @Test
    void dyedInTheGridThenWashedInAWaterCauldron() {
        TestGame.startWorld();
        ModWeapons katana = ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.KATANA).get();
        ItemStack dyed = craft(new ItemStack(katana), new ItemStack(Items.RED_DYE), new ItemStack(Items.BLUE_DYE));
        // The dyes are blended first, and that result is then blended with the brown leather
        // handle's default colour. The expected value adds alpha 0xFF on top of mix's 24-bit
        // result.
        int dyes = mix(DyeColor.RED.getFireworkColor(), DyeColor.BLUE.getFireworkColor());
        assertEquals(0xFF000000 | mix(HandleType.BROWN_LEATHER.getFinalDefaultColor(), dyes), katana.getColor(dyed));

        var player = TestGame.player();
        var level = TestGame.level();
        BlockPos pos = new BlockPos(0, 64, 3);
        // Level 3 is a full cauldron; washing must bring it down to 2.
        level.setBlock(pos, Blocks.WATER_CAULDRON.defaultBlockState().setValue(LayeredCauldronBlock.LEVEL, 3), 3);
        player.setItemInHand(InteractionHand.MAIN_HAND, dyed);
        // The hit targets the centre of the cauldron from its top face, as a right-click on it
        // would.
        player.gameMode.useItemOn(player, level, dyed, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
        // The assertion is made on the same stack that was put in the hand, so the interaction
        // must change that stack itself.
        assertFalse(dyed.has(DataComponents.DYED_COLOR));
        assertEquals(2, level.getBlockState(pos).getValue(LayeredCauldronBlock.LEVEL));
    }

    @Test
    void gridsWithoutExactlyOneDyeableWeaponAndADyeDoNotMatch() {
        TestGame.startWorld();
        ItemStack katana = new ItemStack(ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.KATANA).get());
        ItemStack dye = new ItemStack(Items.RED_DYE);
        // Each case breaks one rule: a dye is required, only one weapon may be present, and any
        // other item spoils the match.
        assertTrue(craft(katana).isEmpty());
        assertTrue(craft(katana, katana.copy(), dye).isEmpty());
        assertTrue(craft(katana, dye, new ItemStack(Items.STICK)).isEmpty());
        // A weapon with a plain handle is not dyeable.
        assertTrue(craft(new ItemStack(ModItems.getWeapon(WeaponMaterial.IRON, WeaponType.XIPHOS).get()), dye).isEmpty());
    }
}
