// Stand-in for Minecraft 1.21.1: the Provider of registries passed around for (de)serialization (a RegistryAccess).
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
