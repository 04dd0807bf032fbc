/*
 * Runs a two-phase forge on a block entity with four item slots: three recipe inputs and one
 * result. In SELECTION, each server tick checks whether the inputs match any forge recipe and
 * publishes that as a craftable flag. startMinigame either crafts at once (wood recipes, or the
 * minigame turned off in config) or switches to MINIGAME and reopens the menu. During MINIGAME,
 * tick moves heat up or down according to the ingot state, handleHammerHit turns heat into
 * progress, and finishForging consumes the inputs and fills the result slot. Progress, heat, the
 * craftable flag, the ingot state and the drop coordinates reach the open menu through a six-entry
 * ContainerData, and createMenu picks the menu type from the current state.
 */
package net.jalrerel.megasarms.block.entity;

import java.util.Optional;

import net.jalrerel.megasarms.config.ModConfig;
import net.jalrerel.megasarms.item.WeaponMaterial;
import net.jalrerel.megasarms.recipe.ForgeRecipe;
import net.jalrerel.megasarms.recipe.ForgeRecipeInput;
import net.jalrerel.megasarms.screen.NetherForgeMinigameMenu;
import net.jalrerel.megasarms.screen.NetherForgeSelectionMenu;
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

public class NetherForgeBlockEntity extends BlockEntity implements MenuProvider, IMinigameBlockEntity, IRecipeSelectorBE {

    /**
     * Decides which menu createMenu builds. MINIGAME lasts from startMinigame until finishForging
     * or a canceled completeMinigame.
     */
    public enum ForgingState {
        SELECTION,
        MINIGAME
    }

    /**
     * Slots 0 to 2 are the inputs and are passed in that order to ForgeRecipeInput. Slot 3 holds
     * the result and must be empty before any craft. Every content change marks the entity dirty
     * so it gets saved.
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
     * Set only when a minigame starts and cleared by finishForging or a cancel. finishForging and
     * getItemBeingForged use it to look the recipe up again by id.
     */
    private ResourceLocation recipeInProgressId = null;
    /**
     * Written only when the ingot enters DROPPED; other states leave the last values in place.
     */
    private int droppedX;
    private int droppedY;

    /**
     * Both values stay within 0 to 100 through clamping in tick and handleHammerHit. They are
     * floats here but reach the menu truncated to int, so a heat of 99.85 is sent as 99.
     */
    protected float progressPercent = 0;
    protected float heatPercent = 0;
    /**
     * 1 when the inputs match some forge recipe, otherwise 0. It is only recomputed during
     * SELECTION ticks.
     */
    protected int craftable = 0;

    protected final ContainerData data;

    public NetherForgeBlockEntity(BlockPos pPos, BlockState pBlockState) {
        super(ModBlockEntities.NETHER_FORGE_BE.get(), pPos, pBlockState);
        // Index layout: 0 progress, 1 heat, 2 craftable, 3 ingot state ordinal, 4 and 5 drop
        // coordinates. The menus receive this object, so reordering the indexes changes what each
        // slot means to them.
        this.data = new ContainerData() {

            @Override
            public int get(int pIndex) {
                return switch (pIndex) {
                    case 0 -> (int)NetherForgeBlockEntity.this.progressPercent;
                    case 1 -> (int)NetherForgeBlockEntity.this.heatPercent;
                    case 2 -> NetherForgeBlockEntity.this.craftable;
                    case 3 -> ingotState.ordinal();
                    case 4 -> droppedX;
                    case 5 -> droppedY;
                    default -> 0;
                };
            }

            @Override
            public void set(int pIndex, int pValue) {
                switch (pIndex) {
                    // Ints written back into the float fields arrive as whole numbers, so a copy
                    // filled through set loses any fractional heat or progress.
                    case 0 -> NetherForgeBlockEntity.this.progressPercent = pValue;
                    case 1 -> NetherForgeBlockEntity.this.heatPercent = pValue;
                    case 2 -> NetherForgeBlockEntity.this.craftable = pValue;
                    // The value is used directly as an index into IngotState.values(), so anything
                    // outside the range of ordinals throws ArrayIndexOutOfBoundsException.
                    case 3 -> NetherForgeBlockEntity.this.ingotState = IngotState.values()[pValue];
                    case 4 -> NetherForgeBlockEntity.this.droppedX = pValue;
                    case 5 -> NetherForgeBlockEntity.this.droppedY = pValue;
                }
            }

            @Override
            public int getCount() {
                return 6;
            }
        };
    }

