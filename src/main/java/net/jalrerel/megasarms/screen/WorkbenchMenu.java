package net.jalrerel.megasarms.screen;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import net.jalrerel.megasarms.block.ModBlocks;
import net.jalrerel.megasarms.block.entity.WorkbenchBlockEntity;
import net.jalrerel.megasarms.item.WeaponMaterial;
import net.jalrerel.megasarms.recipe.ForgeRecipe;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;

/**
 * Unlike the forge menus, the bench slots come first: indices 0-2 are the inputs and 3 the
 * output, which is what WorkbenchScreen reads through getSlot. 4-30 are the main inventory and
 * 31-39 the hotbar.
 */
public class WorkbenchMenu extends AbstractContainerMenu {
    public final WorkbenchBlockEntity blockEntity;
    private final Level level;
    private final List<RecipeHolder<ForgeRecipe>> recipes;
    /**
     * -1 means nothing is selected. Kept in this menu object only, like the forge menus.
     */
    private int selectedRecipe = -1;
    private final IItemHandler itemHandler;
    private static final int TE_INVENTORY_FIRST_SLOT_INDEX = 0;
    /**
     * Covers only the three input slots, so shift-clicks never move items into the output.
     */
    private static final int TE_INVENTORY_SLOT_COUNT = 3;
    private static final int OUTPUT_SLOT_INDEX = 3;
    private static final int VANILLA_FIRST_SLOT_INDEX = 4;
    private static final int VANILLA_SLOT_COUNT = 36;

    public WorkbenchMenu(int pContainerId, Inventory inv, FriendlyByteBuf extraData) {
        this(pContainerId, inv, (WorkbenchBlockEntity) inv.player.level().getBlockEntity(extraData.readBlockPos()));
    }

    public WorkbenchMenu(int pContainerId, Inventory inv, WorkbenchBlockEntity entity) {
        super(ModMenuTypes.WORKBENCH_MENU.get(), pContainerId);
        checkContainerSize(inv, 4);
        blockEntity = entity;
        this.blockEntity.startOpen(inv.player);

        level = inv.player.level();
        // The bench only crafts wood, so only wooden recipes are listed. They share one material,
        // so the order is category rank, then type rank, as in the forge list.
        recipes = level.getRecipeManager().getAllRecipesFor(ForgeRecipe.Type.INSTANCE).stream()
                .filter(holder -> holder.value().getMaterial() == WeaponMaterial.WOOD)
                .sorted(Comparator
                        .comparingInt((RecipeHolder<ForgeRecipe> holder) -> holder.value().getWeaponType().getCategoryRank())
                        .thenComparingInt(holder -> holder.value().getWeaponType().getTypeRank()))
                .collect(Collectors.toList());

        this.itemHandler = blockEntity.getItemHandler();

        // Same positions as the forge selection screen, which shares the 176x200 background.
        this.addSlot(new SlotItemHandler(itemHandler, 0, 20, 17) {
            @Override
            public boolean mayPlace(@NotNull ItemStack stack) {
                return stack.is(ItemTags.WOODEN_SLABS);
            }
        });
        this.addSlot(new SlotItemHandler(itemHandler, 1, 20, 35) {
            @Override
            public boolean mayPlace(@NotNull ItemStack stack) {
                return stack.is(ItemTags.PLANKS);
            }
        });
        this.addSlot(new SlotItemHandler(itemHandler, 2, 20, 53) {
            @Override
            public boolean mayPlace(@NotNull ItemStack stack) {
                return ForgeSelectionMenu.isHandleMaterial(stack);
            }
        });
        // Output slot: nothing can be placed here, it can only be taken from.
        this.addSlot(new SlotItemHandler(itemHandler, 3, 143, 35) {
            @Override
            public boolean mayPlace(@NotNull ItemStack stack) {
                return false;
            }
        });

        addPlayerInventory(inv);
        addPlayerHotbar(inv);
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

    @Override
    public boolean stillValid(Player pPlayer) {
        return stillValid(ContainerLevelAccess.create(level, blockEntity.getBlockPos()),
                pPlayer, ModBlocks.WORKBENCH_BLOCK.get());
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int i = 0; i < 3; ++i) {
            for (int l = 0; l < 9; ++l) {
                this.addSlot(new Slot(playerInventory, l + i * 9 + 9, 8 + l * 18, 109 + i * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int i = 0; i < 9; ++i) {
            this.addSlot(new Slot(playerInventory, i, 8 + i * 18, 167));
        }
    }

    @Override
    public void removed(Player pPlayer) {
        super.removed(pPlayer);
        this.blockEntity.stopOpen(pPlayer);

        // As with the forge, closing the bench hands all four slots back to the player, and
        // whatever does not fit is dropped by placeItemBackInInventory.
        if (!pPlayer.level().isClientSide()) {
            for (int i = 0; i < 4; i++) {
                pPlayer.getInventory().placeItemBackInInventory(itemHandler.getStackInSlot(i));
            }
            if (itemHandler instanceof ItemStackHandler handler) {
                for (int i = 0; i < 4; i++) {
                    handler.setStackInSlot(i, ItemStack.EMPTY);
                }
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

        if (pIndex == OUTPUT_SLOT_INDEX) {
            // Reverse order fills the hotbar end first.
            if (!moveItemStackTo(sourceStack, VANILLA_FIRST_SLOT_INDEX, VANILLA_FIRST_SLOT_INDEX + VANILLA_SLOT_COUNT, true)) {
                return ItemStack.EMPTY;
            }
            sourceSlot.onQuickCraft(sourceStack, copyOfSourceStack);
        } else if (pIndex >= TE_INVENTORY_FIRST_SLOT_INDEX && pIndex < TE_INVENTORY_FIRST_SLOT_INDEX + TE_INVENTORY_SLOT_COUNT) {
            if (!moveItemStackTo(sourceStack, VANILLA_FIRST_SLOT_INDEX, VANILLA_FIRST_SLOT_INDEX + VANILLA_SLOT_COUNT, false)) {
                return ItemStack.EMPTY;
            }
        } else if (pIndex >= VANILLA_FIRST_SLOT_INDEX && pIndex < VANILLA_FIRST_SLOT_INDEX + VANILLA_SLOT_COUNT) {
            // Each input's mayPlace decides which of the three slots takes the item.
            if (!moveItemStackTo(sourceStack, TE_INVENTORY_FIRST_SLOT_INDEX, TE_INVENTORY_FIRST_SLOT_INDEX + TE_INVENTORY_SLOT_COUNT, false)) {
                return ItemStack.EMPTY;
            }
        } else {
            return ItemStack.EMPTY;
        }

        if (sourceStack.getCount() == 0) {
            sourceSlot.set(ItemStack.EMPTY);
        } else {
            sourceSlot.setChanged();
        }

        sourceSlot.onTake(playerIn, sourceStack);
        return copyOfSourceStack;
    }
}
