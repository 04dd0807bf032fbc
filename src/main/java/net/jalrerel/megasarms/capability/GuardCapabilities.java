package net.jalrerel.megasarms.capability;

import net.jalrerel.megasarms.MegasArms;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Registers the per-player guard state as a data attachment. A player gets a fresh PlayerGuard
 * the first time getData asks for it.
 */
public class GuardCapabilities {
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, MegasArms.MOD_ID);

    /**
     * Saved with the player through PlayerGuard's serializeNBT and deserializeNBT.
     */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<PlayerGuard>> GUARD_CAPABILITY = ATTACHMENT_TYPES.register("player_guard",
            () -> AttachmentType.serializable(PlayerGuard::new).build());

    public static void register(IEventBus eventBus) {
        ATTACHMENT_TYPES.register(eventBus);
    }
}
