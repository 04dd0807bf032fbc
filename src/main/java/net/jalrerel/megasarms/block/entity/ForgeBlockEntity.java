/*
 * Keeps a four-slot forge inventory and runs a two-phase craft: slots 0 to 2 hold ingredients and
 * slot 3 holds the result. In SELECTION, the server tick checks whether the ingredient slots match
 * any forge recipe and stores that as a craftable flag. startMinigame then either crafts at once
 * or switches to MINIGAME and reopens the menu. In MINIGAME, ticks raise or lower heat by ingot
 * state and hammer hits turn heat into progress. Once progress is full and the ingot has cooled
 * while not held, finishForging checks the recipe again, produces the result and resets. Menus
 * read progress, heat, the flag, ingot state and drop position through a six-slot ContainerData.
 */
package net.jalrerel.megasarms.block.entity;

import java.util.Optional;

import net.jalrerel.megasarms.config.ModConfig;
import net.jalrerel.megasarms.item.WeaponMaterial;
import net.jalrerel.megasarms.recipe.ForgeRecipe;
import net.jalrerel.megasarms.recipe.ForgeRecipeInput;
import net.jalrerel.megasarms.screen.ForgeMinigameMenu;
import net.jalrerel.megasarms.screen.ForgeSelectionMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ContainerOpenersCounter;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class ForgeBlockEntity extends BlockEntity implements MenuProvider, IMinigameBlockEntity, IRecipeSelectorBE {

    /**
     * SELECTION is the resting phase that finishForging and a canceled completeMinigame both
     * return to.
     */
    public enum ForgingState { SELECTION, MINIGAME }

    /**
     * Slots 0 to 2 are ingredients in the order ForgeRecipeInput and the ingredient counts use,
     * and slot 3 is the result. Every change marks the block dirty so it is saved.
     */
    private final ItemStackHandler itemHandler = new ItemStackHandler(4) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    private ForgingState currentState = ForgingState.SELECTION;
    private IngotState ingotState = IngotState.IN_FURNACE;

    private int selectedRecipeIndex = -1;
    /**
     * Id of the recipe being forged during MINIGAME, or null when none is. finishForging and
     * getItemBeingForged look the recipe up by this id.
     */
    private ResourceLocation recipeInProgressId = null;

    /**
     * Position passed with the last DROPPED state. Other states leave it unchanged. Exposed as
     * data slots 4 and 5.
     */
    private int droppedX, droppedY;

    /**
     * Progress and heat are kept between 0 and 100 by the clamps in tick and handleHammerHit.
     * ContainerData truncates both to int.
     */
    protected float progressPercent = 0.0F;
    protected float heatPercent = 0.0F;
    /**
     * 1 when the ingredient slots match some forge recipe, else 0. It is an int so it fits a
     * ContainerData slot.
     */
    protected int craftable = 0;

    public Component getDisplayName() {
        return Component.literal("Forge");
    }

    /**
     * The screen is chosen by currentState at the moment of opening, so callers change the state
     * first and then call openMenu to switch screens. Both menus share this.data.
     */
    @Override
    public @Nullable AbstractContainerMenu createMenu(int pContainerId, Inventory pPlayerInventory, Player pPlayer) {
        return switch (currentState) {
            case SELECTION -> new ForgeSelectionMenu(pContainerId, pPlayerInventory, this, this.data);
            case MINIGAME -> new ForgeMinigameMenu(pContainerId, pPlayerInventory, this, this.data);
        };
    }

    @Override
    public void startMinigame(ResourceLocation selectedRecipeId, ServerPlayer player) {
        // Recipes and slots are only changed on the server. A client call does nothing.
        if (level == null || level.isClientSide()) return;
        
        // An id that matches no forge recipe leaves the block unchanged.
        Optional<RecipeHolder<ForgeRecipe>> recipeOptional = level.getRecipeManager()
                .getAllRecipesFor(ForgeRecipe.Type.INSTANCE).stream()
                .filter(r -> r.id().equals(selectedRecipeId))
                .findFirst();

        if (recipeOptional.isPresent()) {
            ForgeRecipe selectedRecipe = recipeOptional.get().value();
            // Matching runs on copies of the three ingredient stacks, so the handler's own stacks
            // are untouched.
            ForgeRecipeInput inventory = new ForgeRecipeInput(
                    itemHandler.getStackInSlot(0).copy(),
                    itemHandler.getStackInSlot(1).copy(),
                    itemHandler.getStackInSlot(2).copy()
            );
            
            WeaponMaterial recipeMaterial = selectedRecipe.getMaterial();
            
            // A result still in slot 3 blocks a new craft, so it is never overwritten.
            if (selectedRecipe.matches(inventory, level) && itemHandler.getStackInSlot(3).isEmpty()) {
                // Wooden recipes, or a disabled minigame, craft instantly
                if (recipeMaterial != WeaponMaterial.WOOD && ModConfig.ENABLE_FORGE_MINIGAME.get()) {
                    // Minigame path. Ingredients are not taken here; finishForging takes them
                    // after checking again. The ingot starts in the furnace at 60 heat. State is
                    // set to MINIGAME before openMenu so that createMenu builds ForgeMinigameMenu.
                    recipeInProgressId = recipeOptional.get().id();
                    currentState = ForgingState.MINIGAME;
                    this.ingotState = IngotState.IN_FURNACE;
                    this.progressPercent = 0;
                    this.heatPercent = 60;
                    setChanged();
                    player.openMenu(this, this.getBlockPos());
                } else {
                    // Instant path. The counts give the amount per ingredient slot in slot order,
                    // and extractItem removes up to that many from each. The earlier check
                    // guarantees slot 3 is empty before the result goes in.
                    NonNullList<Integer> counts = selectedRecipe.getIngredientCounts();
                    itemHandler.extractItem(0, counts.get(0), false);
                    itemHandler.extractItem(1, counts.get(1), false);
                    itemHandler.extractItem(2, counts.get(2), false);
                    itemHandler.setStackInSlot(3, selectedRecipe.getResultItem(level.registryAccess()));
                    
                    level.playSound(null, this.getBlockPos(), SoundEvents.UI_STONECUTTER_TAKE_RESULT, SoundSource.BLOCKS, 1.0f, 1.0f);
                }
            }
        }
    }

    /**
     * The recipe is matched again, items and counts, because the slots may have changed during the
     * minigame. If anything is short or the result slot is taken, no result is made, but the reset
     * below still runs. With a null player the block resets but no screen is reopened.
     */
    public void finishForging(ServerPlayer player) {
        // With no recipe in progress, only the reset below runs.
        if (recipeInProgressId != null) {
            Optional<RecipeHolder<ForgeRecipe>> recipeOptional = level.getRecipeManager()
                    .getAllRecipesFor(ForgeRecipe.Type.INSTANCE).stream()
                    .filter(r -> r.id().equals(recipeInProgressId))
                    .findFirst();

            if (recipeOptional.isPresent()) {
                ForgeRecipe forgeRecipe = recipeOptional.get().value();
                NonNullList<Integer> counts = forgeRecipe.getIngredientCounts();
                boolean hasItems = forgeRecipe.matches(new ForgeRecipeInput(itemHandler.getStackInSlot(0).copy(),
                                   itemHandler.getStackInSlot(1).copy(), itemHandler.getStackInSlot(2).copy()), level) &&
                                   itemHandler.getStackInSlot(3).isEmpty();

                if (hasItems) {
                    itemHandler.extractItem(0, counts.get(0), false);
                    itemHandler.extractItem(1, counts.get(1), false);
                    itemHandler.extractItem(2, counts.get(2), false);
                    itemHandler.setStackInSlot(3, forgeRecipe.getResultItem(level.registryAccess()));
                    level.playSound(null, this.getBlockPos(), SoundEvents.SMITHING_TABLE_USE, SoundSource.BLOCKS, 1.0f, 1.0f);
                }
            }
        }
        
        // The reset leaves the ingot QUENCHED, unlike the canceled path, which uses IN_FURNACE.
        // craftable is cleared until the next SELECTION tick computes it again.
        currentState = ForgingState.SELECTION;
        recipeInProgressId = null;
        progressPercent = 0.0F;
        heatPercent = 0.0F;
        ingotState = IngotState.QUENCHED;
        craftable = 0;
        setChanged();
        
        // Because state is already SELECTION, this reopens the selection screen.
        if (player != null) {
            player.openMenu(this, this.getBlockPos());
        }
    }

    public void tick(Level pLevel, BlockPos pPos, BlockState pState) {
        // Everything below runs on the server only. recheckOpeners uses isOwnContainer to drop
        // players who no longer have this forge's menu open.
        if (pLevel.isClientSide()) return;
        this.openersCounter.recheckOpeners(pLevel, pPos, pState);

        if (currentState == ForgingState.SELECTION) {
            // This checks for any matching forge recipe, not a selected one. The block is marked
            // dirty only when the flag flips.
            ForgeRecipeInput inventoryForChecking = new ForgeRecipeInput(
                    itemHandler.getStackInSlot(0).copy(),
                    itemHandler.getStackInSlot(1).copy(),
                    itemHandler.getStackInSlot(2).copy()
            );
            Optional<RecipeHolder<ForgeRecipe>> match = pLevel.getRecipeManager().getRecipeFor(ForgeRecipe.Type.INSTANCE, inventoryForChecking, pLevel);
            int oldCraftableState = this.craftable;
            this.craftable = match.isPresent() ? 1 : 0;
            if (oldCraftableState != this.craftable) {
                setChanged();
            }
        } else if (currentState == ForgingState.MINIGAME) {
            boolean hasChanged = false;
            // Heat per tick: the furnace adds 1 up to 100, so the starting 60 is full after 40
            // ticks. Sinking in or held in water removes 2. Every other state, ON_ANVIL and
            // DROPPED included, removes 0.15, so full heat cools to 0 in about 667 ticks.
            if (ingotState == IngotState.IN_FURNACE) {
                if (heatPercent < 100.0F) {
                    heatPercent = Math.min(100.0F, heatPercent + 1.0F);
                    hasChanged = true;
                }
            } else if (ingotState == IngotState.SINKING_IN_BUCKET || ingotState == IngotState.HELD_IN_WATER) {
                if (heatPercent > 0.0F) {
                    heatPercent = Math.max(0.0F, heatPercent - 2.0F);
                    hasChanged = true;
                }
            } else {
                if (heatPercent > 0.0F) {
                    heatPercent = Math.max(0.0F, heatPercent - 0.15f);
                    hasChanged = true;
                }
            }

            // Forging ends once progress is full, heat is 0 and the ingot is neither held nor held
            // in water, for example while cooling as FINISHED_ON_ANVIL. The first player whose
            // open minigame menu belongs to this block gets the selection screen reopened. If
            // there is none, finishForging resets without reopening.
            if (heatPercent <= 0.0F && ingotState != IngotState.HELD_IN_WATER && ingotState != IngotState.HELD && progressPercent >= 100.0F) {
                ServerPlayer playerToUpdate = null;
                if (pLevel.getServer() != null) {
                    for (ServerPlayer player : pLevel.getServer().getPlayerList().getPlayers()) {
                        if (player.containerMenu instanceof ForgeMinigameMenu menu &&
                                menu.blockEntity == this) {
                            playerToUpdate = player;
                            break;
                        }
                    }
                }
                finishForging(playerToUpdate);
            }

            // Dirty only when heat moved. finishForging marks the block dirty on its own.
            if (hasChanged) {
                setChanged();
            }
        }
    }

    @Override
    public void handleHammerHit(float markerPosition) {
        // Hits count only on the anvil with heat left. On the 120-wide bar, each zone is 20 wide:
        // green 50 to 70, yellow 30 to 50 and 70 to 90, orange 10 to 30 and 90 to 110. The bounds
        // are inclusive, so an edge belongs to the inner zone. A hit outside all zones gains
        // nothing but still costs 8 heat.
        if (ingotState == IngotState.ON_ANVIL && heatPercent > 0) {
            final int BAR_WIDTH = 120;
            final int GREEN_ZONE_WIDTH = BAR_WIDTH / 6;
            final int YELLOW_ZONE_WIDTH = BAR_WIDTH / 6;
            final int ORANGE_ZONE_WIDTH = BAR_WIDTH / 6;

            final float greenZoneStart = (BAR_WIDTH / 2.0f) - (GREEN_ZONE_WIDTH / 2.0f);
            final float greenZoneEnd = greenZoneStart + GREEN_ZONE_WIDTH;
            final float yellowZone1Start = greenZoneStart - YELLOW_ZONE_WIDTH;
            final float yellowZone2End = greenZoneEnd + YELLOW_ZONE_WIDTH;
            final float orangeZone1Start = yellowZone1Start - ORANGE_ZONE_WIDTH;
            final float orangeZone2End = yellowZone2End + ORANGE_ZONE_WIDTH;

            int baseProgressGain = 0;
            float heatCost = 8.0F;

            if (markerPosition >= greenZoneStart && markerPosition <= greenZoneEnd) {
                baseProgressGain = 17;
                heatCost = 4.0F;
            }
            else if (markerPosition >= yellowZone1Start && markerPosition <= yellowZone2End) {
                baseProgressGain = 8;
            }
            else if (markerPosition >= orangeZone1Start && markerPosition <= orangeZone2End) {
                baseProgressGain = 4;
            }

            // Heat is spent before the gain is scaled, so the gain uses heat after the hit. A
            // green hit at 60 heat leaves 56 and gains ceil(17 × 0.56) = 10. A yellow hit at 60
            // leaves 52 and gains ceil(8 × 0.52) = 5. Any heat above 0 gives at least 1.
            this.heatPercent = Math.max(0, this.heatPercent - heatCost);
            
            if (baseProgressGain > 0) {
                float heatMultiplier = this.heatPercent / 100.0f;
                float finalGain = (float) Math.ceil(baseProgressGain * heatMultiplier);
                this.progressPercent = Math.min(100.0F, this.progressPercent + finalGain);

                // FINISHED_ON_ANVIL ends hammering, because hits need ON_ANVIL, and it lets tick
                // finish the craft once heat reaches 0.
                if (this.progressPercent >= 100.0F) {
                    this.progressPercent = 100.0F;
                    setIngotState(IngotState.FINISHED_ON_ANVIL);
                }
            }
            
            setChanged();
        }
    }
    
    /**
     * Passes no position and no player, so setting QUENCHED here does not call finishForging.
     */
    public void setIngotState(IngotState newState) {
        setIngotState(newState, 0, 0, null);
    }

    @Override
    public void setIngotState(IngotState newState, int x, int y, ServerPlayer player) {
        this.ingotState = newState;
        if (newState == IngotState.DROPPED) {
            this.droppedX = x;
            this.droppedY = y;
        }
        
        if (newState == IngotState.QUENCHED && player != null) {
            finishForging(player);
        } else {
            setChanged();
        }
    }

    @Override
    public void setSelectedRecipeIndex(int index) {
        // Stored in memory only; saveAdditional does not write it.
        this.selectedRecipeIndex = index;
        setChanged();
    }
    
    public ForgingState getCurrentState() {
        return this.currentState;
    }

    /**
     * The open, close and count callbacks do nothing. The counter only tracks players whose open
     * selection or minigame menu points at this block entity.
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
            if(pPlayer.containerMenu instanceof ForgeSelectionMenu menu) {
                return menu.blockEntity == ForgeBlockEntity.this;
            }
            if(pPlayer.containerMenu instanceof ForgeMinigameMenu menu) {
                return menu.blockEntity == ForgeBlockEntity.this;
            }
            return false;
        }
    };

    public void startOpen(Player pPlayer) {
        // Removed block entities and spectators are never counted as openers.
        if (!this.remove && !pPlayer.isSpectator()) {
            this.openersCounter.incrementOpeners(pPlayer, this.getLevel(), this.getBlockPos(), this.getBlockState());
        }
    }

    public void stopOpen(Player pPlayer) {
        if (!this.remove && !pPlayer.isSpectator()) {
            this.openersCounter.decrementOpeners(pPlayer, this.getLevel(), this.getBlockPos(), this.getBlockState());
        }
    }

    public boolean isUsed() { return this.openersCounter.getOpenerCount() > 0; }

    /**
     * Set in the constructor, because the anonymous class reads the enclosing instance's fields.
     */
    protected final ContainerData data;
    /**
     * Returns the result of the in-progress recipe. It is EMPTY when none is in progress or when
     * the id no longer names a forge recipe.
     */
    public ItemStack getItemBeingForged() {
        if (recipeInProgressId != null) {
            Optional<RecipeHolder<ForgeRecipe>> recipe = level.getRecipeManager()
                    .getAllRecipesFor(ForgeRecipe.Type.INSTANCE).stream()
                    .filter(r -> r.id().equals(recipeInProgressId))
                    .findFirst();
            return recipe.map(forgeRecipe -> forgeRecipe.value().getResultItem(level.registryAccess())).orElse(ItemStack.EMPTY);
        }
        return ItemStack.EMPTY;
    }
    @Override
    public void completeMinigame(ServerPlayer player, boolean wasCanceled) {
        // Does nothing in SELECTION. With wasCanceled false it also changes nothing; tick and
        // setIngotState finish the craft instead.
        if (this.currentState == ForgingState.SELECTION) return;
        
        if (wasCanceled) {
            // Only ingredient slots 0 to 2 are returned to the player's inventory. A result in
            // slot 3 stays in the forge.
            for (int i = 0; i < 3; i++) {
                ItemStack stack = this.itemHandler.getStackInSlot(i);
                if (!stack.isEmpty()) {
                    player.getInventory().placeItemBackInInventory(stack);
                    this.itemHandler.setStackInSlot(i, ItemStack.EMPTY);
                }
            }

            this.currentState = ForgingState.SELECTION;
            this.recipeInProgressId = null;
            this.progressPercent = 0.0F;
            this.heatPercent = 0.0F;
            this.ingotState = IngotState.IN_FURNACE;
            setChanged();
        }
    }
    public boolean isCraftable() { return this.craftable == 1; }
    public ItemStack getItem(int slot) { return itemHandler.getStackInSlot(slot); }
    public IItemHandler getItemHandler() { return this.itemHandler; }
    public ForgeBlockEntity(BlockPos pPos, BlockState pBlockState) {
        super(ModBlockEntities.FORGE_BE.get(), pPos, pBlockState);
        // Slots are 0 progress, 1 heat, 2 craftable, 3 ingot-state ordinal, and 4 and 5 the drop
        // position. For example, heat 99.9 reads as 99. Slot 3 relies on IngotState declaration
        // order on both sides.
        this.data = new ContainerData() {
            @Override
            public int get(int pIndex) { return switch (pIndex) {
                case 0 -> (int)ForgeBlockEntity.this.progressPercent;
                case 1 -> (int)ForgeBlockEntity.this.heatPercent;
                case 2 -> ForgeBlockEntity.this.craftable;
                case 3 -> ForgeBlockEntity.this.ingotState.ordinal();
                case 4 -> ForgeBlockEntity.this.droppedX;
                case 5 -> ForgeBlockEntity.this.droppedY;
                default -> 0;
            };}
            @Override
            public void set(int pIndex, int pValue) {
                switch (pIndex) {
                    case 0 -> ForgeBlockEntity.this.progressPercent = pValue;
                    case 1 -> ForgeBlockEntity.this.heatPercent = pValue;
                    case 2 -> ForgeBlockEntity.this.craftable = pValue;
                    case 3 -> ForgeBlockEntity.this.ingotState = IngotState.values()[pValue];
                    case 4 -> ForgeBlockEntity.this.droppedX = pValue;
                    case 5 -> ForgeBlockEntity.this.droppedY = pValue;
                }
            }
            @Override
            public int getCount() { return 6; }
        };
    }

    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        // Enum states are saved by name, so their order does not affect saves. craftable is not
        // saved; tick computes it again in SELECTION.
        super.saveAdditional(nbt, registries);
        nbt.put("inventory", this.itemHandler.serializeNBT(registries));
        nbt.putString("forge.state", currentState.name());
        nbt.putString("forge.ingotState", ingotState.name());
        if (this.recipeInProgressId != null) {
            nbt.putString("forge.recipeInProgress", this.recipeInProgressId.toString());
        }
        nbt.putFloat("forge.progressPercent", this.progressPercent);
        nbt.putFloat("forge.heatPercent", this.heatPercent);
        nbt.putInt("forge.droppedX", this.droppedX);
        nbt.putInt("forge.droppedY", this.droppedY);
    }

    @Override
    protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.loadAdditional(nbt, registries);
        this.itemHandler.deserializeNBT(registries, nbt.getCompound("inventory"));
        // Expects the names written by saveAdditional. valueOf rejects any other string.
        this.currentState = ForgingState.valueOf(nbt.getString("forge.state"));
        this.ingotState = IngotState.valueOf(nbt.getString("forge.ingotState"));
        // A missing key means no recipe was in progress.
        if (nbt.contains("forge.recipeInProgress")) {
            this.recipeInProgressId = ResourceLocation.parse(nbt.getString("forge.recipeInProgress"));
        } else {
            this.recipeInProgressId = null;
        }
        this.progressPercent = nbt.getFloat("forge.progressPercent");
        this.heatPercent = nbt.getFloat("forge.heatPercent");
        this.droppedX = nbt.getInt("forge.droppedX");
        this.droppedY = nbt.getInt("forge.droppedY");
    }
}
