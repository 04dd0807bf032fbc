// Stand-in for Minecraft 1.21.1: recipes; JSON/network forms dispatch on the serializer.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<T extends RecipeInput> {
    /** {"type": serializer id, ...the serializer's fields}. */
    Codec<Recipe<?>> CODEC = BuiltInRegistries.RECIPE_SERIALIZER.byNameCodec().dispatch(Recipe::getSerializer, RecipeSerializer::codec);

    /** Serializer id, then the serializer's stream codec. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    StreamCodec<RegistryFriendlyByteBuf, Recipe<?>> STREAM_CODEC = StreamCodec.of(
            (buf, recipe) -> {
                RecipeSerializer serializer = recipe.getSerializer();
                // Sends the serializer id as a string, where the game's stream codec sends the
                // registry's numeric id.
                buf.writeUtf(BuiltInRegistries.RECIPE_SERIALIZER.getKey(serializer).toString());
                ((StreamCodec) serializer.streamCodec()).encode(buf, recipe);
            },
            buf -> {
                RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(buf.readUtf()));
                return (Recipe<?>) serializer.streamCodec().decode(buf);
            });

    boolean matches(T input, Level level);

    ItemStack assemble(T input, HolderLookup.Provider registries);

    boolean canCraftInDimensions(int width, int height);

    ItemStack getResultItem(HolderLookup.Provider registries);

    default NonNullList<ItemStack> getRemainingItems(T input) {
        // Every slot gets an empty stack, unlike the game's default, which puts each item's
        // crafting remainder in its slot.
        return NonNullList.withSize(input.size(), ItemStack.EMPTY);
    }

    default NonNullList<Ingredient> getIngredients() {
        return NonNullList.create();
    }

    default boolean isSpecial() {
        return false;
    }

    default boolean showNotification() {
        return true;
    }

    RecipeSerializer<?> getSerializer();

    RecipeType<?> getType();
}
