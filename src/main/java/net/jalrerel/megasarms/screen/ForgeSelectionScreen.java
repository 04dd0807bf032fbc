/*
 * Drives the forge's recipe picker on the client: it lists the menu's forge recipes in a
 * scrollable, searchable four-column grid, shows the chosen recipe's ingredients and result, and
 * sends the choice and the start request to the server. The full list from the menu is the
 * reference order, because the menu's selected index and both packets use positions in it, while
 * the grid draws from a filtered copy that the search box rebuilds. Scroll state (fraction, first
 * visible row, whether scrolling is possible) is recomputed together whenever the filter changes,
 * and is read by drawing, hovering and clicking alike. Hammer tier and slot contents are checked
 * every frame to enable the start button and colour the grid.
 */
package net.jalrerel.megasarms.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.jalrerel.megasarms.config.ModConfig;
import net.jalrerel.megasarms.item.SmithingHammerItem;
import net.jalrerel.megasarms.networking.ModMessages;
import net.jalrerel.megasarms.networking.packet.SelectRecipeC2SPacket;
import net.jalrerel.megasarms.networking.packet.StartForgingC2SPacket;
import net.jalrerel.megasarms.recipe.ForgeRecipe;
import net.jalrerel.megasarms.recipe.ForgeRecipeInput;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import org.lwjgl.glfw.GLFW;

