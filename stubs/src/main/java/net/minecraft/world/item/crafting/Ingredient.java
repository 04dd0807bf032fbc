// Stand-in for Minecraft 1.21.1: recipe ingredients (a list of item / tag values; tags resolved from the item registry).
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(new Value[0]);

    /** {"item": id} | {"tag": id} | [ ...those ]; [] is the empty ingredient. */
    public static final Codec<Ingredient> CODEC = codec(true);
    public static final Codec<Ingredient> CODEC_NONEMPTY = codec(false);

    /** The resolved stacks, so the receiver needs no tags. */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buf, ingredient) -> {
                ItemStack[] items = ingredient.getItems();
                buf.writeVarInt(items.length);
                for (ItemStack stack : items) ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, stack);
            },
            buf -> {
                int size = buf.readVarInt();
                List<ItemStack> items = new ArrayList<>();
                for (int i = 0; i < size; i++) items.add(ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
                return Ingredient.of(items.stream());
            });

    private final Value[] values;

    private Ingredient(Value[] values) {
        this.values = values;
    }

    public static Ingredient fromValues(Stream<? extends Ingredient.Value> stream) {
        Value[] values = stream.toArray(Value[]::new);
        return values.length == 0 ? EMPTY : new Ingredient(values);
    }

    public static Ingredient of() {
        return EMPTY;
    }

    public static Ingredient of(ItemLike... items) {
        return of(Arrays.stream(items).map(ItemStack::new));
    }

    public static Ingredient of(ItemStack... stacks) {
        return of(Arrays.stream(stacks));
    }

    public static Ingredient of(Stream<ItemStack> stacks) {
        return fromValues(stacks.filter(s -> !s.isEmpty()).map(ItemValue::new));
    }

    public static Ingredient of(TagKey<Item> tag) {
        return fromValues(Stream.of(new TagValue(tag)));
    }

    public Value[] getValues() {
        return values;
    }

    /** Every stack this ingredient accepts (tag members looked up now). */
    public ItemStack[] getItems() {
        // Rebuilt on every call, where the game caches the array on first use; an item already
        // listed through an earlier tag value is also dropped here, while the game's distinct()
        // compares stacks by identity and keeps such repeats.
        LinkedHashSet<Item> seen = new LinkedHashSet<>();
        List<ItemStack> out = new ArrayList<>();
        for (Value value : values) {
            for (ItemStack stack : value.getItems()) {
                if (value instanceof TagValue && !seen.add(stack.getItem())) continue;
                out.add(stack);
            }
        }
        return out.toArray(ItemStack[]::new);
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (isEmpty()) return stack.isEmpty();
        for (Value value : values) {
            if (value instanceof TagValue tagValue) {
                if (stack.is(tagValue.tag())) return true;
            } else {
                for (ItemStack candidate : value.getItems()) {
                    if (candidate.is(stack.getItem())) return true;
                }
            }
        }
        return false;
    }

    public boolean isEmpty() {
        return values.length == 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Ingredient other && Arrays.equals(values, other.values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }

    @Override
    public String toString() {
        return "Ingredient" + Arrays.toString(values);
    }

    private static Codec<Ingredient> codec(boolean allowEmpty) {
        Codec<List<Value>> list = Value.CODEC.listOf();
        // An empty ingredient encodes to [] here even when allowEmpty is false, where the game's
        // codec reports the same error on encode as on decode.
        return Codec.either(list, Value.CODEC).comapFlatMap(
                either -> either.map(
                        l -> l.isEmpty() && !allowEmpty
                                ? com.mojang.serialization.DataResult.<Ingredient>error(() -> "Item array cannot be empty, at least one item must be defined")
                                : com.mojang.serialization.DataResult.success(fromValues(l.stream())),
                        v -> com.mojang.serialization.DataResult.success(fromValues(Stream.of(v)))),
                ingredient -> ingredient.values.length == 1
                        ? Either.right(ingredient.values[0])
                        : Either.left(List.of(ingredient.values)));
    }

    public interface Value {
        Codec<Value> CODEC = Codec.either(ItemValue.CODEC, TagValue.CODEC).xmap(
                either -> either.map(v -> (Value) v, v -> (Value) v),
                value -> value instanceof TagValue tag ? Either.right(tag) : Either.left((ItemValue) value));

        Collection<ItemStack> getItems();
    }

    public record ItemValue(ItemStack item) implements Value {
        static final Codec<ItemValue> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                BuiltInRegistries.ITEM.byNameCodec().fieldOf("item").forGetter(v -> v.item().getItem())
        ).apply(instance, item -> new ItemValue(new ItemStack(item))));

        @Override
        public Collection<ItemStack> getItems() {
            return List.of(item);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ItemValue other && other.item.getItem() == item.getItem() && other.item.getCount() == item.getCount();
        }

        @Override
        public int hashCode() {
            return item.getItem().hashCode();
        }
    }

    public record TagValue(TagKey<Item> tag) implements Value {
        static final Codec<TagValue> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                TagKey.codec(Registries.ITEM).fieldOf("tag").forGetter(TagValue::tag)
        ).apply(instance, TagValue::new));

        /** Tag members in registry order; an unfilled tag gives a barrier named after the tag, as NeoForge does. */
        @Override
        public Collection<ItemStack> getItems() {
            List<ItemStack> list = new ArrayList<>();
            for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) {
                list.add(new ItemStack(holder));
            }
            if (list.isEmpty()) {
                ItemStack barrier = new ItemStack(Items.BARRIER);
                barrier.set(net.minecraft.core.component.DataComponents.CUSTOM_NAME, Component.literal("Empty Tag: " + tag.location()));
                list.add(barrier);
            }
            return list;
        }
    }
}