    /**
     * The open and close callbacks do nothing; the counter only tracks viewers. isOwnContainer
     * accepts either forge menu, matched by block entity instance, and recheckOpeners in tick uses
     * it to recount players.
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
            if (pPlayer.containerMenu instanceof NetherForgeSelectionMenu menu) {
                return menu.blockEntity == NetherForgeBlockEntity.this;
            } else if (pPlayer.containerMenu instanceof NetherForgeMinigameMenu menu){
                return menu.blockEntity == NetherForgeBlockEntity.this;
            }
            return false;
        }
    };

    @Override
    public Component getDisplayName() {
        return Component.literal("Forge");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int pContainerId, Inventory pPlayerInventory, Player pPlayer) {
        // The switch covers both states, so a menu is always built. startMinigame changes
        // currentState before calling openMenu, which is why that call produces the minigame menu.
        return switch (currentState) {
            case SELECTION -> new NetherForgeSelectionMenu(pContainerId, pPlayerInventory, this, this.data);
            case MINIGAME -> new NetherForgeMinigameMenu(pContainerId, pPlayerInventory, this, this.data);
        };
    }
    
    @Override
    public void startMinigame(ResourceLocation selectedRecipeId, ServerPlayer player) {
        // Crafting and state changes run only on the server.
        if (level == null || level.isClientSide()) return;

        // The recipe is found by scanning every forge recipe for the id. An unknown id makes the
        // whole method do nothing.
        Optional<RecipeHolder<ForgeRecipe>> recipeOptional = level.getRecipeManager().getAllRecipesFor(ForgeRecipe.Type.INSTANCE).stream()
                .filter(r -> r.id().equals(selectedRecipeId))
                .findFirst();

        if (recipeOptional.isPresent()) {
            ForgeRecipe selectedRecipe = recipeOptional.get().value();
            // Copies are matched so the recipe check cannot touch the live slot stacks.
            ForgeRecipeInput inventory = new ForgeRecipeInput(
                    itemHandler.getStackInSlot(0).copy(),
                    itemHandler.getStackInSlot(1).copy(),
                    itemHandler.getStackInSlot(2).copy());
            WeaponMaterial recipeMaterial = selectedRecipe.getMaterial();
            // A result still in slot 3 blocks a new craft, so it is never overwritten.
            if (selectedRecipe.matches(inventory, level) && itemHandler.getStackInSlot(3).isEmpty()) {
                // Wood recipes always skip the minigame. Any material skips it when the config
                // option is off.
                boolean minigameDisabled = recipeMaterial == WeaponMaterial.WOOD || !ModConfig.ENABLE_NETHER_FORGE_MINIGAME.get();
                
                if (minigameDisabled) {
                    NonNullList<Integer> counts = selectedRecipe.getIngredientCounts();
                    // Removes each input slot's own ingredient count, read by index 0 to 2 from
                    // getIngredientCounts.
                    itemHandler.extractItem(0, counts.get(0), false);
                    itemHandler.extractItem(1, counts.get(1), false);
                    itemHandler.extractItem(2, counts.get(2), false);
                    itemHandler.setStackInSlot(3, selectedRecipe.getResultItem(level.registryAccess()));
                    level.playSound(null, getBlockPos(), SoundEvents.UI_STONECUTTER_TAKE_RESULT, SoundSource.BLOCKS, 1.0f, 1.0f);
                } else {
                    recipeInProgressId = recipeOptional.get().id();
                    currentState = ForgingState.MINIGAME;
                    ingotState = IngotState.IN_FURNACE;
                    progressPercent = 0.0f;
                    // Heat starts at 60. At +1 per tick in the furnace it reaches the 100 cap
                    // after 40 ticks.
                    heatPercent = 60.0f;
                    setChanged();
                    // Reopening after the state change swaps the player's selection menu for the
                    // minigame menu.
                    player.openMenu(this, getBlockPos());
                }
            }
        }
    }
    
    /**
     * Returns the first player in this level whose open forge menu of either type points at this
     * exact instance. Returns null on the client or when nobody has one open.
     */
    @Nullable
    private Player getInteractingPlayer() {
        if (level == null || level.isClientSide) return null;
        
        for (Player player : level.players()) {
            if (player.containerMenu instanceof NetherForgeSelectionMenu menu && menu.blockEntity == this) {
                return player;
            } else if (player.containerMenu instanceof NetherForgeMinigameMenu menu && menu.blockEntity == this) {
                return player;
            }
        }
        return null;
    }