public class ForgeSelectionScreen extends AbstractContainerScreen<ForgeSelectionMenu> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/forge_selection.png");
    private static final ResourceLocation SCROLLER_TEXTURE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/scroller.png");
    private static final ResourceLocation BUTTON_IDLE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/forge_button_idle.png");
    private static final ResourceLocation BUTTON_HOVERED = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/forge_button_hovered.png");

    private static final ResourceLocation SLOT_UNFORGEABLE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/slot_unforgeable.png");
    private static final ResourceLocation SLOT_FORGEABLE = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/slot_forgeable.png");
    private static final ResourceLocation SLOT_UNFORGEABLE_SELECTED = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/slot_unforgeable_selected.png");
    private static final ResourceLocation SLOT_FORGEABLE_SELECTED = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/slot_forgeable_selected.png");
    private static final ResourceLocation SLOT_HIGHLIGHT = ResourceLocation.fromNamespaceAndPath("megasarms", "textures/gui/slot_highlight.png");

    /**
     * Same order as the menu's recipe list, so an index here equals the menu's selected index and
     * the index sent to the server.
     */
    private final List<RecipeHolder<ForgeRecipe>> recipes;
    /**
     * Recipes shown in the grid: all of them when the search is empty, else those whose result
     * name contains the query.
     */
    private final List<RecipeHolder<ForgeRecipe>> filteredRecipes;
    /**
     * Scroll position from 0 (top) to 1 (bottom), used both to place the scroller and to derive
     * startIndex.
     */
    private float scrollOffs;
    /**
     * True only while a drag that began on the scrollbar is in progress; each new click clears it
     * first.
     */
    private boolean scrolling;
    /**
     * First visible row, not recipe; the first shown recipe is startIndex * RECIPES_PER_ROW in
     * filteredRecipes.
     */
    private int startIndex;
    /**
     * True when the filtered list needs more rows than VISIBLE_ROWS.
     */
    private boolean canScroll;

    private AbstractButton startButton;
    private EditBox searchBox;

    // Layout Constants
    private static final int SCROLLBAR_LEFT_OFFSET = 119;
    private static final int SCROLLBAR_TOP_OFFSET = 17;
    private static final int SCROLLBAR_HEIGHT = 55;
    private static final int RECIPES_PER_ROW = 4;
    private static final int VISIBLE_ROWS = 3;

    private static final int GRID_LEFT_OFFSET = 52;
    private static final int GRID_TOP_OFFSET = 17;
    private static final int GRID_WIDTH = 115;
    private static final int GRID_HEIGHT = 70;
    /**
     * Cells are 16 wide but 18 tall, so columns sit closer together than rows.
     */
    private static final int SLOT_WIDTH = 16;
    private static final int SLOT_HEIGHT = 18;

    public ForgeSelectionScreen(ForgeSelectionMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        super(pMenu, pPlayerInventory, pTitle);
        // Kept by reference, not copied, so it stays in step with the menu's own list.
        this.recipes = pMenu.getRecipes();
        this.imageWidth = 176;
        this.imageHeight = 200;
        this.titleLabelY = 5;
        // 200 - 103 puts the inventory label at y 97.
        this.inventoryLabelY = this.imageHeight - 103;
        this.filteredRecipes = new ArrayList<>(this.recipes);
    }

    @Override
    protected void init() {
        super.init();
        // Ceiling division counts rows: 13 recipes give (13 + 3) / 4 = 4 rows, more than 3, so
        // scrolling is on.
        this.canScroll = ((this.filteredRecipes.size() + RECIPES_PER_ROW - 1) / RECIPES_PER_ROW) > VISIBLE_ROWS;

        int btnX = leftPos + 141;
        int btnY = topPos + 65;
        int btnW = 20;
        int btnH = 20;

        this.startButton = new AbstractButton(btnX, btnY, btnW, btnH, Component.empty()) {
            @Override
            public void onPress() {
                int selectedIndex = menu.getSelectedRecipe();
                // The selected index points into the full list, not the filtered one, so a recipe
                // hidden by the search can still be started.
                if (selectedIndex >= 0 && selectedIndex < recipes.size()) {
                    RecipeHolder<ForgeRecipe> selectedRecipe = recipes.get(selectedIndex);
                    ModMessages.sendToServer(new StartForgingC2SPacket(menu.blockEntity.getBlockPos(), selectedRecipe.id()));
                }
            }

            @Override
            protected void updateWidgetNarration(NarrationElementOutput pNarrationElementOutput) {
                this.defaultButtonNarrationText(pNarrationElementOutput);
            }

            @Override
            public void renderWidget(GuiGraphics pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
                // Drawing nothing when inactive hides the button whenever render decides the
                // recipe cannot be forged.
                if (!this.active) return;
                ResourceLocation textureToDraw = this.isHovered ? BUTTON_HOVERED : BUTTON_IDLE;
                pGuiGraphics.blit(textureToDraw, this.getX(), this.getY(), 0.0F, 0.0F, this.width, this.height, this.width, this.height);
            }
        };

        this.addRenderableWidget(this.startButton);

        // --- Search Bar Initialization ---
        // A resize re-runs init; the new box keeps the old query, which the filtered list still follows.
        this.searchBox = new EditBox(this.font, leftPos + GRID_LEFT_OFFSET, topPos + 5, 60, 10, this.searchBox, Component.translatable("gui.recipebook.search_hint"));
        this.searchBox.setMaxLength(50);
        this.searchBox.setBordered(false);
        this.searchBox.setVisible(true);
        this.searchBox.setTextColor(0xFFFFFF);
        this.searchBox.setResponder(this::updateSearch);
        this.addRenderableWidget(this.searchBox);
        // Focus starts in the search box, so typing filters straight away.
        this.setInitialFocus(this.searchBox);
    }

    @Override
    public void render(GuiGraphics pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        // Re-evaluated every frame, so inserting or removing items or hammers updates the button
        // without any event.
        this.startButton.active = this.isCraftableClientSide();

        this.renderBackground(pGuiGraphics, pMouseX, pMouseY, pPartialTick);
        super.render(pGuiGraphics, pMouseX, pMouseY, pPartialTick);
        this.renderTooltip(pGuiGraphics, pMouseX, pMouseY);
    }

    /**
     * Checks, in order, that slot 39 is empty, that a valid recipe is selected, that the best
     * hammer carried meets the recipe material's tier, and that the three input slots match the
     * recipe.
     */
    private boolean isCraftableClientSide() {
        // Any item left in slot 39 blocks forging before the other checks run.
        if (!this.menu.getSlot(39).getItem().isEmpty()) {
            return false;
        }
        int selectedIndex = this.menu.getSelectedRecipe();
        if (selectedIndex < 0 || selectedIndex >= this.recipes.size()) {
            return false;
        }
        ForgeRecipe selectedRecipe = this.recipes.get(selectedIndex).value();
        int requiredTier = selectedRecipe.getMaterial().getRequiredHammerTier();
        if (getPlayerHammerTier() < requiredTier) {
            return false;
        }

        ItemStack slot0 = this.menu.getSlot(36).getItem();
        ItemStack slot1 = this.menu.getSlot(37).getItem();
        ItemStack slot2 = this.menu.getSlot(38).getItem();

        return selectedRecipe.matches(new ForgeRecipeInput(slot0, slot1, slot2), this.minecraft.level);
    }

    @Override
    protected void renderBg(GuiGraphics pGuiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        // Centres the background texture in the window using the same sizes the screen was given.
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;
        pGuiGraphics.blit(TEXTURE, x, y, 0, 0, imageWidth, imageHeight);

        // --- Draw Ghost Icons for Empty Input Slots ---
        // Slot 0 (Hammer)
        if (!this.menu.getSlot(36).hasItem()) {
            pGuiGraphics.blit(TEXTURE, x + 20, y + 17, 176, 0, 16, 16); // Ghost for hammer
        }
        // Slot 1 (Material)
        if (!this.menu.getSlot(37).hasItem()) {
            pGuiGraphics.blit(TEXTURE, x + 20, y + 35, 176, 16, 16, 16); // Ghost for materials
        }
        // Slot 2 (Material)
        if (!this.menu.getSlot(38).hasItem()) {
            pGuiGraphics.blit(TEXTURE, x + 20, y + 53, 176, 32, 16, 16); // Ghost for materials
        }

        // --- Draw Scroller ---
        int scrollbarX = x + SCROLLBAR_LEFT_OFFSET;
        int scrollbarY = y + SCROLLBAR_TOP_OFFSET;
        // The bar is 55 tall and the scroller 15, so it travels 40 pixels: scrollOffs 0.5 puts it
        // 20 below the top.
        int scrollerYOffset = (int)(40 * this.scrollOffs);
        // scroller.png is 12 x 30: the scroller at v 0, its disabled look at v 15.
        int scrollerV = this.canScroll ? 0 : 15;
        pGuiGraphics.blit(SCROLLER_TEXTURE, scrollbarX, scrollbarY + scrollerYOffset, 0.0F, scrollerV, 12, 15, 12, 30);

        // Drawn after the background so the grid, ingredients and result appear on top of it.
        this.renderRecipes(pGuiGraphics, pMouseX, pMouseY);
        this.renderRecipeIngredients(pGuiGraphics);
        this.renderResultItem(pGuiGraphics);
    }

    /**
     * Shows the selected recipe's output beside the button, but only when isCraftableClientSide
     * passes.
     */
    private void renderResultItem(GuiGraphics pGuiGraphics) {
        int selectedIndex = this.menu.getSelectedRecipe();
        if (selectedIndex < 0 || selectedIndex >= this.recipes.size()) {
            return;
        }

        if (isCraftableClientSide()) {
            ItemStack result = this.recipes.get(selectedIndex).value().getResultItem(this.minecraft.level.registryAccess());
            if (!result.isEmpty()) {
                int x = this.leftPos + 143;
                int y = this.topPos + 35;
                pGuiGraphics.renderItem(result, x, y);
                pGuiGraphics.renderItemDecorations(this.font, result, x, y);
            }
        }
    }

    @Override
    protected void renderTooltip(GuiGraphics pGuiGraphics, int pMouseX, int pMouseY) {
        // Slot tooltips are drawn first; the grid and ingredient tooltips below are added on top
        // of them.
        super.renderTooltip(pGuiGraphics, pMouseX, pMouseY);

        int gridLeft = this.leftPos + GRID_LEFT_OFFSET;
        int gridTop = this.topPos + GRID_TOP_OFFSET;

        // Hover over recipes in the list.
        final int TOTAL_VISIBLE_SLOTS = RECIPES_PER_ROW * VISIBLE_ROWS;
        for (int i = 0; i < TOTAL_VISIBLE_SLOTS; ++i) {
            int recipeIndex = this.startIndex * RECIPES_PER_ROW + i;
            // Stops at the end of the filtered list, so a partly filled last row leaves empty
            // cells without tooltips.
            if (recipeIndex >= this.filteredRecipes.size()) break;

            int row = i / RECIPES_PER_ROW;
            int col = i % RECIPES_PER_ROW;
            int x = gridLeft + col * SLOT_WIDTH;
            int y = gridTop + row * SLOT_HEIGHT;

            if (pMouseX >= x && pMouseX < x + SLOT_WIDTH && pMouseY >= y && pMouseY < y + SLOT_HEIGHT) {
                ForgeRecipe recipe = this.filteredRecipes.get(recipeIndex).value();
                ItemStack outputStack = recipe.getResultItem(this.minecraft.level.registryAccess());
                List<Component> tooltipLines = this.getTooltipFromItem(outputStack);

                int requiredTier = recipe.getMaterial().getRequiredHammerTier();
                boolean canCraftWithHammer = getPlayerHammerTier() >= requiredTier;
                // Tooltip for a recipe the player cannot yet make gets a red line naming the
                // hammer tier it needs.
                if (!canCraftWithHammer) {
                    String requiredHammerName = getHammerNameForTier(requiredTier);
                    MutableComponent hammerRequired = Component.translatable("tooltip.megasarms.requires_hammer", requiredHammerName)
                            .withStyle(ChatFormatting.RED, ChatFormatting.BOLD, ChatFormatting.UNDERLINE);
                    tooltipLines.add(hammerRequired);
                }

                pGuiGraphics.renderComponentTooltip(this.font, tooltipLines, pMouseX, pMouseY);
                // Returning here keeps the grid tooltip from being joined by an ingredient tooltip
                // in the same frame.
                return;
            }
        }

        // Hover over an ingredient.
        int selected = this.menu.getSelectedRecipe();
        if (selected >= 0 && selected < this.recipes.size()) {
            ForgeRecipe recipe = this.recipes.get(selected).value();
            List<Ingredient> ingredients = recipe.getIngredients();

            int displaySlotX = this.leftPos + 59;
            int displaySlotY = this.topPos + 82;

            for (int i = 0; i < ingredients.size() && i < 3; i++) {
                // 16 * 18 / 16 is 18, so this matches the 18-pixel spacing renderRecipeIngredients
                // uses to draw the icons.
                int x = displaySlotX + i * SLOT_WIDTH * 18 / 16;
                int y = displaySlotY;

                if (pMouseX >= x && pMouseX < x + 18 && pMouseY >= y && pMouseY < y + SLOT_HEIGHT) {
                    ItemStack[] matchingStacks = ingredients.get(i).getItems();
                    if (matchingStacks.length > 0) {
                        // Shows the first item the ingredient accepts, the same one the ingredient
                        // row draws.
                        ItemStack hoverStack = matchingStacks[0].copy();
                        pGuiGraphics.renderTooltip(this.font, hoverStack, pMouseX, pMouseY);
                    }
                    return;
                }
            }
        }
    }

    @Override
    protected void renderLabels(GuiGraphics pGuiGraphics, int pMouseX, int pMouseY) {
        pGuiGraphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 0x404040, false);
        pGuiGraphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 0x404040, false);
    }

    @Override
    public boolean mouseClicked(double pMouseX, double pMouseY, int pButton) {
        // Click on search box.
        if (searchBox.mouseClicked(pMouseX, pMouseY, pButton)) {
            this.setFocused(searchBox);
            return true;
        }

        // Cleared on every click so a drag only scrolls when this click landed on the scrollbar.
        this.scrolling = false;

        // Click on the scrollbar.
        if (this.canScroll && this.insideScrollbar(pMouseX, pMouseY)) {
            this.scrolling = true;
            return true;
        }

        int gridLeft = this.leftPos + GRID_LEFT_OFFSET;
        int gridTop = this.topPos + GRID_TOP_OFFSET;

        final int TOTAL_VISIBLE_SLOTS = RECIPES_PER_ROW * VISIBLE_ROWS;
        for (int i = 0; i < TOTAL_VISIBLE_SLOTS; ++i) {
            int recipeIndex = this.startIndex * RECIPES_PER_ROW + i;
            if (recipeIndex >= filteredRecipes.size()) break;

            int row = i / RECIPES_PER_ROW;
            int col = i % RECIPES_PER_ROW;
            int x = gridLeft + col * SLOT_WIDTH;
            int y = gridTop + row * SLOT_HEIGHT;

            if (pMouseX >= x && pMouseX < x + SLOT_WIDTH && pMouseY >= y && pMouseY < y + SLOT_HEIGHT) {
                RecipeHolder<ForgeRecipe> selectedRecipe = filteredRecipes.get(recipeIndex);
                // The grid shows filtered entries, but the menu and server index the full list, so
                // the clicked entry is mapped back to its place there.
                int trueIndex = recipes.indexOf(selectedRecipe);

                ModMessages.sendToServer(new SelectRecipeC2SPacket(menu.blockEntity.getBlockPos(), trueIndex));
                this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_STONECUTTER_SELECT_RECIPE, 1.0F));
                // Also set locally so the highlight and ingredient row update at once, without
                // waiting for the server.
                menu.setSelectedRecipe(trueIndex);
                return true;
            }
        }

        // Clicks outside the search box, scrollbar and grid go to the normal slot handling.
        return super.mouseClicked(pMouseX, pMouseY, pButton);
    }

    @Override
    public boolean keyPressed(int pKeyCode, int pScanCode, int pModifiers) {
        if (this.searchBox.keyPressed(pKeyCode, pScanCode, pModifiers)) {
            return true;
        }
        // While the search box has focus, every key except Escape is consumed, so letters typed
        // into the query do not trigger the container screen's own key handling, such as closing
        // on the inventory key.
        if (this.searchBox.isFocused() && pKeyCode != GLFW.GLFW_KEY_ESCAPE) {
            return true;
        }
        return super.keyPressed(pKeyCode, pScanCode, pModifiers);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.scrolling && this.canScroll) {
            int scrollbarY = this.topPos + SCROLLBAR_TOP_OFFSET;
            int scrollbarBottom = scrollbarY + SCROLLBAR_HEIGHT;
            // Centres the 15-pixel scroller on the cursor over the 40 pixels of travel: a cursor
            // 27.5 below the bar's top gives (27.5 - 7.5) / 40 = 0.5.
            this.scrollOffs = ((float) mouseY - scrollbarY - 7.5F) / ((scrollbarBottom - scrollbarY) - 15.0F);
            this.scrollOffs = Mth.clamp(this.scrollOffs, 0.0F, 1.0F);
            // Rounds to the nearest row: with 1 offscreen row, 0.4 gives 0.9 and row 0, 0.5 gives
            // 1.0 and row 1.
            this.startIndex = (int) (this.scrollOffs * this.getOffscreenRows() + 0.5D);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double pMouseX, double pMouseY, double pScrollX, double pScrollY) {
        if (this.canScroll) {
            // Each wheel notch moves 1 / offscreen rows, which is one row; scrolling up (positive
            // delta) lowers the offset.
            this.scrollOffs = (float) (this.scrollOffs - pScrollY / this.getOffscreenRows());
            this.scrollOffs = Mth.clamp(this.scrollOffs, 0.0F, 1.0F);
            this.startIndex = (int)(this.scrollOffs * this.getOffscreenRows() + 0.5D);
        }
        // Always reports the scroll as handled, even when the list cannot scroll.
        return true;
    }

    private void renderRecipes(GuiGraphics pGuiGraphics, int pMouseX, int pMouseY) {
        int gridLeft = this.leftPos + GRID_LEFT_OFFSET;
        int gridTop = this.topPos + GRID_TOP_OFFSET;
        // Clips drawing to the grid area so nothing from the cells spills outside it.
        pGuiGraphics.enableScissor(gridLeft, gridTop, gridLeft + GRID_WIDTH, gridTop + GRID_HEIGHT);

        final int TOTAL_VISIBLE_SLOTS = RECIPES_PER_ROW * VISIBLE_ROWS;
        for (int i = 0; i < TOTAL_VISIBLE_SLOTS; ++i) {
            int recipeIndex = this.startIndex * RECIPES_PER_ROW + i;
            if (recipeIndex >= filteredRecipes.size()) break;

            RecipeHolder<ForgeRecipe> filteredRecipeHolder = filteredRecipes.get(recipeIndex);
            ForgeRecipe recipe = filteredRecipeHolder.value();

            int row = i / RECIPES_PER_ROW;
            int col = i % RECIPES_PER_ROW;
            int x = gridLeft + col * SLOT_WIDTH;
            int y = gridTop + row * SLOT_HEIGHT;

            // Selection is stored as a full-list index, so the filtered entry is looked up there
            // before comparing.
            boolean isSelected = recipes.indexOf(filteredRecipeHolder) == menu.getSelectedRecipe();
            boolean isHovered = pMouseX >= x && pMouseX < x + SLOT_WIDTH && pMouseY >= y && pMouseY < y + SLOT_HEIGHT;

            int requiredTier = recipe.getMaterial().getRequiredHammerTier();
            boolean canCraft = getPlayerHammerTier() >= requiredTier;

            ResourceLocation textureToDraw;
            // Selected beats hovered, and hovered beats the plain look; only selected and plain
            // cells show whether the hammer tier is met.
            if (isSelected) {
                textureToDraw = canCraft ? SLOT_FORGEABLE_SELECTED : SLOT_UNFORGEABLE_SELECTED;
            } else if (isHovered) {
                textureToDraw = SLOT_HIGHLIGHT;
            } else {
                textureToDraw = canCraft ? SLOT_FORGEABLE : SLOT_UNFORGEABLE;
            }

            pGuiGraphics.blit(textureToDraw, x, y, 0, 0, 16, 18, 16, 18);

            ItemStack output = recipe.getResultItem(this.minecraft.level.registryAccess());
            // The item's hash code is passed as the seed for its render.
            pGuiGraphics.renderItem(output, x, y + 1, output.hashCode());
        }
        pGuiGraphics.disableScissor();
    }

    private void renderRecipeIngredients(GuiGraphics pGuiGraphics) {
        int selected = this.menu.getSelectedRecipe();
        if (selected < 0 || selected >= this.recipes.size()) {
            return;
        }

        ForgeRecipe recipe = this.recipes.get(selected).value();
        List<Ingredient> ingredients = recipe.getIngredients();
        // Counts share positions with the ingredients, so counts.get(i) is the amount of
        // ingredient i.
        NonNullList<Integer> counts = recipe.getIngredientCounts();

        int displaySlotX = this.leftPos + 59;
        int displaySlotY = this.topPos + 82;

        // At most three ingredients are shown, matching the three input slots.
        for (int i = 0; i < ingredients.size() && i < 3; i++) {
            // An ingredient that accepts no item has nothing to draw, as in the tooltip.
            ItemStack[] matchingStacks = ingredients.get(i).getItems();
            if (matchingStacks.length == 0) continue;
            ItemStack ingredientStack = matchingStacks[0].copy();
            int requiredCount = counts.get(i);
            // Setting the count on a copy makes the decoration draw the required amount without
            // touching the recipe's own stacks.
            ingredientStack.setCount(requiredCount);
            int x = displaySlotX + i * 18;
            int y = displaySlotY;
            pGuiGraphics.renderItem(ingredientStack, x, y);
            pGuiGraphics.renderItemDecorations(this.font, ingredientStack, x, y);
        }
    }

    private int getOffscreenRows() {
        // Rows that do not fit in view, never below 0: 13 recipes take 4 rows, giving 1; 8 recipes
        // take 2, giving 0.
        return Math.max(0, ((this.filteredRecipes.size() + RECIPES_PER_ROW - 1) / RECIPES_PER_ROW) - VISIBLE_ROWS);
    }

    private boolean insideScrollbar(double pMouseX, double pMouseY) {
        int scrollbarX = this.leftPos + SCROLLBAR_LEFT_OFFSET;
        int scrollbarY = this.topPos + SCROLLBAR_TOP_OFFSET;
        // The hit area is 12 wide, the scroller's width, and covers the whole 55-pixel bar height.
        return pMouseX >= scrollbarX && pMouseY >= scrollbarY && pMouseX < scrollbarX + 12 && pMouseY < scrollbarY + SCROLLBAR_HEIGHT;
    }

    private String getHammerNameForTier(int tier) {
        // Tiers without a name here, including 1 and anything above 7, fall back to "Better".
        return switch (tier) {
            case 2 -> "Wooden";
            case 3 -> "Copper";
            case 4 -> "Iron";
            case 5 -> "Steel";
            case 6 -> "Diamond";
            case 7 -> "Netherite";
            default -> "Better";
        };
    }
    
    /**
     * Uses advanced tooltips when the client's advanced tooltip option is on, as normal item
     * tooltips do.
     */
    public List<Component> getTooltipFromItem(ItemStack pItemStack) {
        return pItemStack.getTooltipLines(
                Item.TooltipContext.of(this.minecraft.level),
                this.minecraft.player,
                this.minecraft.options.advancedItemTooltips
                        ? TooltipFlag.Default.ADVANCED
                        : TooltipFlag.Default.NORMAL);
    }

    /**
     * Called by the search box on every text change; the match is a case-insensitive substring
     * test on the result item's display name.
     */
    private void updateSearch(String pSearchText) {
        this.filteredRecipes.clear();
        String searchText = pSearchText.toLowerCase();

        if (searchText.isEmpty()) {
            this.filteredRecipes.addAll(this.recipes);
        } else {
            for (RecipeHolder<ForgeRecipe> holder : this.recipes) {
                String itemName = holder.value().getResultItem(this.minecraft.level.registryAccess()).getHoverName().getString().toLowerCase();
                if (itemName.contains(searchText)) {
                    this.filteredRecipes.add(holder);
                }
            }
        }
        // Scroll goes back to the top because the old row could lie past the end of the new,
        // shorter list.
        this.scrollOffs = 0.0F;
        this.startIndex = 0;
        this.canScroll = ((this.filteredRecipes.size() + RECIPES_PER_ROW - 1) / RECIPES_PER_ROW) > VISIBLE_ROWS;
    }

    @Override
    protected void containerTick() {
        super.containerTick();
    }
    
    /**
     * Returns the highest tier among hammers anywhere in the player's inventory, or 0 if none are
     * carried or there is no player.
     */
    private int getPlayerHammerTier() {
        if (!ModConfig.ENABLE_HAMMER_REQUIREMENT.get()) {
            // With the requirement turned off in the config, this value passes every tier
            // comparison.
            return Integer.MAX_VALUE;
        }
        if (this.minecraft == null || this.minecraft.player == null) {
            return 0;
        }

        int bestTier = 0;
        Inventory inv = this.minecraft.player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack stack = inv.getItem(i);
            if (!stack.isEmpty() && stack.getItem() instanceof SmithingHammerItem hammer) {
                int tier = hammer.getHammerTier();
                if (tier > bestTier) {
                    bestTier = tier;
                }
            }
        }
        return bestTier;
    }
}
