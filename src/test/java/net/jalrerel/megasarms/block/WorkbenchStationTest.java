/*
 * Drives the workbench through the shared forge test helpers, since it works like the forges. The
 * test places the two-block bench, moves three 64-stacks of wood into the inputs 0-2 by slot
 * clicks, and selects the wooden spear. It presses start twice before a tick, then checks that
 * output slot 3 holds one spear and each input lost exactly one recipe's worth. Closing the screen
 * must then return every slot's contents to the player's inventory.
 */
package net.jalrerel.megasarms.block;

import static net.jalrerel.megasarms.block.ForgeStationTest.POS;
import static net.jalrerel.megasarms.block.ForgeStationTest.clickSlot;
import static net.jalrerel.megasarms.block.ForgeStationTest.count;
import static net.jalrerel.megasarms.block.ForgeStationTest.place;
import static net.jalrerel.megasarms.block.ForgeStationTest.select;
import static net.jalrerel.megasarms.block.ForgeStationTest.start;
import static net.jalrerel.megasarms.block.ForgeStationTest.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import net.jalrerel.megasarms.TestGame;
import net.jalrerel.megasarms.item.ModItems;
import net.jalrerel.megasarms.item.WeaponMaterial;
import net.jalrerel.megasarms.item.WeaponType;
import net.jalrerel.megasarms.recipe.ForgeRecipe;
import net.jalrerel.megasarms.screen.WorkbenchMenu;
import net.jalrerel.megasarms.screen.WorkbenchScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.junit.jupiter.api.Test;

class WorkbenchStationTest {
    @Test
    void craftsASelectedWoodenWeaponAtOnceAndHandsTheSlotsBackOnClose() {
        TestGame.startWorld();
        ServerPlayer player = TestGame.player();
        Minecraft mc = Minecraft.getInstance();
        // POS is the base of the bench, and the block beside it toward the player's clockwise side
        // is the second half.
        place(player, POS, new ItemStack(ModBlocks.WORKBENCH_BLOCK.get()));
        assertEquals(DoubleBlockHalf.UPPER, player.level().getBlockState(POS.relative(player.getDirection().getClockWise())).getValue(WorkbenchBlock.HALF));
        Inventory inventory = player.getInventory();
        // Full stacks of 64 let each remainder be worked out as 64 minus the recipe count; a count
        // of 2 leaves 62.
        inventory.setItem(0, new ItemStack(Items.OAK_SLAB, 64));
        inventory.setItem(1, new ItemStack(Items.OAK_PLANKS, 64));
        inventory.setItem(2, new ItemStack(Items.STICK, 64));
        inventory.setItem(8, new ItemStack(ModItems.WOODEN_SMITHING_HAMMER.get()));   // wood asks for hammer tier 2
        use(player);
        WorkbenchScreen screen = assertInstanceOf(WorkbenchScreen.class, mc.screen);
        WorkbenchMenu menu = screen.getMenu();

        // the bench's slots come first: hotbar 0-2 are menu slots 31-33, the inputs 0-2, the output 3
        for (int i = 0; i < 3; i++) {
            // Each pair of clicks picks up hotbar slot i and drops it on bench input i.
            clickSlot(screen, 31 + i, false);
            clickSlot(screen, i, false);
        }
        Item spear = ModItems.getWeapon(WeaponMaterial.WOOD, WeaponType.SPEAR).get();
        select(screen, spear);
        // The selected index is read back from the menu to get the recipe actually chosen, which
        // the later counts rely on.
        ForgeRecipe recipe = menu.getRecipes().get(menu.getSelectedRecipe()).value();
        assertSame(spear, recipe.getResultItem(mc.level.registryAccess()).getItem());
        // a double click within the tick, before the client sees the result: the second click takes nothing
        start(screen);
        start(screen);
        TestGame.tick(1);
        NonNullList<Integer> counts = recipe.getIngredientCounts();
        // Output slot 3 holds the spear after a single tick, so no minigame was run.
        assertSame(spear, menu.getSlot(3).getItem().getItem());
        // One recipe's worth was taken from each input; a second craft would have left 64 minus
        // twice the count.
        assertEquals(64 - counts.get(0), menu.getSlot(0).getItem().getCount());
        assertEquals(64 - counts.get(1), menu.getSlot(1).getItem().getCount());
        assertEquals(64 - counts.get(2), menu.getSlot(2).getItem().getCount());

        // closing the screen hands all four slots back
        screen.onClose();
        // Once the screen closes, the spear and all three remainders are back in the player
        // inventory.
        assertEquals(1, count(inventory, spear));
        assertEquals(64 - counts.get(0), count(inventory, Items.OAK_SLAB));
        assertEquals(64 - counts.get(1), count(inventory, Items.OAK_PLANKS));
        assertEquals(64 - counts.get(2), count(inventory, Items.STICK));
    }
}