    /**
     * The recipe is matched again, items and counts, because the slots can change during the
     * minigame. If anything falls short or the result slot is taken, nothing is consumed or
     * produced, but the forge still resets to SELECTION. A null player only skips reopening the menu.
     */
    public void finishForging(ServerPlayer player) {
        // With no recipe in progress, crafting is skipped, but the reset below still runs.
        if (recipeInProgressId != null) {
            Optional<RecipeHolder<ForgeRecipe>> recipeOptional = level.getRecipeManager()
                    .getAllRecipesFor(ForgeRecipe.Type.INSTANCE).stream()
                    .filter(r -> r.id().equals(recipeInProgressId))
                    .findFirst();

            if (recipeOptional.isPresent()) {
                ForgeRecipe forgeRecipe = recipeOptional.get().value();
                NonNullList<Integer> counts = forgeRecipe.getIngredientCounts();
                // Both the recipe match and the empty result slot are required; otherwise nothing
                // is consumed or produced.
                boolean hasItems = forgeRecipe.matches(new ForgeRecipeInput(itemHandler.getStackInSlot(0).copy(),
                        itemHandler.getStackInSlot(1).copy(), itemHandler.getStackInSlot(2).copy()), level)
                        && itemHandler.getStackInSlot(3).isEmpty();

                if (hasItems) {
                    itemHandler.extractItem(0, counts.get(0), false);
                    itemHandler.extractItem(1, counts.get(1), false);
                    itemHandler.extractItem(2, counts.get(2), false);
                    itemHandler.setStackInSlot(3, forgeRecipe.getResultItem(level.registryAccess()));
                    level.playSound(null, getBlockPos(), SoundEvents.SMITHING_TABLE_USE, SoundSource.BLOCKS, 1.0f, 1.0f);
                }
            }
        }
        
        currentState = ForgingState.SELECTION;
        recipeInProgressId = null;
        progressPercent = 0;
        heatPercent = 0;
        // The run ends in QUENCHED rather than IN_FURNACE; the next startMinigame sets IN_FURNACE
        // again.
        ingotState = IngotState.QUENCHED;
        // craftable is cleared here, and the next SELECTION tick recomputes it from the slots.
        this.craftable = 0;
        setChanged();
        
        if (player != null) {
            // currentState is now SELECTION, so this reopen hands the player the selection menu.
            player.openMenu(this, getBlockPos());
        }
    }

    public void tick(Level pLevel, BlockPos pPos, BlockState pState) {
        if (pLevel.isClientSide()) return;
        // Recounts the players who still have a forge menu open, so isUsed stays accurate.
        openersCounter.recheckOpeners(pLevel, pPos, pState);
        if (currentState == ForgingState.SELECTION) {
            ForgeRecipeInput inventoryForChecking = new ForgeRecipeInput(
                    itemHandler.getStackInSlot(0).copy(),
                    itemHandler.getStackInSlot(1).copy(),
                    itemHandler.getStackInSlot(2).copy());

            // getRecipeFor accepts any matching forge recipe, not just a chosen one, so craftable
            // means at least one recipe fits the inputs.
            Optional<RecipeHolder<ForgeRecipe>> match = pLevel.getRecipeManager().getRecipeFor(ForgeRecipe.Type.INSTANCE, inventoryForChecking, pLevel);
            int oldCraftableState = craftable;
            craftable = match.isPresent() ? 1 : 0;
            // The entity is only marked dirty when the flag actually flips.
            if (oldCraftableState != craftable) {
                setChanged();
            }
        } else if (currentState == ForgingState.MINIGAME) {
            boolean hasChanged = false;

            // Heat rates per tick: +1 in the furnace up to 100, -2 while sinking in or held in
            // water, and -0.15 in every other state. From 100 at the slowest rate, heat reaches 0
            // after 667 ticks.
            if (ingotState == IngotState.IN_FURNACE) {
                if (heatPercent < 100.0f) {
                    heatPercent = Math.min(100.0f, heatPercent + 1.0f);
                    hasChanged = true;
                }
            } else if (ingotState == IngotState.SINKING_IN_BUCKET || ingotState == IngotState.HELD_IN_WATER) {
                if (heatPercent > 0.0f) {
                    heatPercent = Math.max(0.0f, heatPercent - 2.0f);
                    hasChanged = true;
                }
            } else {
                if (heatPercent > 0.0f) {
                    heatPercent = Math.max(0.0f, heatPercent - 0.15f);
                    hasChanged = true;
                }
            }

            // The run completes on its own once the ingot has fully cooled, progress is full and
            // it is not held in hand or in water. For example, a FINISHED_ON_ANVIL ingot cools by
            // 0.15 per tick and then finishes here.
            if (heatPercent <= 0.0f && ingotState != IngotState.HELD_IN_WATER && ingotState != IngotState.HELD && progressPercent >= 100.0f) {
                ServerPlayer playerToUpdate = null;
                if (pLevel.getServer() != null) {
                    // The player is matched by the menu's block entity instance, so a forge at the
                    // same position in another dimension does not count. If none is found,
                    // finishForging runs with null and no menu reopens.
                    for (ServerPlayer player : pLevel.getServer().getPlayerList().getPlayers()) {
                        if (player.containerMenu instanceof NetherForgeMinigameMenu menu &&
                                menu.blockEntity == this) {
                            playerToUpdate = player;
                            break;
                        }
                    }
                }
                finishForging(playerToUpdate);
            }

            if (hasChanged) {
                setChanged();
            }
        }
    }

