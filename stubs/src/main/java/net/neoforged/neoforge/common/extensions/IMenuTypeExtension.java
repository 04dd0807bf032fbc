// Stand-in for NeoForge 21.1: menu types whose factory also reads the extra data buffer sent on open.
package net.neoforged.neoforge.common.extensions;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.network.IContainerFactory;

public interface IMenuTypeExtension<T> {
    static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
        return new MenuType<>(factory);
    }

    /** Builds the client menu: the IContainerFactory gets the buffer, a plain supplier ignores it. */
    @SuppressWarnings("unchecked")
    default T create(int windowId, Inventory playerInv, RegistryFriendlyByteBuf extraData) {
        MenuType<?> type = (MenuType<?>) this;
        if (type.constructor() instanceof IContainerFactory<?> factory) {
            return (T) factory.create(windowId, playerInv, extraData);
        }
        return (T) type.create(windowId, playerInv);
    }
}
