// Stand-in for Minecraft 1.21.1: the grid of a shaped recipe ("key" symbols -> ingredients, "pattern" rows).
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.NonNullList;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class ShapedRecipePattern {
    private static final Codec<Character> SYMBOL_CODEC = Codec.STRING.xmap(s -> s.charAt(0), String::valueOf);

    public static final MapCodec<ShapedRecipePattern> MAP_CODEC = RecordCodecBuilder.<ShapedRecipePattern.Data>mapCodec(instance -> instance.group(
            Codec.unboundedMap(SYMBOL_CODEC, Ingredient.CODEC_NONEMPTY).fieldOf("key").forGetter(ShapedRecipePattern.Data::key),
            Codec.STRING.listOf().fieldOf("pattern").forGetter(ShapedRecipePattern.Data::pattern)
    ).apply(instance, ShapedRecipePattern.Data::new)).xmap(ShapedRecipePattern::unpack, p -> p.data.orElseThrow());

    public static final StreamCodec<RegistryFriendlyByteBuf, ShapedRecipePattern> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> {
                buf.writeVarInt(p.width);
                buf.writeVarInt(p.height);
                for (Ingredient ingredient : p.ingredients) Ingredient.CONTENTS_STREAM_CODEC.encode(buf, ingredient);
            },
            buf -> {
                int width = buf.readVarInt();
                int height = buf.readVarInt();
                NonNullList<Ingredient> list = NonNullList.withSize(width * height, Ingredient.EMPTY);
                for (int i = 0; i < list.size(); i++) list.set(i, Ingredient.CONTENTS_STREAM_CODEC.decode(buf));
                return new ShapedRecipePattern(width, height, list, Optional.empty());
            });

    private final int width;
    private final int height;
    private final NonNullList<Ingredient> ingredients;
    private final Optional<Data> data;

    public ShapedRecipePattern(int width, int height, NonNullList<Ingredient> ingredients, Optional<ShapedRecipePattern.Data> data) {
        this.width = width;
        this.height = height;
        this.ingredients = ingredients;
        this.data = data;
    }

    public static ShapedRecipePattern of(Map<Character, Ingredient> key, String... pattern) {
        return of(key, List.of(pattern));
    }

    public static ShapedRecipePattern of(Map<Character, Ingredient> key, List<String> pattern) {
        return unpack(new Data(key, pattern));
    }

    /**
     * Rows here may differ in length (short rows are padded with empty slots), an empty pattern
     * gives width 0, unused key symbols pass and multi-character symbols keep their first
     * character, and a bad symbol throws; the game rejects all of these as codec errors, requires
     * 1 to 3 equal-length rows, and trims empty outer rows and columns before filling the grid.
     */
    private static ShapedRecipePattern unpack(Data data) {
        List<String> rows = data.pattern();
        int width = rows.isEmpty() ? 0 : rows.get(0).length();
        int height = rows.size();
        NonNullList<Ingredient> list = NonNullList.withSize(width * height, Ingredient.EMPTY);
        for (int y = 0; y < height; y++) {
            String row = rows.get(y);
            for (int x = 0; x < width; x++) {
                char c = x < row.length() ? row.charAt(x) : ' ';
                Ingredient ingredient = c == ' ' ? Ingredient.EMPTY : data.key().get(c);
                if (ingredient == null) throw new IllegalArgumentException("Pattern references symbol '" + c + "' but it's not defined in the key");
                list.set(x + y * width, ingredient);
            }
        }
        return new ShapedRecipePattern(width, height, list, Optional.of(data));
    }

    /** The input (already trimmed) has the pattern's size and matches it as is or mirrored. */
    public boolean matches(CraftingInput input) {
        if (input.width() != width || input.height() != height) return false;
        return matches(input, false) || matches(input, true);
    }

    private boolean matches(CraftingInput input, boolean mirrored) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                Ingredient ingredient = ingredients.get((mirrored ? width - x - 1 : x) + y * width);
                if (!ingredient.test(input.getItem(x, y))) return false;
            }
        }
        return true;
    }

    public int width() { return width; }
    public int height() { return height; }
    public NonNullList<Ingredient> ingredients() { return ingredients; }

    public record Data(Map<Character, Ingredient> key, List<String> pattern) {
    }
}