    @Override
    public void handleHammerHit(float markerPosition) {
        if (this.ingotState != IngotState.ON_ANVIL || heatPercent <= 0) {
            return;
        }

        final int BAR_WIDTH = 120;
        final int GREEN_ZONE_WIDTH = 20;
        final int YELLOW_ZONE_WIDTH = 20;
        final int ORANGE_ZONE_WIDTH = 20;

        // With a 120 bar the zones are: green 50 to 70, yellow 30 to 50 and 70 to 90, orange 10 to
        // 30 and 90 to 110. Green includes both of its edges, so a marker at exactly 50 or 70
        // scores green.
        final float GREEN_ZONE_START = (BAR_WIDTH / 2.0f) - (GREEN_ZONE_WIDTH / 2.0f);
        final float GREEN_ZONE_END = GREEN_ZONE_START + GREEN_ZONE_WIDTH;
        final float YELLOW_ZONE_1_START = GREEN_ZONE_START - YELLOW_ZONE_WIDTH;
        final float YELLOW_ZONE_2_END = GREEN_ZONE_END + YELLOW_ZONE_WIDTH;
        final float ORANGE_ZONE_1_START = YELLOW_ZONE_1_START - ORANGE_ZONE_WIDTH;
        final float ORANGE_ZONE_2_END = YELLOW_ZONE_2_END + ORANGE_ZONE_WIDTH;

        float heatCost;
        int baseProgressGain = 0;

        if (markerPosition >= GREEN_ZONE_START && markerPosition <= GREEN_ZONE_END) {
            baseProgressGain = 17;
            heatCost = 4.0f;
        } else {
            // Any hit outside green costs 8 heat, including one outside every zone, which gains no
            // progress at all.
            heatCost = 8.0f;
            if ((markerPosition >= YELLOW_ZONE_1_START && markerPosition < GREEN_ZONE_START) ||
                    (markerPosition > GREEN_ZONE_END && markerPosition <= YELLOW_ZONE_2_END)) {
                baseProgressGain = 8;
            } else if ((markerPosition >= ORANGE_ZONE_1_START && markerPosition < YELLOW_ZONE_1_START) ||
                    (markerPosition > YELLOW_ZONE_2_END && markerPosition <= ORANGE_ZONE_2_END)) {
                baseProgressGain = 4;
            }
        }

        // Heat is paid before the gain is computed, so the multiplier uses the heat left after the
        // hit. For example, heat 80 with a green hit leaves 76, and the gain is ceil(17 × 0.76) =
        // ceil(12.92) = 13.
        this.heatPercent = Math.max(0, this.heatPercent - heatCost);

        if (baseProgressGain > 0) {
            float heatMultiplier = this.heatPercent / 100.0f;
            // Rounding up means any heat above 0 yields at least 1 progress. If the hit drops heat
            // to 0, the gain is 0.
            float finalGain = (float)Math.ceil(baseProgressGain * heatMultiplier);
            this.progressPercent = Math.min(100.0f, this.progressPercent + finalGain);

            if (this.progressPercent >= 100.0f) {
                this.progressPercent = 100.0f;
                // FINISHED_ON_ANVIL is not ON_ANVIL, so the guard at the top rejects any further
                // hits.
                this.setIngotState(IngotState.FINISHED_ON_ANVIL);
            }
        }

        setChanged();
    }

