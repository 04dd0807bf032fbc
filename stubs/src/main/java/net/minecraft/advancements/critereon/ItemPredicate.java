// Stand-in for Minecraft 1.21.1: an item predicate of advancement criteria (items or an item tag; no counts/components).
package net.minecraft.advancements.critereon;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

import java.util.List;
import java.util.Optional;

/**
 * Unlike vanilla, this stub has no test(ItemStack), so a predicate only carries and serializes its
 * item set.
 */
public record ItemPredicate(Optional<HolderSet<Item>> items) {
    /** "#ns:tag", "ns:item" or ["ns:a", "ns:b"], as vanilla writes item holder sets. */
    private static final Codec<HolderSet<Item>> ITEMS_CODEC = Codec.either(Codec.STRING, ResourceLocation.CODEC.listOf()).xmap(
            either -> either.map(ItemPredicate::fromString, ids -> HolderSet.direct(ids.stream().map(ItemPredicate::holder).toList())),
            set -> set.unwrap().map(
                    tag -> Either.left("#" + tag.location()),
                    holders -> holders.size() == 1 ? Either.left(idOf(holders.get(0)).toString())
                            : Either.right(holders.stream().map(ItemPredicate::idOf).toList())));

    public static final Codec<ItemPredicate> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ITEMS_CODEC.optionalFieldOf("items").forGetter(ItemPredicate::items)
    ).apply(instance, ItemPredicate::new));

    private static HolderSet<Item> fromString(String text) {
        if (text.startsWith("#")) {
            return BuiltInRegistries.ITEM.getOrCreateTag(TagKey.create(Registries.ITEM, ResourceLocation.parse(text.substring(1))));
        }
        return HolderSet.direct(List.of(holder(ResourceLocation.parse(text))));
    }

    private static Holder<Item> holder(ResourceLocation id) {
        // An unknown id throws IllegalArgumentException out of the codec, where vanilla's item
        // holder-set codec gives an error result instead.
        return BuiltInRegistries.ITEM.getHolder(id).orElseThrow(() -> new IllegalArgumentException("Unknown item " + id));
    }

    private static ResourceLocation idOf(Holder<Item> holder) {
        return BuiltInRegistries.ITEM.getKey(holder.value());
    }

    public static class Builder {
        private Optional<HolderSet<Item>> items = Optional.empty();

        public static Builder item() {
            return new Builder();
        }

        public Builder of(ItemLike... items) {
            this.items = Optional.of(HolderSet.direct(item -> BuiltInRegistries.ITEM.wrapAsHolder(item.asItem()), items));
            return this;
        }

        public Builder of(TagKey<Item> tag) {
            this.items = Optional.of(BuiltInRegistries.ITEM.getOrCreateTag(tag));
            return this;
        }

        public ItemPredicate build() {
            return new ItemPredicate(this.items);
        }
    }
}
