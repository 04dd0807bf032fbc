/*
 * A forge workbench screen that lists forge recipes in a four-wide, three-row scrollable grid
 * filtered by a search box, and lets the player pick one and start crafting. The menu holds the
 * selected index, which always refers to the full recipe list, while the grid draws and hit-tests
 * against the filtered list; clicks map back to the full list with indexOf. Scroll state is kept
 * in scrollOffs (0 to 1) and startIndex (the first visible row), and every search resets both.
 * Selecting and crafting are sent to the server as packets, and the craft button is enabled each
 * frame by a client-side check of the hammer tier and the input slots.
 */
package net.jalrerel.megasarms.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.jalrerel.megasarms.config.ModConfig;
import net.jalrerel.megasarms.item.SmithingHammerItem;
import net.jalrerel.megasarms.networking.ModMessages;
import net.jalrerel.megasarms.networking.packet.SelectRecipeC2SPacket;
import net.jalrerel.megasarms.networking.packet.StartCraftingC2SPacket;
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

public class WorkbenchScreen extends AbstractContainerScreen<WorkbenchMenu> {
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
     * Full recipe list from the menu; the menu's selected index and both packets use positions in
     * this list.
     */
    private final List<RecipeHolder<ForgeRecipe>> recipes;
    /**
     * Starts as a separate copy so that updateSearch can clear and refill it without touching
     * recipes.
     */
    private List<RecipeHolder<ForgeRecipe>> filteredRecipes; // The list to be used for display
    /**
     * Scroll position as a fraction from 0 (top) to 1 (bottom), kept in that range by clamping
     * after every change.
     */
    private float scrollOffs;
    /**
     * Set only by a mouse press on the scrollbar while scrolling is possible, and cleared at the
     * start of every other click; mouseDragged moves the list only while it is set.
     */
    private boolean scrolling;
    /**
     * First visible row, not recipe: the first drawn recipe is startIndex * RECIPES_PER_ROW.
     */
    private int startIndex;
    /**
     * True when the rows needed, rounded up, exceed VISIBLE_ROWS; this also guarantees
     * getOffscreenRows is at least 1 wherever it is used as a divisor.
     */
    private boolean canScroll;
    private AbstractButton craftButton;
    private EditBox searchBox;

    // --- PIXEL-PERFECT LAYOUT CONSTANTS FOR 176x200 GUI ---
    private static final int SCROLLBAR_LEFT_OFFSET = 119;
    private static final int SCROLLBAR_TOP_OFFSET = 17;
    /**
     * The scroller is 15 px tall, so it can travel 55 - 15 = 40 px, the factor renderBg uses to
     * place it.
     */
    private static final int SCROLLBAR_HEIGHT = 55;

    private static final int RECIPES_PER_ROW = 4;
    private static final int VISIBLE_ROWS = 3;
    private static final int GRID_LEFT_OFFSET = 52;
    private static final int GRID_TOP_OFFSET = 17;
    private static final int GRID_WIDTH = 115;
    private static final int GRID_HEIGHT = 70;
    private static final int SLOT_WIDTH = 16;
    /**
     * Grid cells step 16 px across and 18 px down, and the slot textures are drawn at this 16 x 18
     * size.
     */
    private static final int SLOT_HEIGHT = 18;
    // --- END OF LAYOUT CONSTANTS ---

    public WorkbenchScreen(WorkbenchMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        super(pMenu, pPlayerInventory, pTitle);
        this.recipes = pMenu.getRecipes();
        // The search box will reset this list on every change of its text, so it must not be the
        // menu's own list.
        this.filteredRecipes = new ArrayList<>(recipes);

        this.imageWidth = 176;
        this.imageHeight = 200;

        this.titleLabelY = 5;
        // 200 - 103 puts the player inventory label at y 97.
        this.inventoryLabelY = this.imageHeight - 103;
    }

