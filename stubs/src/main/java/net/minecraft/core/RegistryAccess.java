// Stand-in for Minecraft 1.21.1: a set of registries (built-in + data registries) usable as a HolderLookup.Provider.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

public interface RegistryAccess extends HolderLookup.Provider {

    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> registryKey);

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> registryKey) {
        return this.<E>registry(registryKey).orElseThrow(() -> new IllegalStateException("Missing registry: " + registryKey));
    }

    Stream<RegistryEntry<?>> registries();

    @Override
    default <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey) {
        return this.<T>registry(registryKey).map(Registry::asLookup);
    }

    default Frozen freeze() {
        return new ImmutableRegistryAccess(registries().map(RegistryEntry::value).toList()).freeze();
    }

    /** Registry access over the built-in registries (looked up live, so later registrations are seen). */
    static Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> registryOfRegistries) {
        return new Frozen() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> Optional<Registry<T>> registry(ResourceKey<? extends Registry<? extends T>> registryKey) {
                Registry<Registry<T>> registries = (Registry<Registry<T>>) registryOfRegistries;
                return Optional.ofNullable(registries.get((ResourceKey<Registry<T>>) registryKey));
            }

            @Override
            public Stream<RegistryEntry<?>> registries() {
                return registryOfRegistries.entrySet().stream().map(e -> RegistryEntry.fromMapEntry(e.getKey(), e.getValue()));
            }
        };
    }

    interface Frozen extends RegistryAccess {
        @Override
        default Frozen freeze() {
            return this;
        }
    }

    record RegistryEntry<T>(ResourceKey<? extends Registry<T>> key, Registry<T> value) {
        @SuppressWarnings("unchecked")
        private static <T, R extends Registry<? extends T>> RegistryEntry<T> fromMapEntry(ResourceKey<? extends Registry<?>> key, R value) {
            return new RegistryEntry<>((ResourceKey<? extends Registry<T>>) key, (Registry<T>) value);
        }

        static <T> RegistryEntry<T> fromUntyped(Registry<T> registry) {
            return new RegistryEntry<>(registry.key(), registry);
        }
    }

    /** Fixed set of registries; registries not in the set fall back to the built-in ones. */
    class ImmutableRegistryAccess implements Frozen {
        private final Map<ResourceKey<? extends Registry<?>>, Registry<?>> registries = new LinkedHashMap<>();

        public ImmutableRegistryAccess(List<? extends Registry<?>> registries) {
            for (Registry<?> registry : registries) this.registries.put(registry.key(), registry);
        }

        public ImmutableRegistryAccess(Map<? extends ResourceKey<? extends Registry<?>>, ? extends Registry<?>> registries) {
            this.registries.putAll(registries);
        }

        public ImmutableRegistryAccess(Stream<RegistryEntry<?>> entries) {
            entries.forEach(e -> this.registries.put(e.key(), e.value()));
        }

        @Override
        @SuppressWarnings("unchecked")
        public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> registryKey) {
            Registry<?> registry = registries.get(registryKey);
            if (registry == null) registry = BuiltInRegistries.REGISTRY.get(registryKey.location());
            return Optional.ofNullable((Registry<E>) registry);
        }

        @Override
        public Stream<RegistryEntry<?>> registries() {
            return registries.values().stream().map(RegistryEntry::fromUntyped);
        }
    }
}
