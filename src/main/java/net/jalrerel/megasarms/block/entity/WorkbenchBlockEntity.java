/*
 * Provides a bench block entity with the same four-slot layout as the forge: three inputs and one
 * result. It crafts only wood-material forge recipes, instantly, when craftItem is called with a
 * recipe id. Players viewing its menu are counted by a ContainerOpenersCounter that is rechecked
 * every server tick. Only the inventory is saved.
 */
package net.jalrerel.megasarms.block.entity;

import java.util.Optional;

import net.jalrerel.megasarms.item.WeaponMaterial;
import net.jalrerel.megasarms.recipe.ForgeRecipe;
import net.jalrerel.megasarms.recipe.ForgeRecipeInput;
import net.jalrerel.megasarms.screen.WorkbenchMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ContainerOpenersCounter;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class WorkbenchBlockEntity extends BlockEntity implements MenuProvider, IRecipeSelectorBE {

    /**
     * Slots 0 to 2 are the inputs and slot 3 is the result. Every change marks the entity dirty so
     * it gets saved.
     */
    private final ItemStackHandler itemHandler = new ItemStackHandler(4) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    public WorkbenchBlockEntity(BlockPos pPos, BlockState pBlockState) {
        super(ModBlockEntities.WORKBENCH_BE.get(), pPos, pBlockState);
    }

    @Override
    public Component getDisplayName() {
        return Component.literal("Bench");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int pContainerId, Inventory pPlayerInventory, Player pPlayer) {
        return new WorkbenchMenu(pContainerId, pPlayerInventory, this);
    }

    /**
     * The callbacks do nothing; the counter only tracks viewers. A player counts only while their
     * WorkbenchMenu points at this exact instance.
     */
    private final ContainerOpenersCounter openersCounter = new ContainerOpenersCounter() {
        @Override
        protected void onOpen(Level pLevel, BlockPos pPos, BlockState pState) {}

        @Override
        protected void onClose(Level pLevel, BlockPos pPos, BlockState pState) {}

        @Override
        protected void openerCountChanged(Level pLevel, BlockPos pPos, BlockState pState, int pOldCount, int pNewCount) {}

        @Override
        protected boolean isOwnContainer(Player pPlayer) {
            return pPlayer.containerMenu instanceof WorkbenchMenu menu &&
                    menu.blockEntity == WorkbenchBlockEntity.this;
        }
    };

    public void startOpen(Player pPlayer) {
        if (!this.remove && !pPlayer.isSpectator()) {
            this.openersCounter.incrementOpeners(pPlayer, this.getLevel(), this.getBlockPos(), this.getBlockState());
        }
    }

    public void stopOpen(Player pPlayer) {
        if (!this.remove && !pPlayer.isSpectator()) {
            this.openersCounter.decrementOpeners(pPlayer, this.getLevel(), this.getBlockPos(), this.getBlockState());
        }
    }

    /**
     * True while at least one counted, non-spectator player has the bench menu open.
     */
    public boolean isUsed() {
        return this.openersCounter.getOpenerCount() > 0;
    }

    /**
     * The index is ignored, because the bench crafts by the recipe id passed to craftItem.
     */
    @Override
    public void setSelectedRecipeIndex(int index) {

    }

    /**
     * Server only. Unknown ids, non-wood recipes, slots that no longer match and a result slot
     * still taken are ignored without feedback.
     */
    public void craftItem(ResourceLocation selectedRecipeId) {
        Level level = this.getLevel();
        if (level == null || level.isClientSide()) return;

        // Searches the same forge recipe type the forge uses, so the material check below is what
        // limits the bench to wood.
        Optional<RecipeHolder<ForgeRecipe>> recipeOptional = level.getRecipeManager().getAllRecipesFor(ForgeRecipe.Type.INSTANCE).stream()
                .filter(r -> r.id().equals(selectedRecipeId))
                .findFirst();

        if (recipeOptional.isPresent()) {
            ForgeRecipe selectedRecipe = recipeOptional.get().value();
            ForgeRecipeInput inventory = new ForgeRecipeInput(
                    itemHandler.getStackInSlot(0).copy(),
                    itemHandler.getStackInSlot(1).copy(),
                    itemHandler.getStackInSlot(2).copy());

            if (selectedRecipe.getMaterial() == WeaponMaterial.WOOD) {
                // A result still sitting in slot 3 blocks the craft, so it is never replaced.
                if (selectedRecipe.matches(inventory, level) && itemHandler.getStackInSlot(3).isEmpty()) {
                    NonNullList<Integer> counts = selectedRecipe.getIngredientCounts();
                    // Each input slot loses its own count from getIngredientCounts, read by index
                    // 0 to 2.
                    itemHandler.extractItem(0, counts.get(0), false);
                    itemHandler.extractItem(1, counts.get(1), false);
                    itemHandler.extractItem(2, counts.get(2), false);
                    itemHandler.setStackInSlot(3, selectedRecipe.getResultItem(level.registryAccess()));
                    level.playSound(null, getBlockPos(), SoundEvents.UI_STONECUTTER_TAKE_RESULT, SoundSource.BLOCKS, 1.0f, 1.0f);
                }
            }
        }
    }

    public void tick(Level level, BlockPos pos, BlockState state) {
        if (!level.isClientSide) {
            // Recounts viewers on the server so isUsed drops players who left without stopOpen.
            openersCounter.recheckOpeners(level, pos, state);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.saveAdditional(nbt, registries);
        // Only the slot contents are saved; the bench keeps no other state.
        nbt.put("inventory", itemHandler.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.loadAdditional(nbt, registries);
        itemHandler.deserializeNBT(registries, nbt.getCompound("inventory"));
    }

    /**
     * Callers get the live handler, so their edits also pass through onContentsChanged and mark
     * the entity dirty.
     */
    public IItemHandler getItemHandler() {
        return itemHandler;
    }
}
