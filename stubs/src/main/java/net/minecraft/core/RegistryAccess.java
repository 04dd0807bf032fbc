// Stand-in for Minecraft 1.21.1: a set of registries (built-in + data registries) usable as a HolderLookup.Provider.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public interface RegistryAccess extends HolderLookup.Provider {

    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> registryKey);

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> registryKey) {
        return this.<E>registry(registryKey).orElseThrow(() -> new IllegalStateException("Missing registry: " + registryKey));
    }

    Frozen freeze();

    /** Registry access over the built-in registries (looked up live, so later registrations are seen). */
    static Frozen fromRegistryOfRegistries(Registry<? extends Registry<?>> registryOfRegistries) {
        return new Frozen() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> Optional<Registry<T>> registry(ResourceKey<? extends Registry<? extends T>> registryKey) {
                Registry<Registry<T>> registries = (Registry<Registry<T>>) registryOfRegistries;
                return Optional.ofNullable(registries.get((ResourceKey<Registry<T>>) registryKey));
            }
        };
    }

    interface Frozen extends RegistryAccess {
        @Override
        default Frozen freeze() {
            return this;
        }
    }

    /** Fixed set of registries; registries not in the set fall back to the built-in ones. */
    class ImmutableRegistryAccess implements Frozen {
        private final Map<ResourceKey<? extends Registry<?>>, Registry<?>> registries = new LinkedHashMap<>();

        public ImmutableRegistryAccess(Map<? extends ResourceKey<? extends Registry<?>>, ? extends Registry<?>> registries) {
            this.registries.putAll(registries);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> registryKey) {
            Registry<?> registry = registries.get(registryKey);
            // A key missing from the map falls back to the built-in root registry here;
            // Minecraft's ImmutableRegistryAccess looks only in its own map and gives an empty
            // Optional.
            if (registry == null) registry = BuiltInRegistries.REGISTRY.get(registryKey.location());
            return Optional.ofNullable((Registry<E>) registry);
        }
    }
}