    @Override
    protected void init() {
        super.init();
        // Rows are rounded up: 13 recipes give (13 + 3) / 4 = 4 rows, more than 3, so scrolling is
        // on; 12 recipes give exactly 3 rows and leave it off.
        this.canScroll = (this.filteredRecipes.size() + RECIPES_PER_ROW - 1) / RECIPES_PER_ROW > VISIBLE_ROWS;

        int btnX = this.leftPos + 141;
        int btnY = this.topPos + 65;
        int btnW = 20;
        int btnH = 20;

        craftButton = new AbstractButton(btnX, btnY, btnW, btnH, Component.empty()) {
            @Override
            public void onPress() {
                // The menu index refers to recipes, not to filteredRecipes, so the lookup goes to
                // the full list even while a search is active.
                int selectedIndex = WorkbenchScreen.this.menu.getSelectedRecipe();

                if (selectedIndex >= 0 && selectedIndex < WorkbenchScreen.this.recipes.size()) {
                    RecipeHolder<ForgeRecipe> selectedRecipe = WorkbenchScreen.this.recipes.get(selectedIndex);

                    // Only the block position and the recipe id are sent; nothing is crafted on
                    // the client.
                    ModMessages.sendToServer(new StartCraftingC2SPacket(WorkbenchScreen.this.menu.blockEntity.getBlockPos(), selectedRecipe.id()));
                }
            }

            @Override
            public void updateWidgetNarration(NarrationElementOutput pNarrationElementOutput) {
                this.defaultButtonNarrationText(pNarrationElementOutput);
            }

            @Override
            public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
                // The button is only drawn while it is active.
                if (this.active) {
                    // The active flag is set from isCraftableClientSide at the start of each
                    // render, so an inactive button is simply not drawn.
                    ResourceLocation textureToDraw;

                    if (this.isHovered) {
                        textureToDraw = BUTTON_HOVERED;
                    } else {
                        textureToDraw = BUTTON_IDLE;
                    }

                    guiGraphics.blit(textureToDraw, this.getX(), this.getY(), 0, 0, this.width, this.height, this.width, this.height);
                }
            }
        };
        this.addRenderableWidget(craftButton);

        // A resize re-runs init; the new box keeps the old query, which the filtered list still follows.
        searchBox = new EditBox(this.font, this.leftPos + GRID_LEFT_OFFSET, this.topPos + 5, 60, 10, searchBox, Component.translatable("gui.recipebook.search_hint"));
        searchBox.setMaxLength(50);
        searchBox.setBordered(false);
        searchBox.setVisible(true);
        searchBox.setTextColor(0xFFFFFF);
        searchBox.setResponder(this::updateSearch);
        this.addRenderableWidget(searchBox);
        // Focusing the box at once lets the player type a search as soon as the screen opens.
        this.setInitialFocus(searchBox);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Must come before super.render, which draws the widgets, so that the button's look and
        // whether it can be pressed match this frame's inputs.
        craftButton.active = isCraftableClientSide();

        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    // Client-side check whether the selected recipe can be forged with the current inputs and hammer.
    private boolean isCraftableClientSide() {
        // Any item in slot 3 blocks crafting before the recipe is even checked.
        if (!this.menu.getSlot(3).getItem().isEmpty()) {
            return false;
        }

        int selectedIndex = this.menu.getSelectedRecipe();

        if (selectedIndex >= 0 && selectedIndex < this.recipes.size()) {
            ForgeRecipe selectedRecipe = this.recipes.get(selectedIndex).value();
            int requiredTier = selectedRecipe.getMaterial().getRequiredHammerTier();
            // A tier below the recipe's material requirement fails here without looking at the
            // inputs; with the hammer requirement turned off the tier is Integer.MAX_VALUE and
            // this never fails.
            if (getPlayerHammerTier() < requiredTier) {
                return false;
            }
            ItemStack slot0 = this.menu.getSlot(0).getItem();
            ItemStack slot1 = this.menu.getSlot(1).getItem();
            ItemStack slot2 = this.menu.getSlot(2).getItem();
            // The recipe's own matches decides on the three input stacks, so the client and the
            // recipe agree on what counts as a match.
            return selectedRecipe.matches(new ForgeRecipeInput(slot0, slot1, slot2), this.minecraft.level);
        }
        // No selection, or an index outside the list such as a negative one, is never craftable.
        return false;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;

        guiGraphics.blit(TEXTURE, x, y, 0, 0, imageWidth, imageHeight);

        // Each empty input slot gets a hint icon cut from the texture beyond the 176 px panel,
        // stacked at v 0, 16 and 32.
        if (!this.menu.getSlot(0).hasItem()) {
            guiGraphics.blit(TEXTURE, x + 20, y + 17, 176, 0, 16, 16);
        }
        if (!this.menu.getSlot(1).hasItem()) {
            guiGraphics.blit(TEXTURE, x + 20, y + 35, 176, 16, 16, 16);
        }
        if (!this.menu.getSlot(2).hasItem()) {
            guiGraphics.blit(TEXTURE, x + 20, y + 53, 176, 32, 16, 16);
        }

        int scrollbarX = x + SCROLLBAR_LEFT_OFFSET;
        int scrollbarY = y + SCROLLBAR_TOP_OFFSET;
        // 40 is the scroller's free travel (55 - 15), so scrollOffs 0.5 places it 20 px down.
        int scrollerYOffset = (int) (40 * this.scrollOffs);
        // scroller.png is 12 x 30: the scroller at v 0, its disabled look at v 15.
        int scrollerV = this.canScroll ? 0 : 15;
        guiGraphics.blit(SCROLLER_TEXTURE, scrollbarX, scrollbarY + scrollerYOffset, 0.0F, scrollerV, 12, 15, 12, 30);

        // Recipe grid, selected ingredients and result preview are drawn after the background in
        // this order, so they appear on top of it.
        renderRecipes(guiGraphics, mouseX, mouseY);
        renderRecipeIngredients(guiGraphics);
        renderResultItem(guiGraphics);
    }

