/*
 * Plays the nether forge through the helpers shared from ForgeStationTest: place the block, use it
 * to open its selection screen, carry hotbar stacks into the input slots 36-38 with slot clicks,
 * pick a recipe, press start, then tick the test game and read the menu slots and the player's
 * inventory. The first test checks that the menu lists every forging recipe, and that with the
 * nether minigame switched off in config the netherite dagger lands in slot 39 at once. It also
 * checks that closing the screen returns the slots. The second checks that two starts before a
 * tick forge only once.
 */
package net.jalrerel.megasarms.block;

import static net.jalrerel.megasarms.block.ForgeStationTest.POS;
import static net.jalrerel.megasarms.block.ForgeStationTest.clickSlot;
import static net.jalrerel.megasarms.block.ForgeStationTest.count;
import static net.jalrerel.megasarms.block.ForgeStationTest.place;
import static net.jalrerel.megasarms.block.ForgeStationTest.select;
import static net.jalrerel.megasarms.block.ForgeStationTest.start;
import static net.jalrerel.megasarms.block.ForgeStationTest.top;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.jalrerel.megasarms.TestGame;
import net.jalrerel.megasarms.item.ModItems;
import net.jalrerel.megasarms.item.WeaponMaterial;
import net.jalrerel.megasarms.item.WeaponType;
import net.jalrerel.megasarms.recipe.ForgeRecipe;
import net.jalrerel.megasarms.screen.NetherForgeSelectionMenu;
import net.jalrerel.megasarms.screen.NetherForgeSelectionScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The nether forge played like the forge (see ForgeStationTest): block item, screen input handlers, ticks. */
class NetherForgeStationTest {
    @Test
    void listsSteelAndNetheriteAndForgesANetheriteWeaponAtOnceWithItsMinigameOff() throws Exception {
        // Each test starts its own world, so inventory and block state carry nothing over from
        // earlier tests.
        TestGame.startWorld();
        ServerPlayer player = TestGame.player();
        Minecraft mc = Minecraft.getInstance();
        place(player, POS, new ItemStack(ModBlocks.NETHER_FORGE_BLOCK.get()));
        // The steel dagger is the weapon that gets upgraded, and the netherite dagger is the
        // result the test expects from it.
        Item steelDagger = ModItems.getWeapon(WeaponMaterial.STEEL, WeaponType.DAGGER).get();
        Item netheriteDagger = ModItems.getWeapon(WeaponMaterial.NETHERITE, WeaponType.DAGGER).get();
        Inventory inventory = player.getInventory();
        inventory.setItem(0, new ItemStack(Items.NETHERITE_UPGRADE_SMITHING_TEMPLATE));
        inventory.setItem(1, new ItemStack(Items.NETHERITE_INGOT, 2));
        inventory.setItem(2, new ItemStack(steelDagger));
        // The hammer stays in hotbar slot 8 and is never clicked into the menu; only hotbar 0-2
        // are moved.
        inventory.setItem(8, new ItemStack(ModItems.NETHERITE_SMITHING_HAMMER.get()));
        // used on the UPPER half, which routes to the LOWER half's block entity
        player.gameMode.useItemOn(player, player.level(), ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                top(POS.relative(player.getDirection().getClockWise())));
        // Using the block must have opened this screen type directly on the client; any other
        // screen fails the cast.
        NetherForgeSelectionScreen screen = assertInstanceOf(NetherForgeSelectionScreen.class, mc.screen);
        NetherForgeSelectionMenu menu = screen.getMenu();
        // its own list: every forging recipe, steel and netherite included
        assertEquals(mc.level.getRecipeManager().getAllRecipesFor(ForgeRecipe.Type.INSTANCE).size(), menu.getRecipes().size());

        // hotbar 0-2 (menu slots 27-29) picked up and put into the inputs 36-38: template, ingot, steel weapon
        for (int i = 0; i < 3; i++) {
            // With the flag false, the first click picks the hotbar stack up and the second drops
            // it on the matching input, so the two clicks must stay in this order.
            clickSlot(screen, 27 + i, false);
            clickSlot(screen, 36 + i, false);
        }
        // One tick passes between the clicks and the craftability check.
        TestGame.tick(1);
        assertTrue(menu.isCraftable());
        select(screen, netheriteDagger);
        // The selected index points into the menu's recipe list, and value() unwraps the entry to
        // the recipe itself.
        ForgeRecipe recipe = menu.getRecipes().get(menu.getSelectedRecipe()).value();
        assertSame(netheriteDagger, recipe.getResultItem(mc.level.registryAccess()).getItem());

        // The config text is rewritten by plain string replacement only around start(screen). If
        // the file does not hold that exact line, nothing changes and the minigame setting stays
        // as it was.
        TestGame.withConfig("megasarms-forge.toml", toml -> toml.replace("enableNetherForgeMinigame = true", "enableNetherForgeMinigame = false"),
                () -> start(screen));
        TestGame.tick(1);
        // The same screen is still open, so no minigame screen took its place.
        assertSame(screen, mc.screen);
        assertSame(netheriteDagger, menu.getSlot(39).getItem().getItem());
        // Slot 37 began with 2 ingots; if the recipe takes 1, one remains.
        assertEquals(2 - recipe.getIngredientCounts().get(1), menu.getSlot(37).getItem().getCount());
        // The template and the steel dagger are both used up completely.
        assertTrue(menu.getSlot(36).getItem().isEmpty() && menu.getSlot(38).getItem().isEmpty());

        // closing the screen hands the slots back
        screen.onClose();
        // Closing the screen puts the forged dagger into the inventory.
        assertEquals(1, count(inventory, netheriteDagger));
        // The leftover ingots come back as well.
        assertEquals(2 - recipe.getIngredientCounts().get(1), count(inventory, Items.NETHERITE_INGOT));
    }

