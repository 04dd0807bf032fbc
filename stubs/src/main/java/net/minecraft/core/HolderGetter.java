// Stand-in for Minecraft 1.21.1: lookup of holders by key or tag.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

import java.util.Optional;

public interface HolderGetter<T> {
    Optional<Holder.Reference<T>> get(ResourceKey<T> key);

    default Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        return get(key).orElseThrow(() -> new IllegalStateException("Missing element " + key));
    }

    Optional<HolderSet.Named<T>> get(TagKey<T> key);

    default HolderSet.Named<T> getOrThrow(TagKey<T> key) {
        return get(key).orElseThrow(() -> new IllegalStateException("Missing tag " + key));
    }
}