    private void renderResultItem(GuiGraphics guiGraphics) {
        int selectedIndex = this.menu.getSelectedRecipe();

        if (selectedIndex >= 0 && selectedIndex < this.recipes.size()) {
            // The preview appears only when the craft check passes, so it shows the same state as
            // the craft button.
            if (isCraftableClientSide()) {
                RecipeHolder<ForgeRecipe> selectedRecipe = this.recipes.get(selectedIndex);
                ItemStack result = selectedRecipe.value().getResultItem(this.minecraft.level.registryAccess());
                if (!result.isEmpty()) {
                    int x = leftPos + 143;
                    int y = topPos + 35;
                    guiGraphics.renderItem(result, x, y);
                    guiGraphics.renderItemDecorations(font, result, x, y);
                }
            }
        }
    }

    @Override
    protected void renderTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Slot tooltips from the container come first; the grid and ingredient tooltips below are
        // drawn in addition.
        super.renderTooltip(guiGraphics, mouseX, mouseY);

        int gridLeft = leftPos + GRID_LEFT_OFFSET;
        int gridTop = topPos + GRID_TOP_OFFSET;

        // Tooltip for recipe list
        for (int i = 0; i < RECIPES_PER_ROW * VISIBLE_ROWS; i++) {
            // Hit-testing uses the same startIndex and cell layout as renderRecipes, so the
            // tooltip belongs to the cell under the mouse.
            int recipeIndex = startIndex * RECIPES_PER_ROW + i;
            if (recipeIndex >= filteredRecipes.size()) break;

            int row = i / RECIPES_PER_ROW;
            int col = i % RECIPES_PER_ROW;
            int x = gridLeft + col * SLOT_WIDTH;
            int y = gridTop + row * SLOT_HEIGHT;

            if (mouseX >= x && mouseX < x + SLOT_WIDTH && mouseY >= y && mouseY < y + SLOT_HEIGHT) {
                ForgeRecipe recipe = filteredRecipes.get(recipeIndex).value();
                ItemStack outputStack = recipe.getResultItem(this.minecraft.level.registryAccess());
                // The tooltip is the result item's own, with one red line added when the hammer
                // tier is too low.
                List<Component> tooltipLines = getTooltipFromItem(outputStack);

                int requiredTier = recipe.getMaterial().getRequiredHammerTier();
                boolean canCraftWithHammer = getPlayerHammerTier() >= requiredTier;
                if (!canCraftWithHammer) {
                    // The name is passed into the translation as an argument, so the language file
                    // decides where it appears.
                    String requiredHammerName = getHammerNameForTier(requiredTier);
                    tooltipLines.add(Component.translatable("tooltip.megasarms.requires_hammer", requiredHammerName)
                            .withStyle(ChatFormatting.RED, ChatFormatting.BOLD, ChatFormatting.UNDERLINE));
                }

                guiGraphics.renderComponentTooltip(this.font, tooltipLines, mouseX, mouseY);
                // Only one tooltip is shown per frame; a hovered grid cell wins over the
                // ingredient row.
                return;
            }
        }

