/*
 * Defines a forging recipe with a fixed output stack and two parallel lists: ingredients and their
 * required counts. In data, the inputs appear as one list of counted ingredients, and a matching
 * stream codec sends them over the network. Matching tests the first three input slots against the
 * first three ingredients and their minimum counts. The weapon material and weapon type are
 * derived from the output item's registry path, split at its first underscore.
 */
package net.jalrerel.megasarms.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.jalrerel.megasarms.item.WeaponMaterial;
import net.jalrerel.megasarms.item.WeaponType;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public class ForgeRecipe implements Recipe<RecipeInput> {
    /**
     * Kept as a template. assemble and getResultItem return copies, so callers cannot alter it.
     */
    private final ItemStack output;
    /**
     * Parallel to ingredientCounts: the ingredient at index i needs at least the count at index i
     * in that slot.
     */
    private final NonNullList<Ingredient> recipeItems;
    private final NonNullList<Integer> ingredientCounts;

    // --- CODEC to handle a single ingredient with an explicit count ---
    public record CountedIngredient(Ingredient ingredient, int count) {
        public static final Codec<CountedIngredient> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Ingredient.CODEC.fieldOf("ingredient").forGetter(CountedIngredient::ingredient),
                Codec.INT.optionalFieldOf("count", 1).forGetter(CountedIngredient::count) // Default count is 1
        ).apply(instance, CountedIngredient::new));
    }

    /**
     * The data form is an "output" stack plus an "ingredients" list. Encoding zips the two
     * parallel lists into CountedIngredient pairs, and decoding splits them back, keeping entry
     * order both ways.
     */
    public static final MapCodec<ForgeRecipe> CODEC = RecordCodecBuilder.mapCodec(instance ->
            instance.group(
                    // Group 1: The output item.
                    ItemStack.STRICT_CODEC.fieldOf("output").forGetter(recipe -> recipe.output),

                    // Group 2: A list of counted ingredients.
                    CountedIngredient.CODEC.listOf().fieldOf("ingredients").forGetter(recipe -> {
                        // Pair each ingredient with its count for serialization.
                        NonNullList<CountedIngredient> list = NonNullList.create();
                        // Assumes ingredientCounts has at least as many entries as recipeItems,
                        // otherwise get(i) throws.
                        for (int i = 0; i < recipe.recipeItems.size(); i++) {
                            list.add(new CountedIngredient(recipe.recipeItems.get(i), recipe.ingredientCounts.get(i)));
                        }
                        return list;
                    })
            ).apply(instance, (output, countedIngredients) -> {
                // Split the counted ingredients into the separate lists the constructor expects.
                NonNullList<Ingredient> items = NonNullList.create();
                NonNullList<Integer> counts = NonNullList.create();
                for (CountedIngredient ci : countedIngredients) {
                    items.add(ci.ingredient());
                    counts.add(ci.count());
                }
                return new ForgeRecipe(output, items, counts);
            })
    );

    /**
     * The wire layout is a varint entry count, then each ingredient followed by its varint count,
     * then the output stack. The decoder must read in exactly this order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ForgeRecipe> STREAM_CODEC = StreamCodec.of(
            (buf, recipe) -> {
                buf.writeVarInt(recipe.recipeItems.size());
                for (int i = 0; i < recipe.recipeItems.size(); i++) {
                    Ingredient.CONTENTS_STREAM_CODEC.encode(buf, recipe.recipeItems.get(i));
                    buf.writeVarInt(recipe.ingredientCounts.get(i));
                }
                ItemStack.STREAM_CODEC.encode(buf, recipe.output);
            },
            buf -> {
                int size = buf.readVarInt();
                // NonNullList.withSize gives a fixed-size list, so the placeholders are
                // overwritten with set rather than add.
                NonNullList<Ingredient> inputs = NonNullList.withSize(size, Ingredient.EMPTY);
                NonNullList<Integer> counts = NonNullList.withSize(size, 0);
                for (int i = 0; i < size; i++) {
                    inputs.set(i, Ingredient.CONTENTS_STREAM_CODEC.decode(buf));
                    counts.set(i, buf.readVarInt());
                }
                ItemStack output = ItemStack.STREAM_CODEC.decode(buf);
                return new ForgeRecipe(output, inputs, counts);
            }
    );

    public ForgeRecipe(ItemStack output, NonNullList<Ingredient> recipeItems, NonNullList<Integer> ingredientCounts) {
        this.output = output;
        this.recipeItems = recipeItems;
        this.ingredientCounts = ingredientCounts;
    }

    @Override
    public boolean matches(RecipeInput pInput, Level pLevel) {
        // Recipes or inputs with fewer than three entries never match. Beyond that, only slots 0
        // to 2 are tested, and extra ingredients or slots are ignored. Example: ingredient 1 needs
        // 2 and slot 1 holds one matching item, so 1 >= 2 fails and the whole match is false.
        if(recipeItems.size() < 3 || pInput.size() < 3) {
            return false;
        }

        // Check each ingredient against the crafting grid
        return recipeItems.get(0).test(pInput.getItem(0)) && pInput.getItem(0).getCount() >= ingredientCounts.get(0) &&
                recipeItems.get(1).test(pInput.getItem(1)) && pInput.getItem(1).getCount() >= ingredientCounts.get(1) &&
                recipeItems.get(2).test(pInput.getItem(2)) && pInput.getItem(2).getCount() >= ingredientCounts.get(2);
    }

    @Override
    public NonNullList<ItemStack> getRemainingItems(RecipeInput pInput) {
        // Consume all items
        return NonNullList.withSize(pInput.size(), ItemStack.EMPTY);
    }

    /**
     * Returns the backing list itself, so any edit by a caller changes this recipe.
     */
    @Override
    public NonNullList<Ingredient> getIngredients() {
        return recipeItems;
    }

    public NonNullList<Integer> getIngredientCounts() {
        return ingredientCounts;
    }

    /**
     * Takes the output item's registry path up to its first underscore and compares it, ignoring
     * case, with each WeaponMaterial prefix in declaration order. For example, "iron_sword" gives
     * "iron". A path with no underscore or no matching prefix falls back to WOOD.
     */
    public WeaponMaterial getMaterial() {
        ResourceLocation outputLocation = BuiltInRegistries.ITEM.getKey(output.getItem());
        if (outputLocation == null) return WeaponMaterial.WOOD;

        String path = outputLocation.getPath();
        int underscoreIndex = path.indexOf('_');
        if (underscoreIndex == -1) return WeaponMaterial.WOOD;

        String materialName = path.substring(0, underscoreIndex);
        for (WeaponMaterial material : WeaponMaterial.values()) {
            if (material.getPrefix().equalsIgnoreCase(materialName)) {
                return material;
            }
        }
        return WeaponMaterial.WOOD;
    }

    /**
     * Returns a copy so the crafted stack can change without touching the stored output.
     */
    @Override
    public ItemStack assemble(RecipeInput pInput, HolderLookup.Provider pRegistries) {
        return output.copy();
    }

    /**
     * Grid size never limits this recipe; matches alone decides.
     */
    @Override
    public boolean canCraftInDimensions(int pWidth, int pHeight) {
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider pRegistries) {
        return output.copy();
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return Serializer.INSTANCE;
    }

    @Override
    public RecipeType<?> getType() {
        return Type.INSTANCE;
    }

    /**
     * Takes everything after the first underscore and compares it, ignoring case, with each
     * WeaponType name. For example, "iron_long_sword" gives "long_sword", not "sword". A path with
     * no underscore, or one that ends in an underscore such as "iron_", falls back to DAGGER.
     */
    public WeaponType getWeaponType() {
        ResourceLocation outputLocation = BuiltInRegistries.ITEM.getKey(output.getItem());
        if (outputLocation == null) return WeaponType.DAGGER;

        String path = outputLocation.getPath();

        int underscoreIndex = path.indexOf('_');
        if (underscoreIndex == -1 || underscoreIndex + 1 >= path.length()) {
            return WeaponType.DAGGER;
        }

        String typeName = path.substring(underscoreIndex + 1);
        for (WeaponType type : WeaponType.values()) {
            if (type.getName().equalsIgnoreCase(typeName)) {
                return type;
            }
        }
        return WeaponType.DAGGER;
    }

    /**
     * A singleton recipe type. The private constructor keeps INSTANCE as the only instance, and
     * getType returns it.
     */
    public static class Type implements RecipeType<ForgeRecipe> {
        private Type() { }
        public static final Type INSTANCE = new Type();
        public static final String ID = "forging";
    }

    /**
     * A singleton that hands this recipe's data codec and network codec to the recipe system.
     * getSerializer returns INSTANCE.
     */
    public static class Serializer implements RecipeSerializer<ForgeRecipe> {
        public static final Serializer INSTANCE = new Serializer();
        public static final ResourceLocation ID =
                ResourceLocation.fromNamespaceAndPath("megasarms", "forging");

        @Override
        public MapCodec<ForgeRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, ForgeRecipe> streamCodec() {
            return STREAM_CODEC;
        }

    }
}
