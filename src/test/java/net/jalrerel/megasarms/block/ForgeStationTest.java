package net.jalrerel.megasarms.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.StreamSupport;

import net.jalrerel.megasarms.TestGame;
import net.jalrerel.megasarms.block.entity.ForgeBlockEntity;
import net.jalrerel.megasarms.block.entity.IngotState;
import net.jalrerel.megasarms.item.ModItems;
import net.jalrerel.megasarms.item.ModWeapons;
import net.jalrerel.megasarms.item.WeaponMaterial;
import net.jalrerel.megasarms.item.WeaponType;
import net.jalrerel.megasarms.recipe.ForgeRecipe;
import net.jalrerel.megasarms.screen.ForgeMinigameMenu;
import net.jalrerel.megasarms.screen.ForgeMinigameScreen;
import net.jalrerel.megasarms.screen.ForgeSelectionMenu;
import net.jalrerel.megasarms.screen.ForgeSelectionScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The forge played as a player plays it: the block item placed by a right click, the screens driven through their own
 * input handlers (mouse, keys, typed chars, one render per frame), server and client ticks in between. Screen
 * coordinates come from the mod's layout constants: selection image 176 x 200, minigame image 220 x 200, both centred.
 */
class ForgeStationTest {
    /** The forge's LOWER half stands on this floor; the player (at 0.5, 0, 0.5, yaw 0) faces south, toward it. */
    static final BlockPos FLOOR = new BlockPos(0, 0, 2), POS = FLOOR.relative(Direction.UP);

    static Item sword(WeaponMaterial material) {
        return ModItems.getWeapon(material, WeaponType.ARMING_SWORD).get();
    }

    static Minecraft mc() {
        return Minecraft.getInstance();
    }

    static BlockHitResult top(BlockPos pos) {
        return new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
    }

    /** Right click with the forge's block item in hand on the top face of a floor block put under pos. */
    static InteractionResult place(ServerPlayer player, BlockPos pos, ItemStack forgeItems) {
        TestGame.level().setBlockAndUpdate(pos.relative(Direction.DOWN), Blocks.COBBLESTONE.defaultBlockState());
        player.setItemInHand(InteractionHand.MAIN_HAND, forgeItems);
        return player.gameMode.useItemOn(player, TestGame.level(), forgeItems, InteractionHand.MAIN_HAND, top(pos.relative(Direction.DOWN)));
    }

    /** Right click with an empty hand on the forge (what opens its screen). */
    static InteractionResult use(ServerPlayer player) {
        return player.gameMode.useItemOn(player, player.level(), ItemStack.EMPTY, InteractionHand.MAIN_HAND, top(POS));
    }

    @BeforeEach
    void startWorld() {
        TestGame.startWorld();
    }

    /** A placed forge; the items go to hotbar 0.., a steel hammer (tier 5) to hotbar 8; then the forge is used. */
    static ForgeSelectionScreen openForge(ItemStack... hotbar) {
        ServerPlayer player = TestGame.player();
        place(player, POS, new ItemStack(ModBlocks.FORGE_BLOCK.get()));
        for (int i = 0; i < hotbar.length; i++) player.getInventory().setItem(i, hotbar[i]);
        player.getInventory().setItem(8, new ItemStack(ModItems.STEEL_SMITHING_HAMMER.get()));
        use(player);
        return assertInstanceOf(ForgeSelectionScreen.class, mc().screen);
    }

    static ForgeBlockEntity forge() {
        return (ForgeBlockEntity) TestGame.level().getBlockEntity(POS);
    }

    static ForgeRecipe recipe(Item result) {
        return TestGame.server().getRecipeManager().getAllRecipesFor(ForgeRecipe.Type.INSTANCE).stream().map(RecipeHolder::value)
                .filter(r -> r.getResultItem(TestGame.level().registryAccess()).is(result)).findFirst().orElseThrow();
    }

    /** The recipe's ingredient i as a stack of the count it asks for, plus extra. */
    static ItemStack ingredient(ForgeRecipe recipe, int i, int extra) {
        return recipe.getIngredients().get(i).getItems()[0].copyWithCount(recipe.getIngredientCounts().get(i) + extra);
    }

    static int count(Inventory inventory, Item item) {
        int count = 0;
        for (int i = 0; i < inventory.getContainerSize(); i++) if (inventory.getItem(i).is(item)) count += inventory.getItem(i).getCount();
        return count;
    }