        // Tooltip for ingredients
        int selected = this.menu.getSelectedRecipe();
        if (selected >= 0 && selected < this.recipes.size()) {
            ForgeRecipe recipe = this.recipes.get(selected).value();
            List<Ingredient> ingredients = recipe.getIngredients();
            // Same origin and 18 px step as renderRecipeIngredients, so each hover box covers one
            // drawn ingredient.
            int displaySlotX = this.leftPos + 59;
            int displaySlotY = this.topPos + 82;
            for (int i = 0; i < ingredients.size() && i < 3; i++) {
                int x = displaySlotX + i * 18;
                int y = displaySlotY;
                if (mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18) {
                    ItemStack[] matchingStacks = ingredients.get(i).getItems();
                    if (matchingStacks.length > 0) {
                        // For an ingredient that accepts several items, only the first listed one
                        // is shown, the same one that is drawn.
                        ItemStack hoverStack = matchingStacks[0].copy();
                        guiGraphics.renderTooltip(this.font, hoverStack, mouseX, mouseY);
                    }
                    // Returns even when the ingredient has no items, so nothing more is checked
                    // for that hover.
                    return;
                }
            }
        }
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int pMouseX, int pMouseY) {
        guiGraphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 4210752, false);
        guiGraphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 4210752, false);
    }

    @Override
    public boolean mouseClicked(double pMouseX, double pMouseY, int pButton) {
        // The search box gets the click first so that clicking it focuses it before the grid can
        // react.
        if (searchBox.mouseClicked(pMouseX, pMouseY, pButton)) {
            this.setFocused(searchBox);
            return true;
        }
        // Every click clears a drag left over from before, so only a press that starts on the
        // scrollbar can drag it.
        this.scrolling = false;
        if (canScroll && insideScrollbar(pMouseX, pMouseY)) {
            this.scrolling = true;
            return true;
        }

        int gridLeft = this.leftPos + GRID_LEFT_OFFSET;
        int gridTop = this.topPos + GRID_TOP_OFFSET;

        for (int i = 0; i < RECIPES_PER_ROW * VISIBLE_ROWS; i++) {
            int recipeIndex = startIndex * RECIPES_PER_ROW + i;
            if (recipeIndex >= filteredRecipes.size()) break;

            int row = i / RECIPES_PER_ROW;
            int col = i % RECIPES_PER_ROW;
            int x = gridLeft + col * SLOT_WIDTH;
            int y = gridTop + row * SLOT_HEIGHT;

            if (pMouseX >= x && pMouseX < x + SLOT_WIDTH && pMouseY >= y && pMouseY < y + SLOT_HEIGHT) {
                RecipeHolder<ForgeRecipe> selectedRecipe = filteredRecipes.get(recipeIndex);
                // Turns a filtered position into a full-list position: with the query "sword", the
                // second filtered entry may sit at index 7 in recipes, and 7 is what gets sent and
                // stored.
                int trueIndex = recipes.indexOf(selectedRecipe);

                ModMessages.sendToServer(new SelectRecipeC2SPacket(this.menu.blockEntity.getBlockPos(), trueIndex));
                this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_STONECUTTER_SELECT_RECIPE, 1.0F));
                // The local menu is updated at once so the highlight and the ingredients change
                // without waiting for the server.
                this.menu.setSelectedRecipe(trueIndex);
                return true;
            }
        }
        // Clicks outside the grid fall through to normal slot handling.
        return super.mouseClicked(pMouseX, pMouseY, pButton);
    }

    @Override
    public boolean keyPressed(int pKeyCode, int pScanCode, int pModifiers) {
        if (searchBox.keyPressed(pKeyCode, pScanCode, pModifiers)) {
            return true;
        }

        // While the box has focus, every key apart from Escape stops here, so typing letters such
        // as the inventory key does not reach the container screen's own handling, which could
        // close it.
        if (searchBox.isFocused() && pKeyCode != GLFW.GLFW_KEY_ESCAPE) {
            return true;
        }

        return super.keyPressed(pKeyCode, pScanCode, pModifiers);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.scrolling && canScroll) {
            int scrollbarTop = topPos + SCROLLBAR_TOP_OFFSET;
            int scrollbarBottom = scrollbarTop + SCROLLBAR_HEIGHT;
            // Centers the 15 px scroller on the cursor: subtracting 7.5 and dividing by 40 maps
            // the 55 px track to 0 to 1 before clamping.
            this.scrollOffs = ((float)mouseY - scrollbarTop - 7.5F) / ((scrollbarBottom - scrollbarTop) - 15.0F);
            this.scrollOffs = Mth.clamp(this.scrollOffs, 0.0F, 1.0F);
            // Rounds to the nearest row: with 2 rows off screen, scrollOffs 0.6 gives 1.2 + 0.5 =
            // 1.7, so startIndex 1.
            startIndex = (int)(this.scrollOffs * getOffscreenRows() + 0.5);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double pMouseX, double pMouseY, double pScrollX, double pScrollY) {
        if (this.canScroll) {
            // Dividing by the off-screen row count makes one wheel notch move about one row;
            // canScroll being true keeps that count at 1 or more.
            this.scrollOffs = (float)(this.scrollOffs - pScrollY / getOffscreenRows());
            this.scrollOffs = Mth.clamp(this.scrollOffs, 0.0F, 1.0F);
            this.startIndex = (int)(this.scrollOffs * getOffscreenRows() + 0.5);
        }
        // Scroll events are always consumed, even when the list does not scroll.
        return true;
    }

    private void renderRecipes(GuiGraphics guiGraphics, int pMouseX, int pMouseY) {
        int gridLeft = leftPos + GRID_LEFT_OFFSET;
        int gridTop = topPos + GRID_TOP_OFFSET;

        // Clips the drawing to the grid area; the box is wider than the four 16 px columns.
        guiGraphics.enableScissor(gridLeft, gridTop, gridLeft + GRID_WIDTH, gridTop + GRID_HEIGHT);

        for (int i = 0; i < RECIPES_PER_ROW * VISIBLE_ROWS; i++) {
            int recipeIndex = startIndex * RECIPES_PER_ROW + i;
            if (recipeIndex >= filteredRecipes.size()) break;

            RecipeHolder<ForgeRecipe> holder = filteredRecipes.get(recipeIndex);
            ForgeRecipe recipe = holder.value();
            int row = i / RECIPES_PER_ROW;
            int col = i % RECIPES_PER_ROW;
            int x = gridLeft + col * SLOT_WIDTH;
            int y = gridTop + row * SLOT_HEIGHT;

            // Selection is held as a full-list index, so each displayed holder is mapped back with
            // indexOf before it is compared.
            boolean isSelected = recipes.indexOf(holder) == menu.getSelectedRecipe();
            boolean isHovered = pMouseX >= x && pMouseX < x + SLOT_WIDTH && pMouseY >= y && pMouseY < y + SLOT_HEIGHT;

            int requiredTier = recipe.getMaterial().getRequiredHammerTier();
            // The forgeable look reflects only the hammer tier, not whether the inputs in the
            // slots match.
            boolean canCraft = getPlayerHammerTier() >= requiredTier;

            ResourceLocation textureToDraw;
            // A selected cell keeps its selected texture while hovered; the hover highlight
            // applies only to cells that are not selected.
            if (isSelected) {
                textureToDraw = canCraft ? SLOT_FORGEABLE_SELECTED : SLOT_UNFORGEABLE_SELECTED;
            } else if (isHovered) {
                textureToDraw = SLOT_HIGHLIGHT;
            } else {
                textureToDraw = canCraft ? SLOT_FORGEABLE : SLOT_UNFORGEABLE;
            }
            guiGraphics.blit(textureToDraw, x, y, 0.0F, 0.0F, 16, 18, 16, 18);

            ItemStack output = recipe.getResultItem(this.minecraft.level.registryAccess());
            // The result stack's hash code is passed as the seed for drawing the item.
            guiGraphics.renderItem(output, x, y + 1, output.hashCode());
        }

        guiGraphics.disableScissor();
    }

    private void renderRecipeIngredients(GuiGraphics guiGraphics) {
        int selected = this.menu.getSelectedRecipe();
        if (selected >= 0 && selected < this.recipes.size()) {
            ForgeRecipe recipe = this.recipes.get(selected).value();
            List<Ingredient> ingredients = recipe.getIngredients();
            // Counts are read by the same index as ingredients, so the two lists are expected to
            // line up.
            NonNullList<Integer> counts = recipe.getIngredientCounts();
            int displaySlotX = this.leftPos + 59;
            int displaySlotY = this.topPos + 82;
            // At most three ingredients are shown, matching the three input slots.
            for (int i = 0; i < ingredients.size() && i < 3; i++) {
                // An ingredient that accepts no item has nothing to draw, as in the tooltip.
                ItemStack[] matchingStacks = ingredients.get(i).getItems();
                if (matchingStacks.length == 0) continue;
                ItemStack ingredientStack = matchingStacks[0].copy();
                // The copy carries the recipe's required count, so the stack decoration draws that
                // number on the icon.
                ingredientStack.setCount(counts.get(i));
                int x = displaySlotX + i * 18;
                guiGraphics.renderItem(ingredientStack, x, displaySlotY);
                guiGraphics.renderItemDecorations(font, ingredientStack, x, displaySlotY);
            }
        }
    }

    private int getOffscreenRows() {
        // Full rows beyond the visible three, never negative: 13 recipes give 4 - 3 = 1, and 5
        // recipes give 0.
        return Math.max(0, (this.filteredRecipes.size() + RECIPES_PER_ROW - 1) / RECIPES_PER_ROW - VISIBLE_ROWS);
    }

    private boolean insideScrollbar(double pMouseX, double pMouseY) {
        int scrollbarX = this.leftPos + SCROLLBAR_LEFT_OFFSET;
        int scrollbarY = this.topPos + SCROLLBAR_TOP_OFFSET;
        // The hit box is the scroller's 12 px width across the whole 55 px track, not just the
        // scroller's current position.
        return pMouseX >= scrollbarX && pMouseY >= scrollbarY && pMouseX < scrollbarX + 12 && pMouseY < scrollbarY + SCROLLBAR_HEIGHT;
    }

    private String getHammerNameForTier(int tier) {
        return switch (tier) {
            case 2 -> "Wooden";
            case 3 -> "Copper";
            case 4 -> "Iron";
            case 5 -> "Steel";
            case 6 -> "Diamond";
            case 7 -> "Netherite";
            // Any tier outside 2 to 7 falls back to the generic name.
            default -> "Better";
        };
    }

    public List<Component> getTooltipFromItem(ItemStack pItemStack) {
        // Uses the advanced tooltip flag whenever the player has advanced item tooltips turned on.
        return pItemStack.getTooltipLines(Item.TooltipContext.of(this.minecraft.level), this.minecraft.player, this.minecraft.options.advancedItemTooltips ? TooltipFlag.Default.ADVANCED : TooltipFlag.Default.NORMAL);
    }

    private void updateSearch(String pSearchText) {
        // Filtering rebuilds the list in place from the full list, keeping the original order.
        this.filteredRecipes.clear();
        String searchText = pSearchText.toLowerCase();

        if (searchText.isEmpty()) {
            this.filteredRecipes.addAll(this.recipes);
        } else {
            for (RecipeHolder<ForgeRecipe> holder : this.recipes) {
                // Matching is a case-insensitive substring test on the result item's displayed
                // name; the recipe inputs are not searched.
                String itemName = holder.value().getResultItem(this.minecraft.level.registryAccess()).getHoverName().getString().toLowerCase();
                if (itemName.contains(searchText)) {
                    this.filteredRecipes.add(holder);
                }
            }
        }

        // The list changed length, so the scroll goes back to the top and scrollability is worked
        // out again, keeping startIndex within range.
        this.scrollOffs = 0.0F;
        this.startIndex = 0;
        this.canScroll = (this.filteredRecipes.size() + RECIPES_PER_ROW - 1) / RECIPES_PER_ROW > VISIBLE_ROWS;
    }

    @Override
    protected void containerTick() {
        super.containerTick();
    }

    private int getPlayerHammerTier() {
        // With the requirement turned off in the config, every tier check in this screen passes.
        if (!ModConfig.ENABLE_HAMMER_REQUIREMENT.get()) {
            return Integer.MAX_VALUE;
        }

        // With no player available, the tier is 0, which any recipe requiring a tier of 1 or more
        // will fail.
        if (minecraft == null || minecraft.player == null) {
            return 0;
        }

        int bestTier = 0;
        Inventory inv = minecraft.player.getInventory();

        // Scans every slot of the player inventory and keeps the highest hammer tier found; it
        // runs again for each recipe cell on every frame.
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