    @Test
    void aDoubleClickOnStartWithinTheTickForgesOnceAndKeepsTheFirstResult() {
        // This test opens its screen with the shared use helper instead of a click on the upper
        // half.
        TestGame.startWorld();
        ServerPlayer player = TestGame.player();
        place(player, POS, new ItemStack(ModBlocks.NETHER_FORGE_BLOCK.get()));
        // A wooden dagger is used here so that start forges at once without any minigame.
        Item dagger = ModItems.getWeapon(WeaponMaterial.WOOD, WeaponType.DAGGER).get();
        ForgeRecipe recipe = ForgeStationTest.recipe(dagger);
        // enough for two daggers; a wooden recipe forges at once
        for (int i = 0; i < 3; i++) player.getInventory().setItem(i, ForgeStationTest.ingredient(recipe, i, recipe.getIngredientCounts().get(i)));
        player.getInventory().setItem(8, new ItemStack(ModItems.NETHERITE_SMITHING_HAMMER.get()));
        ForgeStationTest.use(player);
        NetherForgeSelectionScreen screen = assertInstanceOf(NetherForgeSelectionScreen.class, Minecraft.getInstance().screen);
        // With the flag true, one click per hotbar slot moves each stack into the menu on its own,
        // so no second click is needed.
        for (int i = 0; i < 3; i++) clickSlot(screen, 27 + i, true);
        select(screen, dagger);
        // Two starts with no tick between them: the second one comes before the first result has
        // been seen.
        start(screen);
        start(screen);
        TestGame.tick(1);
        // The output holds a single dagger from the first start.
        assertSame(dagger, screen.getMenu().getSlot(39).getItem().getItem());
        // The inputs began with two recipes' worth. One recipe's worth left in each slot proves
        // that only one forge consumed them.
        for (int i = 0; i < 3; i++) assertEquals(recipe.getIngredientCounts().get(i), screen.getMenu().getSlot(36 + i).getItem().getCount());
    }
}