    static void frame(Screen screen, double mouseX, double mouseY) {
        screen.render(new GuiGraphics(mc(), type -> null), (int) mouseX, (int) mouseY, 0);
    }

    /** A click on a menu slot of a station screen (176 x 200 image, centred), shift held or not. */
    static void clickSlot(AbstractContainerScreen<?> screen, int slot, boolean shift) {
        mc().getWindow().setKeyDown(340, shift);
        screen.mouseClicked((screen.width - 176) / 2 + screen.getMenu().getSlot(slot).x + 8,
                (screen.height - 200) / 2 + screen.getMenu().getSlot(slot).y + 8, 0);
        mc().getWindow().setKeyDown(340, false);
    }

    /** Types the result's name into the focused search box and clicks the first grid cell (52, 17). */
    static void select(AbstractContainerScreen<?> screen, Item result) {
        new ItemStack(result).getHoverName().getString().chars().forEach(c -> screen.charTyped((char) c, 0));
        screen.mouseClicked((screen.width - 176) / 2 + 52 + 8, (screen.height - 200) / 2 + 17 + 9, 0);
    }

    /** A frame (it sets the button's active state), then a click on the start/craft button (141, 65). */
    static void start(AbstractContainerScreen<?> screen) {
        frame(screen, 0, 0);
        screen.mouseClicked((screen.width - 176) / 2 + 141 + 10, (screen.height - 200) / 2 + 65 + 10, 0);
    }

    /** Opens a forge, shift-clicks in the result's ingredients (each with its extra), selects the result and starts it. */
    static ForgeSelectionScreen startForging(Item result, int extra0, int extra1, int extra2) {
        ForgeRecipe recipe = recipe(result);
        ForgeSelectionScreen screen = openForge(ingredient(recipe, 0, extra0), ingredient(recipe, 1, extra1), ingredient(recipe, 2, extra2));
        for (int i = 0; i < 3; i++) clickSlot(screen, 27 + i, true);
        select(screen, result);
        start(screen);
        return screen;
    }

    /** Opens a forge holding exactly the iron arming sword's ingredients (shift-clicked in) and starts it. */
    static ForgeMinigameScreen startIronMinigame() {
        startForging(sword(WeaponMaterial.IRON), 0, 0, 0);
        return assertInstanceOf(ForgeMinigameScreen.class, mc().screen);
    }

    // Minigame spots (screen constants): furnace hole around (50, 57.5), anvil hitbox around (110, 132.5), forge button
    // 22 x 22 at (99, 73), bucket water (inner box 36 x 30) around (170, 78); the bucket's walls are open at the top.
    static double[] at(Screen screen, double x, double y) {
        return new double[] {(screen.width - 220) / 2 + x, (screen.height - 200) / 2 + y};
    }

    /** Presses on the ingot's spot, drags through the waypoints (20 frames each, the ingot eases to the mouse) and lets go. */
    static void drag(ForgeMinigameScreen screen, double[] from, double[]... path) {
        screen.mouseClicked(from[0], from[1], 0);
        double[] last = from;
        for (double[] to : path) {
            screen.mouseDragged(to[0], to[1], 0, to[0] - last[0], to[1] - last[1]);
            for (int f = 0; f < 20; f++) frame(screen, to[0], to[1]);
            last = to;
        }
        screen.mouseReleased(last[0], last[1], 0);
    }

    /** Clicks the forge button while the timing marker stands at the given bar position (the player's timing). */
    static void hammer(ForgeMinigameScreen screen, float marker) throws ReflectiveOperationException {
        var field = ForgeMinigameScreen.class.getDeclaredField("timingMarkerPosition");
        field.setAccessible(true);
        field.setFloat(screen, marker);
        double[] button = at(screen, 110, 84);
        screen.mouseClicked(button[0], button[1], 0);
    }

    /** Heat 100 in the furnace, then the ingot is dragged onto the anvil (within one tick) and the state synced. */
    static void heatAndPutOnAnvil(ForgeMinigameScreen screen) {
        TestGame.tick(5);
        assertEquals(60 + 5, screen.getMenu().getHeat());   // +1 per tick in the furnace
        TestGame.tick(40);
        assertEquals(100, screen.getMenu().getHeat());   // capped at 100
        drag(screen, at(screen, 50, 57), at(screen, 110, 132));
        TestGame.tick(1);
        frame(screen, 0, 0);
        assertEquals(IngotState.ON_ANVIL, screen.getMenu().getIngotState());
    }

