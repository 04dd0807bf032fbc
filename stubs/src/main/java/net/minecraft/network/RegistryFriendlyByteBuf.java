// Stand-in for Minecraft 1.21.1: a FriendlyByteBuf that also carries the registries (for registry-aware stream codecs).
package net.minecraft.network;

import net.minecraft.core.RegistryAccess;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    private final RegistryAccess registryAccess;

    /** Shares source's bytes. */
    public RegistryFriendlyByteBuf(FriendlyByteBuf source, RegistryAccess registryAccess) {
        super(source);
        this.registryAccess = registryAccess;
    }

    public RegistryFriendlyByteBuf(RegistryAccess registryAccess) {
        this(new FriendlyByteBuf(), registryAccess);
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }
}