    /**
     * With a null player, setting QUENCHED through this overload does not finish forging; it only
     * marks the entity dirty.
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
        // Quenching with a known player ends the run at once and reopens that player's menu.
        // finishForging calls setChanged itself.
        if (newState == IngotState.QUENCHED && player != null) {
            finishForging(player);
        } else {
            setChanged();
        }
    }
    
    @Override
    public void setSelectedRecipeIndex(int index) {
        this.selectedRecipeIndex = index;
        setChanged();
    }
    
    public ForgingState getCurrentState() {
        return currentState;
    }

    /**
     * Spectators and removed entities are never counted, matching the guard in stopOpen.
     */
    public void startOpen(Player pPlayer) {
        if (!this.remove && !pPlayer.isSpectator()) {
            openersCounter.incrementOpeners(pPlayer, this.getLevel(), this.getBlockPos(), this.getBlockState());
        }
    }

    public void stopOpen(Player pPlayer) {
        if(!this.remove && !pPlayer.isSpectator()) {
            openersCounter.decrementOpeners(pPlayer,this.getLevel(), this.getBlockPos(), this.getBlockState());
        }
    }

    public boolean isUsed() {
        return openersCounter.getOpenerCount() > 0;
    }
    
    /**
     * Resolves the in-progress recipe's result item. Returns EMPTY if no run is active or the id
     * no longer resolves to a recipe.
     */
    public ItemStack getItemBeingForged() {
        if (recipeInProgressId != null) {
            var recipe = level.getRecipeManager().getAllRecipesFor(ForgeRecipe.Type.INSTANCE).stream()
                    .filter(r -> r.id().equals(recipeInProgressId))
                    .findFirst();
            return recipe.map(r -> r.value().getResultItem(level.registryAccess())).orElse(ItemStack.EMPTY);
        }
        return ItemStack.EMPTY;
    }

    @Override
    public void completeMinigame(ServerPlayer player, boolean wasCanceled) {
        // Outside a minigame this is a no-op. A call with wasCanceled false changes nothing
        // either.
        if (currentState == ForgingState.SELECTION) {
            return;
        }

        if (wasCanceled) {
            // Only input slots 0 to 2 go back to the player; a result in slot 3 stays in the
            // forge.
            for (int i = 0; i < 3; i++) {
                ItemStack stack = itemHandler.getStackInSlot(i);
                if (!stack.isEmpty()) {
                    player.getInventory().placeItemBackInInventory(stack);
                    itemHandler.setStackInSlot(i, ItemStack.EMPTY);
                }
            }
            currentState = ForgingState.SELECTION;
            recipeInProgressId = null;
            progressPercent = 0;
            heatPercent = 0;
            // A cancel leaves the ingot IN_FURNACE, unlike a finished run, which leaves it
            // QUENCHED.
            ingotState = IngotState.IN_FURNACE;

            setChanged();
        }
    }

    /**
     * Reflects the last SELECTION tick, not the current slot contents.
     */
    public boolean isCraftable() {
        return this.craftable == 1;
    }
    
    public ItemStack getItem(int slot) {
        return itemHandler.getStackInSlot(slot);
    }

    public IItemHandler getItemHandler() {
        return itemHandler;
    }

    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.saveAdditional(nbt, registries);
        nbt.put("inventory", itemHandler.serializeNBT(registries));
        // Enum constants are stored by name and read back with valueOf, so renaming a constant
        // makes old saves throw on load.
        nbt.putString("forge.state", currentState.name());
        nbt.putString("forge.ingotState", ingotState.name());
        // The key is written only while a run is active, and loadAdditional treats its absence as
        // no recipe in progress.
        if (recipeInProgressId != null) {
            nbt.putString("forge.recipeInProgress", recipeInProgressId.toString());
        }
        // craftable and selectedRecipeIndex are not written; craftable is rebuilt by the next
        // SELECTION tick.
        nbt.putFloat("forge.progressPercent", progressPercent);
        nbt.putFloat("forge.heatPercent", heatPercent);
        nbt.putInt("forge.droppedX", droppedX);
        nbt.putInt("forge.droppedY", droppedY);
    }

    @Override
    protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.loadAdditional(nbt, registries);
        itemHandler.deserializeNBT(registries, nbt.getCompound("inventory"));
        currentState = ForgingState.valueOf(nbt.getString("forge.state"));
        ingotState = IngotState.valueOf(nbt.getString("forge.ingotState"));
        if (nbt.contains("forge.recipeInProgress")) {
            recipeInProgressId = ResourceLocation.parse(nbt.getString("forge.recipeInProgress"));
        } else {
            recipeInProgressId = null;
        }
        progressPercent = nbt.getFloat("forge.progressPercent");
        heatPercent = nbt.getFloat("forge.heatPercent");
        droppedX = nbt.getInt("forge.droppedX");
        droppedY = nbt.getInt("forge.droppedY");
    }
}