    /** Waits out the 10 ticks of hitstop (a frame per tick) with the ingot off the furnace: heat -0.15 per tick. */
    static float hitstop(ForgeMinigameScreen screen, float heat) {
        for (int t = 0; t < 10; t++) {
            TestGame.tick(1);
            frame(screen, 0, 0);
            heat = Math.max(0, heat - 0.15F);
        }
        return heat;
    }

    @Test
    void placedAsTwoHalvesRefusedWhenThePartnerCellIsTakenBrokenAsOne() {
        ServerPlayer player = TestGame.player();
        ServerLevel level = TestGame.level();
        ItemStack forgeItems = new ItemStack(ModBlocks.FORGE_BLOCK.get(), 2);
        place(player, POS, forgeItems);
        Direction facing = player.getDirection();
        BlockPos upper = POS.relative(facing.getClockWise());
        assertEquals(facing, level.getBlockState(POS).getValue(ForgeBlock.FACING));
        assertEquals(DoubleBlockHalf.LOWER, level.getBlockState(POS).getValue(ForgeBlock.HALF));
        assertEquals(DoubleBlockHalf.UPPER, level.getBlockState(upper).getValue(ForgeBlock.HALF));
        assertEquals(1, forgeItems.getCount());

        // the cell counter-clockwise of the forge has the forge itself as its partner cell
        BlockPos beside = POS.relative(facing.getCounterClockWise());
        assertEquals(InteractionResult.FAIL, place(player, beside, forgeItems));
        assertTrue(level.getBlockState(beside).isAir());
        assertEquals(1, forgeItems.getCount());

        player.gameMode.destroyBlock(POS);
        assertTrue(level.getBlockState(POS).isAir() && level.getBlockState(upper).isAir());
        place(player, POS, forgeItems);
        player.setGameMode(GameType.CREATIVE);
        player.gameMode.destroyBlock(upper);
        assertTrue(level.getBlockState(POS).isAir() && level.getBlockState(upper).isAir());
    }

