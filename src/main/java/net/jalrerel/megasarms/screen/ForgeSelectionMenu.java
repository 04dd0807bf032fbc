/*
 * Container for choosing a forge recipe and loading the forge's four item slots. On construction
 * it fetches every forge recipe, drops the steel and netherite ones and sorts the rest for
 * display, then lays out 36 player slots followed by the forge's three input slots and one output
 * slot. The screen reads the sorted list by index through the selectedRecipe field and reads the
 * craftable flag from the synced data. When the menu closes on the server while the forge is still
 * in SELECTION, every item in the forge's slots goes back to the player.
 */
package net.jalrerel.megasarms.screen;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import net.jalrerel.megasarms.block.ModBlocks;
import net.jalrerel.megasarms.block.entity.ForgeBlockEntity;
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

public class ForgeSelectionMenu extends AbstractContainerMenu {
    public final ForgeBlockEntity blockEntity;
    private final Level level;
    /**
     * Sorted once per menu instance, so a recipe's position in this list is what selectedRecipe
     * refers to.
     */
    private final List<RecipeHolder<ForgeRecipe>> recipes;
    private final ContainerData data;
    /**
     * -1 means no recipe is chosen; any other value is used as an index into recipes.
     */
    private int selectedRecipe = -1;
    private final IItemHandler itemHandler;
    private static final int VANILLA_SLOT_COUNT = 36;
    private static final int VANILLA_FIRST_SLOT_INDEX = 0;
    /**
     * Menu indices 0 to 35 are the player slots (main inventory first, then hotbar), so the forge
     * slots start at 36.
     */
    private static final int TE_INVENTORY_FIRST_SLOT_INDEX = VANILLA_FIRST_SLOT_INDEX + VANILLA_SLOT_COUNT;
    /**
     * Only the three input slots (36 to 38) receive shift-clicked items; the output at 39 is left
     * out of this count.
     */
    private static final int TE_INVENTORY_SLOT_COUNT = 3;

    public ForgeSelectionMenu(int pContainerId, Inventory inv, FriendlyByteBuf extraData) {
        this(pContainerId, inv, inv.player.level().getBlockEntity(extraData.readBlockPos()), new SimpleContainerData(6));
    }

    public ForgeSelectionMenu(int pContainerId, Inventory inv, BlockEntity entity, ContainerData data) {
        super(ModMenuTypes.FORGE_SELECTION_MENU.get(), pContainerId);
        checkContainerSize(inv, 4);
        blockEntity = (ForgeBlockEntity) entity;
        this.blockEntity.startOpen(inv.player);

        level = inv.player.level();
        List<RecipeHolder<ForgeRecipe>> allRecipes = level.getRecipeManager().getAllRecipesFor(ForgeRecipe.Type.INSTANCE);
        List<RecipeHolder<ForgeRecipe>> unsortedRecipes = allRecipes.stream()
                .filter(holder -> {
                    WeaponMaterial material = holder.value().getMaterial();
                    return material != WeaponMaterial.STEEL && material != WeaponMaterial.NETHERITE;
                })
                .collect(Collectors.toList());

        // Sorts first by material ordinal, then by the weapon category rank, then by type rank.
        // For example, all recipes of one material come before those of a later material, whatever
        // their weapon type.
        Comparator<RecipeHolder<ForgeRecipe>> recipeComparator = Comparator
                .comparingInt((RecipeHolder<ForgeRecipe> holder) -> holder.value().getMaterial().ordinal())
                .thenComparingInt(holder -> holder.value().getWeaponType().getCategoryRank())
                .thenComparingInt(holder -> holder.value().getWeaponType().getTypeRank());

        unsortedRecipes.sort(recipeComparator);
        recipes = unsortedRecipes;

        this.itemHandler = blockEntity.getItemHandler();

        this.data = data;

        addPlayerInventory(inv);
        addPlayerHotbar(inv);

        IItemHandler handler = this.blockEntity.getItemHandler();
        // Forge slot 0 at menu index 36 accepts only items that isMiscMaterial allows, and the
        // slots below follow the same pattern for main and handle materials.
        this.addSlot(new SlotItemHandler(handler, 0, 20, 17) {
            @Override
            public boolean mayPlace(@NotNull ItemStack stack) {
                return isMiscMaterial(stack);
            }
        });
        this.addSlot(new SlotItemHandler(handler, 1, 20, 35) {
            @Override
            public boolean mayPlace(@NotNull ItemStack stack) {
                return isMainMaterial(stack);
            }
        });
        this.addSlot(new SlotItemHandler(handler, 2, 20, 53) {
            @Override
            public boolean mayPlace(@NotNull ItemStack stack) {
                return isHandleMaterial(stack);
            }
        });
        // The output slot rejects every placement, so items can only be taken from it.
        this.addSlot(new SlotItemHandler(handler, 3, 143, 35) {
            @Override
            public boolean mayPlace(@NotNull ItemStack stack) {
                return false;
            }
        });

        // Data index 2 is read as the craftable flag, and only the value 1 counts as craftable.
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
        return this.data.get(2) == 1;
    }

