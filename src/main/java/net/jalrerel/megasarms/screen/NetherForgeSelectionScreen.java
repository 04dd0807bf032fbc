/*
 * Drives the client side of a forge's recipe picker: a scrollable four-by-three grid of recipe
 * outputs, filtered by a search box, beside three input slots and a start button. The menu holds
 * the selected recipe as an index into the full recipe list, while the grid draws the filtered
 * list, so clicks map a filtered entry back to its full-list index before storing it locally and
 * sending it to the server. Each frame, render decides whether the start button is active by
 * checking the input slots and the player's best hammer tier, and the background pass then draws
 * slots, scroller, grid, ingredient preview and result. Scrolling state (scrollOffs, startIndex,
 * canScroll) is reset by every search change.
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

public class NetherForgeSelectionScreen extends AbstractContainerScreen<NetherForgeSelectionMenu> {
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
     * Full recipe list from the menu; the menu's selected index and the start button both index
     * into this list, never into filteredRecipes.
     */
    private final List<RecipeHolder<ForgeRecipe>> recipes;
    /**
     * Subset of recipes matching the search text, in the same order; the grid, its tooltips and
     * its click handling all read this list.
     */
    private final List<RecipeHolder<ForgeRecipe>> filteredRecipes; // Lista da visualizzare
    /**
     * Scroll position as a fraction from 0 to 1; startIndex is derived from it by rounding
     * scrollOffs times the offscreen row count.
     */
    private float scrollOffs;
    /**
     * Set by mouseClicked when a press lands on the scrollbar and read by mouseDragged; any other
     * click that gets past the search box clears it.
     */
    private boolean scrolling;
    /**
     * First visible grid row (not recipe), so the first drawn recipe is startIndex * 4 in
     * filteredRecipes.
     */
    private int startIndex;
    private boolean canScroll;
    private AbstractButton startButton;
    private EditBox searchBox;

    /**
     * Scroller track sits 119 px right and 17 px down from the GUI origin and is 55 px tall; with
     * a 15 px scroller that leaves 40 px of travel.
     */
    private static final int SCROLLBAR_LEFT_OFFSET = 119;
    private static final int SCROLLBAR_TOP_OFFSET = 17;
    private static final int SCROLLBAR_HEIGHT = 55;

    private static final int RECIPES_PER_ROW = 4;
    private static final int VISIBLE_ROWS = 3;
    private static final int GRID_LEFT_OFFSET = 52;
    private static final int GRID_TOP_OFFSET = 17;
    private static final int GRID_WIDTH = 115;
    private static final int GRID_HEIGHT = 70;
    private static final int SLOT_WIDTH = 16;
    private static final int SLOT_HEIGHT = 18;

    /**
     * The filtered list starts as a copy of every recipe, so an empty search shows all of them;
     * the inventory label lands at y 97 for the 200 px tall background.
     */
    public NetherForgeSelectionScreen(NetherForgeSelectionMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        super(pMenu, pPlayerInventory, pTitle);
        this.recipes = pMenu.getRecipes();
        this.imageWidth = 176;
        this.imageHeight = 200;
        this.titleLabelY = 5;
        this.inventoryLabelY = imageHeight - 103;
        this.filteredRecipes = new ArrayList<>(recipes);
    }

    @Override
    protected void init() {
        super.init();
        // Ceiling division of the recipe count by 4 gives the row count; scrolling is needed only
        // past 3 rows. Example: 13 recipes give (13 + 3) / 4 = 4 rows, so canScroll is true; 12
        // give 3, so it is false.
        this.canScroll = (this.filteredRecipes.size() + RECIPES_PER_ROW - 1) / RECIPES_PER_ROW > VISIBLE_ROWS;

        int btnX = this.leftPos + 141;
        int btnY = this.topPos + 65;
        int btnW = 20;
        int btnH = 20;

        // Start button with no label; its look comes entirely from renderWidget, and render
        // recomputes active every frame before widgets are drawn.
        this.startButton = new AbstractButton(btnX, btnY, btnW, btnH, Component.empty()) {
            @Override
            public void onPress() {
                // Reads the index from the menu and resolves it against the full list, then sends
                // the recipe's id together with the block position; an out-of-range index sends
                // nothing.
                int selectedIndex = menu.getSelectedRecipe();
                if (selectedIndex >= 0 && selectedIndex < recipes.size()) {
                    RecipeHolder<ForgeRecipe> selectedRecipe = recipes.get(selectedIndex);
                    ModMessages.sendToServer(new StartForgingC2SPacket(menu.blockEntity.getBlockPos(), selectedRecipe.id()));
                }
            }

            @Override
            public void updateWidgetNarration(NarrationElementOutput pNarrationElementOutput) {
                this.defaultButtonNarrationText(pNarrationElementOutput);
            }

            @Override
            public void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {

                // Se il bottone non è attivo, non disegnare nulla.
                if (!this.active) {
                    return;
                }

                ResourceLocation textureToDraw;
                if (this.isHovered) {
                    textureToDraw = BUTTON_HOVERED;
                } else {
                    textureToDraw = BUTTON_IDLE;
                }

                guiGraphics.blit(textureToDraw, this.getX(), this.getY(), 0, 0, this.width, this.height, this.width, this.height);
            }
        };
        this.addRenderableWidget(startButton);

        // A resize re-runs init; the new box keeps the old query, which the filtered list still follows.
        this.searchBox = new EditBox(this.font, this.leftPos + GRID_LEFT_OFFSET, this.topPos + 5, 60, 10, this.searchBox, Component.translatable("gui.recipebook.search_hint"));
        // Caps the query at 50 characters, draws no frame and uses white text; the responder
        // reruns updateSearch on each text change, and the box gets initial focus so typing
        // filters immediately.
        this.searchBox.setMaxLength(50);
        this.searchBox.setBordered(false);
        this.searchBox.setVisible(true);
        this.searchBox.setTextColor(16777215);
        this.searchBox.setResponder(this::updateSearch);
        this.addRenderableWidget(this.searchBox);
        this.setInitialFocus(this.searchBox);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Active state must be set before super.render, which draws the widgets, so the button
        // shown matches the current slots and hammer.
        this.startButton.active = isCraftableClientSide();
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        this.renderTooltip(guiGraphics, mouseX, mouseY);
    }

    /**
     * Checks, in order: slot 39 must be empty, the selected index must be valid, the best hammer
     * tier must reach the material's required tier, and slots 36 to 38 must match the recipe in
     * the client level. The first failed check returns false.
     */
    private boolean isCraftableClientSide() {
        if (!this.menu.getSlot(39).getItem().isEmpty()) {
            return false;
        }

        int selectedIndex = this.menu.getSelectedRecipe();
        if (selectedIndex < 0 || selectedIndex >= recipes.size()) {
            return false;
        }

        ForgeRecipe selectedRecipe = recipes.get(selectedIndex).value();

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
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        // Same centering that sets leftPos and topPos, so these x and y match the positions the
        // other methods use.
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;

        guiGraphics.blit(TEXTURE, x, y, 0, 0, imageWidth, imageHeight);

        // Each empty input slot (36, 37, 38) gets its own 16 px placeholder image from the texture
        // column at u 176, at v 0, 16 and 32.
        if (!this.menu.getSlot(36).hasItem()) {
            guiGraphics.blit(TEXTURE, x + 20, y + 17, 176, 0, 16, 16);
        }
        if (!this.menu.getSlot(37).hasItem()) {
            guiGraphics.blit(TEXTURE, x + 20, y + 35, 176, 16, 16, 16);
        }
        if (!this.menu.getSlot(38).hasItem()) {
            guiGraphics.blit(TEXTURE, x + 20, y + 53, 176, 32, 16, 16);
        }

        int scrollbarX = x + SCROLLBAR_LEFT_OFFSET;
        int scrollbarY = y + SCROLLBAR_TOP_OFFSET;
        // 40 is the scroller's travel, 55 minus 15; scrollOffs 0.5 puts the scroller 20 px down
        // the track.
        int scrollerYOffset = (int) (40.0F * this.scrollOffs);
        // scroller.png is 12 x 30: the scroller at v 0, its disabled look at v 15.
        int scrollerV = this.canScroll ? 0 : 15;
        guiGraphics.blit(SCROLLER_TEXTURE, scrollbarX, scrollbarY + scrollerYOffset, 0.0F, scrollerV, 12, 15, 12, 30);

        // Grid, ingredient preview and result are drawn last so they sit above the background and
        // scroller.
        renderRecipes(guiGraphics, mouseX, mouseY);
        renderRecipeIngredients(guiGraphics);
        renderResultItem(guiGraphics);
    }

    /**
     * Shows the selected recipe's output at (143, 35) relative to the GUI only while the recipe is
     * craftable now, so the preview and the active start button appear together.
     */
    private void renderResultItem(GuiGraphics guiGraphics) {
        int selectedIndex = this.menu.getSelectedRecipe();

        // Controlla che l'indice sia valido
        if (selectedIndex < 0 || selectedIndex >= recipes.size()) {
            return;
        }

        // Controlla se la ricetta può essere craftata
        if (!isCraftableClientSide()) {
            return; // Non disegnare l'item se non c'è abbastanza materiale
        }

        ItemStack result = recipes.get(selectedIndex).value().getResultItem(this.minecraft.level.registryAccess());
        if (!result.isEmpty()) {
            int x = this.leftPos + 143;
            int y = this.topPos + 35;
            guiGraphics.renderItem(result, x, y);
            guiGraphics.renderItemDecorations(this.font, result, x, y);
        }
    }

    @Override
    protected void renderTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        super.renderTooltip(guiGraphics, mouseX, mouseY);
        int gridLeft = this.leftPos + GRID_LEFT_OFFSET;
        int gridTop = this.topPos + GRID_TOP_OFFSET;

        // --- Tooltip per la griglia di ricette ---
        for (int i = 0; i < RECIPES_PER_ROW * VISIBLE_ROWS; i++) {
            // Maps visible cell i to the filtered list; example with startIndex 1: cell 5 is row
            // 1, column 1, recipe index 4 + 5 = 9, drawn at gridLeft + 16, gridTop + 18.
            int recipeIndex = this.startIndex * RECIPES_PER_ROW + i;
            if (recipeIndex >= this.filteredRecipes.size()) {
                break;
            }

            int row = i / RECIPES_PER_ROW;
            int col = i % RECIPES_PER_ROW;
            int x = gridLeft + col * SLOT_WIDTH;
            int y = gridTop + row * SLOT_HEIGHT;

            if (mouseX >= x && mouseX < x + SLOT_WIDTH && mouseY >= y && mouseY < y + SLOT_HEIGHT) {
                ForgeRecipe recipe = this.filteredRecipes.get(recipeIndex).value();
                ItemStack outputStack = recipe.getResultItem(this.minecraft.level.registryAccess());
                List<Component> tooltipLines = getTooltipFromItem(outputStack);

                // Appends a red, bold, underlined line naming the needed hammer only when the
                // player's best tier falls short; the name comes from getHammerNameForTier.
                int requiredTier = recipe.getMaterial().getRequiredHammerTier();
                boolean canCraftWithHammer = getPlayerHammerTier() >= requiredTier;
                if (!canCraftWithHammer) {
                    String requiredHammerName = getHammerNameForTier(requiredTier);
                    tooltipLines.add(Component.translatable("tooltip.megasarms.requires_hammer", requiredHammerName).withStyle(ChatFormatting.RED, ChatFormatting.BOLD, ChatFormatting.UNDERLINE));
                }
                guiGraphics.renderComponentTooltip(this.font, tooltipLines, mouseX, mouseY);
                return;
            }
        }

        // The ingredient tooltips follow the selected recipe from the full list, not the filtered
        // grid.
        int selected = this.menu.getSelectedRecipe();
        if (selected < 0 || selected >= this.recipes.size()) {
            return;
        }

        ForgeRecipe recipe = this.recipes.get(selected).value();
        List<Ingredient> ingredients = recipe.getIngredients();

        final int ingredientSlotStartX = 59;
        final int ingredientSlotY = 82;
        final int ingredientSlotSpacing = 18;
        final int ingredientSlotStartY = this.topPos + ingredientSlotY;

        // Same 18 px squares that renderRecipeIngredients draws, at most three of them, so hover
        // areas line up with the drawn stacks.
        for (int i = 0; i < ingredients.size() && i < 3; i++) {
            int x = this.leftPos + ingredientSlotStartX + i * ingredientSlotSpacing;
            int y = ingredientSlotStartY;

            if (mouseX >= x && mouseX < x + 18 && mouseY >= y && mouseY < y + 18) {
                // Shows the first item the ingredient accepts; an ingredient with no items shows
                // nothing but still ends the search, as the mouse is over its square.
                ItemStack[] matchingStacks = ingredients.get(i).getItems();
                if (matchingStacks.length > 0) {
                    ItemStack hoverStack = matchingStacks[0].copy();
                    guiGraphics.renderTooltip(this.font, hoverStack, mouseX, mouseY);
                }
                return;
            }
        }
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int pMouseX, int pMouseY) {
        // Draws both labels without a shadow at the positions set in the constructor.
        guiGraphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 4210752, false);
        guiGraphics.drawString(this.font, this.playerInventoryTitle, this.inventoryLabelX, this.inventoryLabelY, 4210752, false);
    }

    @Override
    public boolean mouseClicked(double pMouseX, double pMouseY, int pButton) {
        // The search box gets the click first; when it takes it, it also becomes the focused
        // element so later key presses reach it.
        if (this.searchBox.mouseClicked(pMouseX, pMouseY, pButton)) {
            this.setFocused(this.searchBox);
            return true;
        }

        this.scrolling = false;
        // A press on the track starts dragging only when there is something to scroll; the
        // scroller itself is not moved until mouseDragged runs.
        if (this.canScroll && this.insideScrollbar(pMouseX, pMouseY)) {
            this.scrolling = true;
            return true;
        }

        int gridLeft = this.leftPos + GRID_LEFT_OFFSET;
        int gridTop = this.topPos + GRID_TOP_OFFSET;

        for (int i = 0; i < RECIPES_PER_ROW * VISIBLE_ROWS; i++) {
            int recipeIndex = this.startIndex * RECIPES_PER_ROW + i;
            if (recipeIndex >= this.filteredRecipes.size()) break;

            int row = i / RECIPES_PER_ROW;
            int col = i % RECIPES_PER_ROW;
            int x = gridLeft + col * SLOT_WIDTH;
            int y = gridTop + row * SLOT_HEIGHT;

            if (pMouseX >= x && pMouseX < x + SLOT_WIDTH && pMouseY >= y && pMouseY < y + SLOT_HEIGHT) {
                RecipeHolder<ForgeRecipe> selectedRecipe = this.filteredRecipes.get(recipeIndex);
                // Converts the filtered position back to the full-list index, because the server
                // and menu expect indexes into the full list.
                int trueIndex = this.recipes.indexOf(selectedRecipe);
                ModMessages.sendToServer(new SelectRecipeC2SPacket(this.menu.blockEntity.getBlockPos(), trueIndex));
                this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_STONECUTTER_SELECT_RECIPE, 1.0F));
                // Updates the local menu too, so the highlight, ingredient preview and start
                // button all read the new index from the next frame on.
                this.menu.setSelectedRecipe(trueIndex);
                return true;
            }
        }
        // Clicks outside the search box, scrollbar and visible cells fall through to normal
        // container handling, such as slot clicks.
        return super.mouseClicked(pMouseX, pMouseY, pButton);
    }

    @Override
    public boolean keyPressed(int pKeyCode, int pScanCode, int pModifiers) {
        if (this.searchBox.keyPressed(pKeyCode, pScanCode, pModifiers)) return true;
        // While the search box has focus, every key but Escape is swallowed, so typing a letter
        // bound to the inventory key does not close the screen. Escape still passes through to
        // the superclass.
        if (this.searchBox.isFocused() && pKeyCode != GLFW.GLFW_KEY_ESCAPE) return true;
        return super.keyPressed(pKeyCode, pScanCode, pModifiers);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Only a drag that began on the scrollbar (scrolling) moves the grid; canScroll is
        // rechecked because a search may have shrunk the list mid-drag.
        if (this.scrolling && this.canScroll) {
            // Definisci i limiti della barra di scorrimento.
            int scrollbarTop = this.topPos + SCROLLBAR_TOP_OFFSET;
            int scrollbarBottom = scrollbarTop + SCROLLBAR_HEIGHT;
            int scrollerHeight = 15; // L'altezza del tuo "scroller.png"

            // Ricalcola lo scrollOffs basandoti sulla posizione Y del mouse.
            // Calcola la posizione relativa del cursore all'interno della traccia di scorrimento.
            float relativeY = (float) mouseY - (scrollbarTop + (scrollerHeight / 2.0f));

            // Calcola la percentuale di scorrimento (da 0.0 a 1.0).
            // Il divisore è l'altezza della traccia meno l'altezza dello scroller.
            this.scrollOffs = relativeY / (SCROLLBAR_HEIGHT - scrollerHeight);

            // Blocca lo scrollOffs tra 0 e 1 per sicurezza.
            this.scrollOffs = Mth.clamp(this.scrollOffs, 0.0F, 1.0F);

            // Calcola l'indice della riga iniziale corrispondente.
            this.startIndex = (int) (this.scrollOffs * (double) this.getOffscreenRows() + 0.5D);
            return true;
        } else {
            return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
        }
    }

    @Override
    public boolean mouseScrolled(double pMouseX, double pMouseY, double pScrollX, double pScrollY) {
        if (this.canScroll) {
            // One wheel notch moves one row, since it shifts scrollOffs by 1 / offscreenRows; with
            // 4 offscreen rows a notch up subtracts 0.25. canScroll implies at least one offscreen
            // row, so the division never sees zero.
            this.scrollOffs = (float) (this.scrollOffs - pScrollY / this.getOffscreenRows());
            this.scrollOffs = Mth.clamp(this.scrollOffs, 0.0F, 1.0F);
            this.startIndex = (int) (this.scrollOffs * this.getOffscreenRows() + 0.5D);
        }
        // The event is reported as handled even when the list cannot scroll.
        return true;
    }

    private void renderRecipes(GuiGraphics guiGraphics, int pMouseX, int pMouseY) {
        int gridLeft = this.leftPos + GRID_LEFT_OFFSET;
        int gridTop = this.topPos + GRID_TOP_OFFSET;
        // Scissor keeps icons from drawing outside the 115 by 70 grid area.
        guiGraphics.enableScissor(gridLeft, gridTop, gridLeft + GRID_WIDTH, gridTop + GRID_HEIGHT);

        for (int i = 0; i < RECIPES_PER_ROW * VISIBLE_ROWS; i++) {
            int recipeIndex = this.startIndex * RECIPES_PER_ROW + i;
            if (recipeIndex >= this.filteredRecipes.size()) break;

            RecipeHolder<ForgeRecipe> holder = this.filteredRecipes.get(recipeIndex);
            ForgeRecipe recipe = holder.value();

            int row = i / RECIPES_PER_ROW;
            int col = i % RECIPES_PER_ROW;
            int x = gridLeft + col * SLOT_WIDTH;
            int y = gridTop + row * SLOT_HEIGHT;

            // Selection compares full-list indexes, so a selected recipe stays highlighted however
            // the list is filtered.
            boolean isSelected = this.recipes.indexOf(holder) == this.menu.getSelectedRecipe();
            boolean isHovered = pMouseX >= x && pMouseX < x + SLOT_WIDTH && pMouseY >= y && pMouseY < y + SLOT_HEIGHT;
            int requiredTier = recipe.getMaterial().getRequiredHammerTier();
            boolean canCraft = getPlayerHammerTier() >= requiredTier;

            ResourceLocation textureToDraw;
            // Texture priority: selected first, then hover, then plain; selected and plain cells
            // also show whether the player's hammer tier is high enough.
            if (isSelected) {
                textureToDraw = canCraft ? SLOT_FORGEABLE_SELECTED : SLOT_UNFORGEABLE_SELECTED;
            } else if (isHovered) {
                textureToDraw = SLOT_HIGHLIGHT;
            } else {
                textureToDraw = canCraft ? SLOT_FORGEABLE : SLOT_UNFORGEABLE;
            }

            guiGraphics.blit(textureToDraw, x, y, 0.0F, 0.0F, 16, 18, 16, 18);

            ItemStack output = recipe.getResultItem(this.minecraft.level.registryAccess());
            // The output icon sits 1 px below the 18 px cell top; the stack's hash code is passed
            // as the render seed.
            guiGraphics.renderItem(output, x, y + 1, output.hashCode());
        }

        guiGraphics.disableScissor();
    }

    /**
     * Previews the selected recipe's first three ingredients at (59 + 18 * i, 82) relative to the
     * GUI, each as the first accepted item with its required count overlaid.
     */
    private void renderRecipeIngredients(GuiGraphics guiGraphics) {
        int selected = this.menu.getSelectedRecipe();
        if (selected < 0 || selected >= this.recipes.size()) {
            return;
        }

        ForgeRecipe recipe = this.recipes.get(selected).value();
        List<Ingredient> ingredients = recipe.getIngredients();
        NonNullList<Integer> counts = recipe.getIngredientCounts();

        // Definiamo la posizione di partenza per i primi 3 slot di input.
        final int ingredientSlotStartX = 59;
        final int ingredientSlotY = 82;
        final int ingredientSlotSpacing = 18;

        final int ingredientSlotStartY = this.topPos + ingredientSlotY;

        // At most the first three ingredients are drawn, each with the count at the same index in
        // getIngredientCounts(). One that accepts no item is skipped, as in the tooltip.
        for (int i = 0; i < ingredients.size() && i < 3; i++) {
            ItemStack[] matchingStacks = ingredients.get(i).getItems();
            if (matchingStacks.length == 0) continue;
            ItemStack ingredientStack = matchingStacks[0].copy();
            // The count comes from getIngredientCounts at the same index, so that list must have
            // at least as many entries as the ingredients drawn.
            ingredientStack.setCount(counts.get(i));

            int x = this.leftPos + ingredientSlotStartX + i * ingredientSlotSpacing;
            int y = ingredientSlotStartY;

            guiGraphics.renderItem(ingredientStack, x, y);
            guiGraphics.renderItemDecorations(this.font, ingredientStack, x, y);
        }
    }

    private int getOffscreenRows() {
        // Rows beyond the visible three, never negative; 13 recipes give 4 rows and 1 offscreen
        // row, 5 recipes give 0.
        return Math.max(0, (this.filteredRecipes.size() + RECIPES_PER_ROW - 1) / RECIPES_PER_ROW - VISIBLE_ROWS);
    }

    private boolean insideScrollbar(double pMouseX, double pMouseY) {
        int scrollbarX = this.leftPos + SCROLLBAR_LEFT_OFFSET;
        int scrollbarY = this.topPos + SCROLLBAR_TOP_OFFSET;
        int scrollbarWidth = 12; // Larghezza del bottone di scorrimento
        // Hit test covers the full 12 by 55 track, not just the scroller, so a click anywhere on
        // it starts a drag.
        return pMouseX >= scrollbarX && pMouseY >= scrollbarY && pMouseX < scrollbarX + scrollbarWidth && pMouseY < scrollbarY + SCROLLBAR_HEIGHT;
    }

    /**
     * Restituisce il nome del martello richiesto in base al suo tier numerico.
     * @param tier Il numero di tier richiesto (da 2 in su).
     * @return Una stringa con il nome del martello corrispondente.
     */
    private String getHammerNameForTier(int tier) {
        // Tiers 2 to 7 map to fixed names; any other tier, including 0 and 1, gets "Better". The
        // name is passed as an argument to the translatable tooltip line.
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

    public List<Component> getTooltipFromItem(ItemStack pItemStack) {
        // Tooltip lines honor the player's advanced tooltips option; renderTooltip appends to the
        // returned list, so it must be mutable.
        return pItemStack.getTooltipLines(Item.TooltipContext.of(this.minecraft.level), this.minecraft.player, this.minecraft.options.advancedItemTooltips ? TooltipFlag.Default.ADVANCED : TooltipFlag.Default.NORMAL);
    }

    /**
     * Filtra la lista di ricette in base al testo della barra di ricerca.
     * @param pSearchText Il testo attuale nella barra di ricerca.
     */
    private void updateSearch(String pSearchText) {
        this.filteredRecipes.clear(); // Svuota la vecchia lista

        // Matching is a lowercase substring test on the result's display name; an empty query
        // restores the full list in its original order.
        String searchText = pSearchText.toLowerCase();
        if (searchText.isEmpty()) {
            this.filteredRecipes.addAll(this.recipes); // Se non c'è testo, mostra tutte le ricette
        } else {
            // Altrimenti, filtra
            for (RecipeHolder<ForgeRecipe> holder : this.recipes) {
                // Ottieni il nome dell'item risultante dalla ricetta
                String itemName = holder.value().getResultItem(this.minecraft.level.registryAccess())
                        .getHoverName().getString().toLowerCase();

                // Se il nome contiene il testo cercato, aggiungilo alla lista filtrata e successivamente mostrabile
                if (itemName.contains(searchText)) {
                    this.filteredRecipes.add(holder);
                }
            }
        }

        // Adegua scrolling dopo il filtering
        this.scrollOffs = 0.0F;
        this.startIndex = 0;
        this.canScroll = (this.filteredRecipes.size() + NetherForgeSelectionScreen.RECIPES_PER_ROW - 1) / NetherForgeSelectionScreen.RECIPES_PER_ROW > NetherForgeSelectionScreen.VISIBLE_ROWS;
    }

    @Override
    protected void containerTick() {
        super.containerTick();
    }

    private int getPlayerHammerTier() {
        // With the hammer requirement off, Integer.MAX_VALUE passes every tier check, so every
        // recipe counts as craftable by tier.
        if (!ModConfig.ENABLE_HAMMER_REQUIREMENT.get()) {
            return Integer.MAX_VALUE; // Tier massimo
        }
        // Without a client or player there is no inventory to scan, so tier 0 is returned.
        if (this.minecraft == null || this.minecraft.player == null) return 0;

        int bestTier = 0;
        Inventory inv = this.minecraft.player.getInventory();

        // Controlla tutti gli slot dell'inventario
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