    @Test
    void brokenWithAPickaxeAForgeDropsOneForgeFromEitherHalfNothingByHandAndASteelBlockItself() {
        ServerPlayer player = TestGame.player();
        ServerLevel level = TestGame.level();
        ItemStack pickaxe = new ItemStack(ModItems.STEEL_PICKAXE.get());
        // the forge's loot table drops it from the lower half only (half=lower), whichever half the player breaks
        place(player, POS, new ItemStack(ModBlocks.FORGE_BLOCK.get()));
        BlockPos upper = POS.relative(player.getDirection().getClockWise());
        player.setItemInHand(InteractionHand.MAIN_HAND, pickaxe);
        player.gameMode.destroyBlock(POS);
        place(player, POS, new ItemStack(ModBlocks.FORGE_BLOCK.get()));
        player.setItemInHand(InteractionHand.MAIN_HAND, pickaxe);
        player.gameMode.destroyBlock(upper);
        // by hand (the placing emptied it) the upper half takes the lower one with it, without drops
        place(player, POS, new ItemStack(ModBlocks.FORGE_BLOCK.get()));
        player.gameMode.destroyBlock(upper);
        assertTrue(level.getBlockState(POS).isAir());
        BlockPos steel = new BlockPos(5, 1, 5);
        level.setBlockAndUpdate(steel, ModBlocks.STEEL_BLOCK.get().defaultBlockState());
        player.setItemInHand(InteractionHand.MAIN_HAND, pickaxe);
        player.gameMode.destroyBlock(steel);
        Item forge = ModBlocks.FORGE_BLOCK.get().asItem();
        assertEquals(List.of(forge, forge, ModBlocks.STEEL_BLOCK.get().asItem()), StreamSupport.stream(level.getAllEntities().spliterator(), false)
                .filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem().getItem()).toList());
    }

    @Test
    void slotsTakeTheirIngredientsShiftClickMovesCraftableFollowsSearchFiltersClickSelects() {
        ForgeRecipe recipe = recipe(sword(WeaponMaterial.IRON));
        ForgeSelectionScreen screen = openForge(ingredient(recipe, 0, 0), ingredient(recipe, 1, 0), ingredient(recipe, 2, 0));
        ForgeSelectionMenu menu = screen.getMenu();
        ForgeBlockEntity forge = forge();
        // ingots picked up from hotbar 1 (menu slot 28): the misc slot (36) refuses them, the main slot (37) takes them
        clickSlot(screen, 28, false);
        clickSlot(screen, 36, false);
        assertTrue(forge.getItem(0).isEmpty());
        clickSlot(screen, 37, false);
        assertEquals(ingredient(recipe, 1, 0).getCount(), forge.getItem(1).getCount());
        TestGame.tick(1);
        assertFalse(menu.isCraftable());
        // shift-clicks: nuggets go to the first slot taking them (36), the handle past both to 38
        clickSlot(screen, 27, true);
        clickSlot(screen, 29, true);
        assertTrue(forge.getItem(0).is(recipe.getIngredients().get(0).getItems()[0].getItem()));
        assertTrue(forge.getItem(2).is(ModItems.HANDLE.get()));
        TestGame.tick(1);
        assertTrue(menu.isCraftable());
        // and a forge slot shift-clicks back into the inventory
        clickSlot(screen, 38, true);
        TestGame.tick(1);
        assertTrue(forge.getItem(2).isEmpty());
        assertFalse(menu.isCraftable());

        // the list sorts wooden recipes first; the typed name leaves only the iron arming sword, in the first cell
        select(screen, sword(WeaponMaterial.IRON));
        assertTrue(menu.getRecipes().get(menu.getSelectedRecipe()).value().getResultItem(mc().level.registryAccess()).is(sword(WeaponMaterial.IRON)));
    }

    @Test
    void eachStationDrawsTheSelectedRecipeLeavingOutAnIngredientThatAcceptsNothing() {
        // a data pack may give an ingredient as [] (the ingredient codec allows it); the client's recipes become one such
        DeferredHolder<Item, ModWeapons> daggerHolder = ModItems.getWeapon(WeaponMaterial.WOOD, WeaponType.DAGGER);
        Item dagger = daggerHolder.get();
        NonNullList<Ingredient> ingredients = NonNullList.withSize(3, Ingredient.EMPTY);
        ingredients.set(1, Ingredient.of(Items.OAK_PLANKS));
        ingredients.set(2, Ingredient.of(Items.STICK));
        ForgeRecipe recipe = new ForgeRecipe(new ItemStack(dagger), ingredients, NonNullList.withSize(3, 1));
        for (Block station : new Block[] {ModBlocks.FORGE_BLOCK.get(), ModBlocks.NETHER_FORGE_BLOCK.get(), ModBlocks.WORKBENCH_BLOCK.get()}) {
            TestGame.startWorld();
            mc().level.getRecipeManager().replaceRecipes(List.of(new RecipeHolder<>(daggerHolder.getId(), recipe)));
            place(TestGame.player(), POS, new ItemStack(station));
            use(TestGame.player());
            AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) mc().screen;
            select(screen, dagger);
            frame(screen, 0, 0);
        }
    }

    @Test
    void aClickOnTheSearchBoxAfterTheStartButtonTakesTheFocusBack() {
        ForgeSelectionScreen screen = startForging(sword(WeaponMaterial.WOOD), 0, 0, 0);   // the start button now has focus
        // a click at the box's left end (52, 5) puts the cursor first; Delete clears the old name, then a new one is typed
        screen.mouseClicked((screen.width - 176) / 2 + 52 + 1, (screen.height - 200) / 2 + 5 + 1, 0);
        new ItemStack(sword(WeaponMaterial.WOOD)).getHoverName().getString().chars().forEach(c -> screen.keyPressed(261, 0, 0));
        select(screen, sword(WeaponMaterial.IRON));
        ForgeSelectionMenu menu = screen.getMenu();
        assertTrue(menu.getRecipes().get(menu.getSelectedRecipe()).value().getResultItem(mc().level.registryAccess()).is(sword(WeaponMaterial.IRON)));
    }

    @Test
    void woodenRecipeOrMinigameOffForgesAtOnceOtherwiseTheMinigameOpens() throws Exception {
        ForgeSelectionScreen screen = startForging(sword(WeaponMaterial.WOOD), 0, 2, 0);
        assertSame(screen, mc().screen);
        assertTrue(forge().getItem(3).is(sword(WeaponMaterial.WOOD)));
        assertEquals(2, forge().getItem(1).getCount());
        assertTrue(forge().getItem(0).isEmpty() && forge().getItem(2).isEmpty());

        // enough for two swords and a double click within the tick, before the client sees the result: the
        // second click takes nothing and the first sword stays
        TestGame.startWorld();
        ForgeRecipe wood = recipe(sword(WeaponMaterial.WOOD));
        NonNullList<Integer> counts = wood.getIngredientCounts();
        start(startForging(sword(WeaponMaterial.WOOD), counts.get(0), counts.get(1), counts.get(2)));
        for (int i = 0; i < 3; i++) assertEquals(counts.get(i), forge().getItem(i).getCount());
        assertTrue(forge().getItem(3).is(sword(WeaponMaterial.WOOD)));

        TestGame.startWorld();
        TestGame.withConfig("megasarms-forge.toml", toml -> toml.replace("enableForgeMinigame = true", "enableForgeMinigame = false"), () -> {
            ForgeSelectionScreen iron = startForging(sword(WeaponMaterial.IRON), 0, 0, 0);
            assertSame(iron, mc().screen);
            assertTrue(forge().getItem(3).is(sword(WeaponMaterial.IRON)));
            assertTrue(forge().getItem(1).isEmpty());
        });

        TestGame.startWorld();
        ForgeMinigameScreen minigame = startIronMinigame();
        assertEquals(60, minigame.getMenu().getHeat());
        assertEquals(IngotState.IN_FURNACE, minigame.getMenu().getIngotState());
        assertEquals(ForgeBlockEntity.ForgingState.MINIGAME, forge().getCurrentState());
        assertTrue(forge().getItem(3).isEmpty() && !forge().getItem(1).isEmpty());   // nothing is taken yet
    }

    @Test
    void heatDragHammerAndQuenchForgeTheSword() throws Exception {
        ForgeMinigameScreen screen = startIronMinigame();
        ForgeMinigameMenu serverMenu = (ForgeMinigameMenu) TestGame.player().containerMenu;
        heatAndPutOnAnvil(screen);

        // ForgeBlockEntity's rules: off the furnace -0.15 heat per tick; a green hit (bar 50-70) costs 4 heat and adds
        // ceil(17 x heat left / 100) progress
        float heat = 100 - 0.15F, progress = 0;
        while (progress < 100) {
            hammer(screen, 60);
            heat = Math.max(0, heat - 4.0F);
            progress = Math.min(100, progress + (float) Math.ceil(17 * (heat / 100.0F)));
            assertEquals((int) progress, serverMenu.getProgress());
            heat = hitstop(screen, heat);
        }
        assertEquals(IngotState.FINISHED_ON_ANVIL, screen.getMenu().getIngotState());
        assertEquals((int) heat, screen.getMenu().getHeat());

        // off the anvil, up, over the bucket and down into the water; let go there: it sinks, -2 heat per tick
        drag(screen, at(screen, 110, 132), at(screen, 110, 20), at(screen, 170, 20), at(screen, 170, 78));
        assertEquals(IngotState.SINKING_IN_BUCKET, serverMenu.getIngotState());
        TestGame.tick((int) Math.ceil(heat / 2) - 1);
        assertSame(screen, mc().screen);
        TestGame.tick(1);
        // quenched at 0 heat: the sword is in the output, the ingredients are used up, the selection screen is back
        ForgeSelectionMenu menu = assertInstanceOf(ForgeSelectionScreen.class, mc().screen).getMenu();
        assertTrue(menu.getSlot(39).getItem().is(sword(WeaponMaterial.IRON)));
        for (int i = 0; i < 3; i++) assertTrue(forge().getItem(i).isEmpty());
    }

    @Test
    void anIngotGrabbedAgainBeforeTheServerAnsweredTheThrowStaysHeld() {
        ForgeMinigameScreen screen = startIronMinigame();
        // out of the furnace and let go, still, above the bucket: a drop is predicted
        double[] above = at(screen, 170, 20);
        drag(screen, at(screen, 50, 57), above, above, above, above);
        // grabbed again at once and held aside: the stale prediction must not let it fall into the water and report
        // itself sinking while held
        screen.mouseClicked(above[0], above[1], 0);
        double[] aside = at(screen, 60, 150);
        screen.mouseDragged(aside[0], aside[1], 0, aside[0] - above[0], aside[1] - above[1]);
        ForgeMinigameMenu serverMenu = (ForgeMinigameMenu) TestGame.player().containerMenu;
        for (int f = 0; f < 40; f++) {
            frame(screen, aside[0], aside[1]);
            assertEquals(IngotState.HELD, serverMenu.getIngotState(), "frame " + f);
        }
    }

    @Test
    void hitsOutsideTheGreenZoneGainLessAndCostMoreHeat() throws Exception {
        ForgeMinigameScreen screen = startIronMinigame();
        ForgeMinigameMenu serverMenu = (ForgeMinigameMenu) TestGame.player().containerMenu;
        heatAndPutOnAnvil(screen);
        float heat = 100 - 0.15F, progress = 0;
        // bar position, base gain, heat cost; ForgeBlockEntity's zones on the 120 bar (edges included): green 50-70
        // (17, 4), yellow 30-90 (8, 8), orange 10-110 (4, 8), a miss elsewhere (0, 8)
        for (float[] hit : new float[][] {{9.9F, 0, 8}, {110, 4, 8}, {30, 8, 8}, {70, 17, 4}}) {
            hammer(screen, hit[0]);
            heat = Math.max(0, heat - hit[2]);
            progress += (float) Math.ceil(hit[1] * (heat / 100.0F));
            assertEquals((int) progress, serverMenu.getProgress());
            assertEquals((int) heat, serverMenu.getHeat());
            heat = hitstop(screen, heat);
        }
    }

    @Test
    void escInTheMinigameGivesTheIngredientsBackClosingTheSelectionGivesAllFourSlots() {
        ForgeRecipe iron = recipe(sword(WeaponMaterial.IRON));
        ForgeMinigameScreen minigame = startIronMinigame();
        minigame.keyPressed(256, 0, 0);
        assertNull(mc().screen);
        Inventory inventory = TestGame.player().getInventory();
        for (int i = 0; i < 3; i++) {
            ItemStack asked = ingredient(iron, i, 0);
            assertEquals(asked.getCount(), count(inventory, asked.getItem()));
            assertTrue(forge().getItem(i).isEmpty());
        }
        assertEquals(ForgeBlockEntity.ForgingState.SELECTION, forge().getCurrentState());

        ForgeRecipe wooden = recipe(sword(WeaponMaterial.WOOD));
        TestGame.startWorld();
        ForgeSelectionScreen screen = startForging(sword(WeaponMaterial.WOOD), 1, 2, 3);
        screen.keyPressed(256, 0, 0);
        inventory = TestGame.player().getInventory();
        assertEquals(1, count(inventory, sword(WeaponMaterial.WOOD)));
        for (int i = 0; i < 3; i++) assertEquals(i + 1, count(inventory, ingredient(wooden, i, 0).getItem()));
        for (int i = 0; i < 4; i++) assertTrue(forge().getItem(i).isEmpty());
    }

    @Test
    void aSecondPlayerCannotOpenAForgeInUse() {
        openForge();
        ServerPlayer other = new ServerPlayer(TestGame.server(), TestGame.level(), "Other");
        TestGame.server().getPlayerList().placeNewPlayer(other);
        use(other);
        assertNull(other.containerMenu);
        mc().screen.keyPressed(256, 0, 0);
        use(other);
        assertInstanceOf(ForgeSelectionMenu.class, other.containerMenu);
    }

    @Test
    void aForgeSavedMidMinigameLoadsWithItsStateRecipeProgressHeatAndSlots() throws Exception {
        ForgeMinigameScreen screen = startIronMinigame();
        heatAndPutOnAnvil(screen);
        hammer(screen, 60);
        ForgeMinigameMenu before = (ForgeMinigameMenu) TestGame.player().containerMenu;
        int progress = before.getProgress(), heat = before.getHeat();
        assertTrue(progress > 0);
        // the chunk's bytes: saved NBT written and read back
        FriendlyByteBuf bytes = new FriendlyByteBuf();
        bytes.writeNbt(forge().saveWithFullMetadata(TestGame.level().registryAccess()));
        CompoundTag saved = bytes.readNbt();

        TestGame.startWorld();
        place(TestGame.player(), POS, new ItemStack(ModBlocks.FORGE_BLOCK.get()));
        forge().loadWithComponents(saved, TestGame.level().registryAccess());
        assertTrue(forge().getItemBeingForged().is(sword(WeaponMaterial.IRON)));
        ForgeRecipe recipe = recipe(sword(WeaponMaterial.IRON));
        for (int i = 0; i < 3; i++) assertEquals(ingredient(recipe, i, 0).getCount(), forge().getItem(i).getCount());
        // used again, it opens straight into the minigame with the saved values
        use(TestGame.player());
        ForgeMinigameMenu menu = assertInstanceOf(ForgeMinigameScreen.class, mc().screen).getMenu();
        assertEquals(progress, menu.getProgress());
        assertEquals(heat, menu.getHeat());
        assertEquals(IngotState.ON_ANVIL, menu.getIngotState());
    }
}
