// Stand-in for Minecraft 1.21.1: the registry implementation (insertion-ordered maps, holders, tags).
package net.minecraft.core;

import com.mojang.datafixers.util.Pair;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import javax.annotation.Nullable;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public class MappedRegistry<T> implements Registry<T>, HolderOwner<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /** Registers value under id; throws when the id or the value is already registered. */
    public Holder.Reference<T> register(ResourceLocation id, T value) {
        return register(ResourceKey.create(key, id), value);
    }

    /**
     * Registration is never refused for coming late in this stub, unlike Minecraft, which throws
     * once the registry is frozen; no integer ids are kept here either.
     */
    public Holder.Reference<T> register(ResourceKey<T> elementKey, T value) {
        if (byLocation.containsKey(elementKey.location()))
            throw new IllegalStateException("Duplicate registration in " + key.location() + ": " + elementKey.location());
        if (byValue.containsKey(value))
            throw new IllegalStateException("Value registered twice in " + key.location() + ": " + value);
        Holder.Reference<T> ref = Holder.Reference.createStandAlone(this, elementKey);
        ref.bindValue(value);
        byLocation.put(elementKey.location(), ref);
        byValue.put(value, ref);
        return ref;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public @Nullable ResourceLocation getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().location();
    }

    @Override
    public int size() {
        return byLocation.size();
    }

    @Override
    public @Nullable T get(@Nullable ResourceKey<T> elementKey) {
        return get(elementKey == null ? null : elementKey.location());
    }

    @Override
    public @Nullable T get(@Nullable ResourceLocation name) {
        Holder.Reference<T> ref = name == null ? null : byLocation.get(name);
        return ref == null ? null : ref.value();
    }

    @Override
    public Set<ResourceLocation> keySet() {
        return Collections.unmodifiableSet(byLocation.keySet());
    }

    @Override
    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        Map<ResourceKey<T>, T> map = new LinkedHashMap<>();
        for (Holder.Reference<T> ref : byLocation.values()) map.put(ref.key(), ref.value());
        return Collections.unmodifiableSet(map.entrySet());
    }

    @Override
    public boolean containsKey(ResourceLocation name) {
        return byLocation.containsKey(name);
    }

    @Override
    public boolean containsKey(ResourceKey<T> elementKey) {
        return elementKey.isFor(key) && byLocation.containsKey(elementKey.location());
    }

    @Override
    public Iterator<T> iterator() {
        return byLocation.values().stream().map(Holder.Reference::value).toList().iterator();
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceLocation location) {
        return Optional.ofNullable(byLocation.get(location));
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> elementKey) {
        return Optional.ofNullable(byLocation.get(elementKey.location()));
    }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.direct(value);
    }

    @Override
    public Stream<Holder.Reference<T>> holders() {
        return List.copyOf(byLocation.values()).stream();
    }

    @Override
    public Optional<HolderSet.Named<T>> getTag(TagKey<T> tagKey) {
        return Optional.ofNullable(tags.get(tagKey));
    }

    @Override
    public HolderSet.Named<T> getOrCreateTag(TagKey<T> tagKey) {
        return tags.computeIfAbsent(tagKey, k -> new HolderSet.Named<>(this, k));
    }

    @Override
    public Stream<Pair<TagKey<T>, HolderSet.Named<T>>> getTags() {
        return List.copyOf(tags.entrySet()).stream().map(e -> Pair.of(e.getKey(), e.getValue()));
    }

    @Override
    public void bindTags(Map<TagKey<T>, List<Holder<T>>> tagMap) {
        tagMap.forEach((tagKey, members) -> {
            HolderSet.Named<T> set = getOrCreateTag(tagKey);
            // Only this tag is taken off its old members, so holders keep tags that tagMap leaves
            // out; Minecraft rebuilds every holder's tag set on each call.
            for (Holder<T> old : set) if (old instanceof Holder.Reference<T> ref) ref.removeTag(tagKey);
            set.bind(members);
            for (Holder<T> member : members) {
                // Members that are not References are matched by key or by value here, whereas
                // Minecraft throws an IllegalStateException for a direct holder in a tag.
                Holder.Reference<T> ref = member instanceof Holder.Reference<T> r ? r
                        : member.unwrapKey().flatMap(this::getHolder).orElse(byValue.get(member.value()));
                if (ref != null) ref.addTag(tagKey);
            }
        });
    }

    @Override
    public String toString() {
        return "Registry[" + key.location() + "]";
    }
}
