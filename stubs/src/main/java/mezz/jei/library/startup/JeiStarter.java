// Stand-in for JEI 19 (Minecraft 1.21.1): JEI's start on the client once it has the server's recipes — finds the @JeiPlugin classes and runs their registrations in JEI's order.
package mezz.jei.library.startup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.RecipesUpdatedEvent;

/** What the plugins registered: categories, recipes and catalysts by recipe type, in registration order. */
public class JeiStarter {
    public final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();

    /** Drawables only know their size; drawing does nothing. */
    public static final IGuiHelper GUI_HELPER = new IGuiHelper() {
        public IDrawableStatic createDrawable(ResourceLocation texture, int u, int v, int width, int height) { return new Drawable(width, height); }
        public IDrawableStatic createBlankDrawable(int width, int height) { return new Drawable(width, height); }
        public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) { return new Drawable(16, 16); }
        public IDrawableStatic getSlotDrawable() { return new Drawable(18, 18); }
    };

    /** The runtime of the world the client joined last. */
    @Nullable
    private static JeiStarter runtime;

    /** JEI starts (again) each time the client receives the server's recipes. */
    public static void onRecipesUpdated(RecipesUpdatedEvent event) {
        runtime = start();
    }

    @Nullable
    public static JeiStarter runtime() {
        return runtime;
    }

    /** Builds each plugin with its no-arg constructor, then registerCategories, registerRecipes, registerRecipeCatalysts. */
    private static JeiStarter start() {
        JeiStarter jei = new JeiStarter();
        List<IModPlugin> plugins = new ArrayList<>();
        for (Class<?> c : ModLoader.annotatedBy(JeiPlugin.class)) {
            try {
                plugins.add((IModPlugin) c.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create JEI plugin " + c.getName(), e);
            }
        }
        // JEI's helpers also supply stack, focus and ingredient helpers. This one supplies only
        // the GUI helper, whose drawables draw nothing.
        IJeiHelpers helpers = () -> GUI_HELPER;
        plugins.forEach(p -> p.registerCategories(new IRecipeCategoryRegistration() {
            public void addRecipeCategories(IRecipeCategory<?>... added) {
                for (IRecipeCategory<?> category : added) jei.categories.put(category.getRecipeType(), category);
            }

            public IJeiHelpers getJeiHelpers() { return helpers; }
        }));
        plugins.forEach(p -> p.registerRecipes(new IRecipeRegistration() {
            public <T> void addRecipes(RecipeType<T> type, List<T> added) { jei.recipes.computeIfAbsent(type, t -> new ArrayList<>()).addAll(added); }
        }));
        plugins.forEach(p -> p.registerRecipeCatalysts((stack, types) -> {
            for (RecipeType<?> type : types) jei.catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(stack);
        }));
        return jei;
    }

    /** The slots a category lays out for one recipe (JEI's layout builder), with no focus. */
    public static <T> List<Slot> layout(IRecipeCategory<T> category, T recipe) {
        List<Slot> slots = new ArrayList<>();
        category.setRecipe((role, x, y) -> {
            Slot slot = new Slot(role, x, y, new ArrayList<>());
            slots.add(slot);
            return slot;
        }, recipe, new IFocusGroup() {});
        return slots;
    }

    public record Slot(RecipeIngredientRole role, int x, int y, List<ItemStack> stacks) implements IRecipeSlotBuilder {
        public IRecipeSlotBuilder addItemStack(ItemStack stack) { stacks.add(stack); return this; }
        public IRecipeSlotBuilder addItemStacks(List<ItemStack> added) { stacks.addAll(added); return this; }
        /**
         * The background is dropped here, whereas JEI draws it behind the slot; only role,
         * position and stacks are kept.
         */
        public IRecipeSlotBuilder setBackground(IDrawable background, int xOffset, int yOffset) { return this; }
    }

    private record Drawable(int width, int height) implements IDrawableStatic {
        public int getWidth() { return width; }
        public int getHeight() { return height; }
        public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {}
    }
}
