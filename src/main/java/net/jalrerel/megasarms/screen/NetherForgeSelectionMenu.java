/*
 * Menu for picking a nether forge recipe and loading the forge's three input slots. The
 * constructor finds the forge and sorts every forge recipe for display. It then adds slots in a
 * fixed order that quickMoveStack depends on: 27 main inventory slots (menu indices 0-26), 9
 * hotbar slots (27-35), three filtered inputs (36-38) and an output that can only be taken from
 * (39). The chosen recipe index is kept only in this menu, while craftability comes from the forge
 * through synced data. Closing the menu on the server during the SELECTION state hands all four
 * forge stacks back to the player.
 */
package net.jalrerel.megasarms.screen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.jalrerel.megasarms.block.ModBlocks;
import net.jalrerel.megasarms.block.entity.NetherForgeBlockEntity;
import net.jalrerel.megasarms.item.ModItems;
import net.jalrerel.megasarms.item.ModWeapons;
import net.jalrerel.megasarms.item.WeaponMaterial;
import net.jalrerel.megasarms.item.WeaponType;
import net.jalrerel.megasarms.recipe.ForgeRecipe;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

public class NetherForgeSelectionMenu extends AbstractContainerMenu {
    public final NetherForgeBlockEntity blockEntity;
    private final Level level;
    private final List<RecipeHolder<ForgeRecipe>> recipes;
    private final ContainerData data;
    /**
     * -1 means no recipe is chosen; this is a plain field rather than a synced data slot, so
     * client and server each hold their own value.
     */
    private int selectedRecipe = -1;
    private final IItemHandler itemHandler;

    // Constants for index ranges
    private static final int VANILLA_SLOT_COUNT = 36;
    private static final int VANILLA_FIRST_SLOT_INDEX = 0;
    private static final int TE_INVENTORY_FIRST_SLOT_INDEX = VANILLA_SLOT_COUNT;
    /**
     * The output slot is left out of this count, so shift-clicks from the player's slots can only
     * target the three inputs.
     */
    private static final int TE_INVENTORY_SLOT_COUNT = 3; // Our 3 input slots