    @Override
    public boolean stillValid(Player pPlayer) {
        return stillValid(ContainerLevelAccess.create(level, blockEntity.getBlockPos()),
                pPlayer, ModBlocks.FORGE_BLOCK.get());
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int i = 0; i < 3; ++i) {
            for (int l = 0; l < 9; ++l) {
                // Player inventory indices 9 to 35 fill three rows of 18-pixel cells. For i=1 and
                // l=2 the slot shows inventory index 20 at x=44, y=127.
                this.addSlot(new Slot(playerInventory, l + i * 9 + 9, 8 + l * 18, 109 + i * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int i = 0; i < 9; ++i) {
            // Hotbar indices 0 to 8 sit in a separate row at y=167, below the main inventory.
            this.addSlot(new Slot(playerInventory, i, 8 + i * 18, 167));
        }
    }

    @Override
    public void removed(Player pPlayer) {
        super.removed(pPlayer);
        this.blockEntity.stopOpen(pPlayer);

        // Only return items if the block is still in the SELECTION state,
        // so they are not returned while the player is in the minigame.
        if (!pPlayer.level().isClientSide() && this.blockEntity.getCurrentState() == ForgeBlockEntity.ForgingState.SELECTION) {
            // Items are handed back before the slots are cleared;
            // Inventory.placeItemBackInInventory drops anything that does not fit at the player's
            // position.
            pPlayer.getInventory().placeItemBackInInventory(itemHandler.getStackInSlot(0));
            pPlayer.getInventory().placeItemBackInInventory(itemHandler.getStackInSlot(1));
            pPlayer.getInventory().placeItemBackInInventory(itemHandler.getStackInSlot(2));
            pPlayer.getInventory().placeItemBackInInventory(itemHandler.getStackInSlot(3));
            // Clearing runs only for an ItemStackHandler, because the plain IItemHandler interface
            // has no setter for a slot's stack.
            if (itemHandler instanceof ItemStackHandler) {
                ItemStackHandler handler = (ItemStackHandler) itemHandler;
                handler.setStackInSlot(0, ItemStack.EMPTY);
                handler.setStackInSlot(1, ItemStack.EMPTY);
                handler.setStackInSlot(2, ItemStack.EMPTY);
                handler.setStackInSlot(3, ItemStack.EMPTY);
            }
        }
    }

    // pIndex is the menu slot index
    @Override
    public ItemStack quickMoveStack(Player playerIn, int pIndex) {
        final Slot sourceSlot = slots.get(pIndex);
        if (sourceSlot == null || !sourceSlot.hasItem()) return ItemStack.EMPTY;
        final ItemStack sourceStack = sourceSlot.getItem();
        ItemStack copyOfSourceStack = sourceStack.copy();

        // The output slot is the last slot added, so its menu index is 39.
        if (pIndex == 39) {
            // This is Slot 39 (the forge output slot). Move it to the player's inventory (0-35).
            if (!moveItemStackTo(sourceStack, VANILLA_FIRST_SLOT_INDEX, TE_INVENTORY_FIRST_SLOT_INDEX, true)) {
                return ItemStack.EMPTY;
            }
            // Reports the moved amount (the copy's count minus what remains) to the slot's
            // crafting callback.
            sourceSlot.onQuickCraft(sourceStack, copyOfSourceStack);

        } else if (pIndex >= TE_INVENTORY_FIRST_SLOT_INDEX && pIndex <= 38) {
            // This is a forge controller slot (36, 37, 38). Move it to the player's hotbar or inventory (slots 0-35).
            if (!moveItemStackTo(sourceStack, VANILLA_FIRST_SLOT_INDEX, TE_INVENTORY_FIRST_SLOT_INDEX, false)) {
                return ItemStack.EMPTY;
            }

        } else if (pIndex >= VANILLA_FIRST_SLOT_INDEX && pIndex < TE_INVENTORY_FIRST_SLOT_INDEX) {  // This is a vanilla player inventory slot (0-35)
            // for either the inv or the hotbar. Move it to the forge controller.
            if (!moveItemStackTo(sourceStack, TE_INVENTORY_FIRST_SLOT_INDEX, TE_INVENTORY_FIRST_SLOT_INDEX + TE_INVENTORY_SLOT_COUNT, false)) {
                return ItemStack.EMPTY;
            }
        } else {
            // If the shift-click came from a slot not listed,
            // we should prevent it from doing anything.
            return ItemStack.EMPTY;
        }

        // If we successfully moved the item, update the item count in the original slot.
        if (sourceStack.getCount() == 0) {
            sourceSlot.set(ItemStack.EMPTY);
        } else {
            sourceSlot.setChanged();
        }

        sourceSlot.onTake(playerIn, sourceStack);
        // A non-empty result tells the caller that something moved; every early return of EMPTY
        // ends the shift-click without changes.
        return copyOfSourceStack;
    }

    /**
     * Wooden slabs, or any stack matching some material's misc ingredient, count as a misc
     * material.
     */
    public static boolean isMiscMaterial(ItemStack stack) {
        if (stack.is(ItemTags.WOODEN_SLABS)) return true;
        for(WeaponMaterial mat : WeaponMaterial.values()) {
            if (mat.getMiscIngredient().test(stack)) return true;
        }
        return false;
    }
    /**
     * Planks, or any stack matching some material's main ingredient, count as a main material.
     */
    public static boolean isMainMaterial(ItemStack stack) {
        if (stack.is(ItemTags.PLANKS)) return true;
        for(WeaponMaterial mat : WeaponMaterial.values()) {
            if (mat.getMainIngredient().test(stack)) return true;
        }
        return false;
    }
    public static boolean isHandleMaterial(ItemStack stack) {
        // Wooden rods, sticks and the mod's handle item are accepted before the loop checks for
        // weapons.
        if (stack.is(Tags.Items.RODS_WOODEN) || stack.getItem() == Items.STICK || stack.getItem() == ModItems.HANDLE.get()) return true;
        for(WeaponType type: WeaponType.values()) {
            // Steel weapons of any type also count as handles; a type with no steel weapon returns
            // null and is skipped.
            DeferredHolder<Item, ModWeapons> steelWeaponReg = ModItems.getWeapon(WeaponMaterial.STEEL, type);
            if (steelWeaponReg == null) continue;
            if (stack.getItem() == steelWeaponReg.get()) return true;
        }
        return false;
    }
}