    public NetherForgeSelectionMenu(int pContainerId, Inventory inv, FriendlyByteBuf extraData) {
        this(pContainerId, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()), new SimpleContainerData(6));
    }

    public NetherForgeSelectionMenu(int pContainerId, Inventory inv, BlockEntity entity, ContainerData data) {
        super(ModMenuTypes.NETHER_FORGE_SELECTION_MENU.get(), pContainerId);
        checkContainerSize(inv, 4);
        this.blockEntity = ((NetherForgeBlockEntity) entity);
        this.blockEntity.startOpen(inv.player);
        this.level = inv.player.level();
        List<RecipeHolder<ForgeRecipe>> allRecipes = level.getRecipeManager().getAllRecipesFor(ForgeRecipe.Type.INSTANCE);
        // Sorting this copy leaves the list returned by the recipe manager in its original order.
        List<RecipeHolder<ForgeRecipe>> unsortedRecipes = new ArrayList<>(allRecipes);

        // Groups recipes by material enum position, then by weapon category rank, then by type
        // rank; because the sort is stable, ties keep the recipe manager's order.
        Comparator<RecipeHolder<ForgeRecipe>> recipeComparator = Comparator
                .<RecipeHolder<ForgeRecipe>>comparingInt(holder -> holder.value().getMaterial().ordinal())
                .thenComparingInt(holder -> holder.value().getWeaponType().getCategoryRank())
                .thenComparingInt(holder -> holder.value().getWeaponType().getTypeRank());
        unsortedRecipes.sort(recipeComparator);
        this.recipes = unsortedRecipes;

        this.itemHandler = blockEntity.getItemHandler();
        this.data = data;

        // Player slots must be added before the forge slots so that they take menu indices 0-35
        // and the forge slots take 36-39, as quickMoveStack and the index constants expect.
        addPlayerInventory(inv);
        addPlayerHotbar(inv);

        // This is the same handler stored in itemHandler, so the slots and the close logic work on
        // the same stacks.
        IItemHandler handler = ((NetherForgeBlockEntity) entity).getItemHandler();

        // Handler slot 0 becomes menu slot 36 and accepts only items that isMiscMaterial allows;
        // slots 1 and 2 follow as 37 and 38.
        this.addSlot(new SlotItemHandler(handler, 0, 20, 17){
            @Override
            public boolean mayPlace(@NotNull ItemStack stack) {
                return isMiscMaterial(stack);
            }
        });
        this.addSlot(new SlotItemHandler(handler, 1, 20, 35){
            @Override
            public boolean mayPlace(@NotNull ItemStack stack) {
                return isMainMaterial(stack);
            }
        });
        this.addSlot(new SlotItemHandler(handler, 2, 20, 53){
            @Override
            public boolean mayPlace(@NotNull ItemStack stack) {
                return isHandleMaterial(stack);
            }
        });
        // Handler slot 3 is the output, menu slot 39; mayPlace is always false, so players can
        // take from it but never put items in.
        this.addSlot(new SlotItemHandler(handler, 3, 143, 35){
            @Override
            public boolean mayPlace(@NotNull ItemStack stack) {
                return false;
            }
        });

        addDataSlots(data);
    }

    public List<RecipeHolder<ForgeRecipe>> getRecipes() {
        return recipes;
    }

    public int getSelectedRecipe() {
        return selectedRecipe;
    }

    public void setSelectedRecipe(int selectedRecipe) {
        this.selectedRecipe = selectedRecipe;
    }

    public boolean isCraftable() {
        // Data index 2 holds 1 when the current selection can be crafted.
        return this.data.get(2) == 1;
    }

    @Override
    public boolean stillValid(Player pPlayer) {
        return stillValid(ContainerLevelAccess.create(level, blockEntity.getBlockPos()),
                pPlayer, ModBlocks.NETHER_FORGE_BLOCK.get());
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int i = 0; i < 3; ++i) {
            for (int l = 0; l < 9; ++l) {
                // Inventory indices 9-35 fill three rows of nine; for example, i=1, l=2 gives
                // inventory index 20, drawn at x=44, y=127.
                this.addSlot(new Slot(playerInventory, l + i * 9 + 9, 8 + l * 18, 109 + i * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for(int i = 0; i < 9; i++) {
            // The hotbar uses inventory indices 0-8 and becomes menu slots 27-35, one row at
            // y=167.
            addSlot(new Slot(playerInventory, i, 8 + i * 18, 167));
        }
    }

    @Override
    public void removed(Player pPlayer) {
        super.removed(pPlayer);
        this.blockEntity.stopOpen(pPlayer);
        // Return or drop items if the GUI was closed during SELECTION state
        if (!pPlayer.level().isClientSide() && blockEntity.getCurrentState() == NetherForgeBlockEntity.ForgingState.SELECTION) {
            // Each stack is given to the player, and anything that does not fit is dropped.
            pPlayer.getInventory().placeItemBackInInventory(this.itemHandler.getStackInSlot(0));
            pPlayer.getInventory().placeItemBackInInventory(this.itemHandler.getStackInSlot(1));
            pPlayer.getInventory().placeItemBackInInventory(this.itemHandler.getStackInSlot(2));
            pPlayer.getInventory().placeItemBackInInventory(this.itemHandler.getStackInSlot(3));

            // The forge slots are cleared only when the handler is an ItemStackHandler; any other
            // handler type keeps its contents after they have been handed back.
            if (this.itemHandler instanceof ItemStackHandler handler) {
                handler.setStackInSlot(0, ItemStack.EMPTY);
                handler.setStackInSlot(1, ItemStack.EMPTY);
                handler.setStackInSlot(2, ItemStack.EMPTY);
                handler.setStackInSlot(3, ItemStack.EMPTY);
            }
        }
    }

    @Override
    public ItemStack quickMoveStack(Player playerIn, int pIndex) {
        Slot sourceSlot = this.slots.get(pIndex);
        if (sourceSlot == null || !sourceSlot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack sourceStack = sourceSlot.getItem();
        ItemStack copyOfSourceStack = sourceStack.copy();

        // Output goes to player slots 0-35, searched from the end, so the hotbar (27-35) fills
        // before the main inventory.
        if (pIndex == 39) { // Result Slot (TE_INVENTORY_FIRST_SLOT_INDEX + 3)
            if (!this.moveItemStackTo(sourceStack, VANILLA_FIRST_SLOT_INDEX, VANILLA_FIRST_SLOT_INDEX + VANILLA_SLOT_COUNT, true)) {
                return ItemStack.EMPTY;
            }
            // Passing the stack before and after the move lets the output slot react to the number
            // of items actually taken.
            sourceSlot.onQuickCraft(sourceStack, copyOfSourceStack);
        } else if (pIndex >= TE_INVENTORY_FIRST_SLOT_INDEX && pIndex <= 38) { // TE Input Slots (indices 36, 37, 38)
            if (!this.moveItemStackTo(sourceStack, VANILLA_FIRST_SLOT_INDEX, VANILLA_FIRST_SLOT_INDEX + VANILLA_SLOT_COUNT, false)) {
                return ItemStack.EMPTY;
            }
        } else { // From player vanilla inventory to TE input slots
            // Reaching here means the index is not 36-39, so only player slots 0-35 can go on; any
            // other index moves nothing.
            if (pIndex < VANILLA_FIRST_SLOT_INDEX || pIndex >= TE_INVENTORY_FIRST_SLOT_INDEX) return ItemStack.EMPTY;

            // The target range covers only the inputs 36-38, and each slot's mayPlace filter
            // decides which input an empty slot may receive.
            if (!this.moveItemStackTo(sourceStack, TE_INVENTORY_FIRST_SLOT_INDEX, TE_INVENTORY_FIRST_SLOT_INDEX + TE_INVENTORY_SLOT_COUNT, false)) {
                return ItemStack.EMPTY;
            }
        }

        // A fully moved stack is replaced with EMPTY so the slot does not hold a zero-count stack;
        // otherwise the slot is marked changed.
        if (sourceStack.getCount() == 0) {
            sourceSlot.set(ItemStack.EMPTY);
        } else {
            sourceSlot.setChanged();
        }
        sourceSlot.onTake(playerIn, sourceStack);
        // Returning a copy of the original stack, rather than EMPTY, tells the caller that items
        // were moved.
        return copyOfSourceStack;
    }

    /**
     * Wooden slabs always count, as does anything matching the misc ingredient of any weapon
     * material.
     */
    public static boolean isMiscMaterial(ItemStack stack) {
        if (stack.is(ItemTags.WOODEN_SLABS)) {
            return true;
        }
        for (WeaponMaterial mat : WeaponMaterial.values()) {
            if (mat.getMiscIngredient().test(stack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Planks always count, as does anything matching the main ingredient of any weapon material.
     */
    public static boolean isMainMaterial(ItemStack stack) {
        if (stack.is(ItemTags.PLANKS)) {
            return true;
        }
        for (WeaponMaterial mat : WeaponMaterial.values()) {
            if (mat.getMainIngredient().test(stack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wooden rods, sticks and the mod's handle item count, and so does any existing steel weapon.
     */
    public static boolean isHandleMaterial(ItemStack stack) {
        if (stack.is(Tags.Items.RODS_WOODEN) || (stack.getItem() == Items.STICK) || (stack.getItem() == ModItems.HANDLE.get())) {
            return true;
        }
        for (WeaponType type : WeaponType.values()) {
            // Some type and material pairs may have no registered weapon; a null entry is skipped
            // instead of compared.
            DeferredHolder<Item, ModWeapons> steelWeaponReg = ModItems.getWeapon(WeaponMaterial.STEEL, type);
            if (steelWeaponReg != null) {
                if (stack.getItem() == steelWeaponReg.get()) {
                    return true;
                }
            }
        }
        return false;
    }
}
