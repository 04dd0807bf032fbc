// Stand-in for NeoForge 1.21.1: mod-bus event registering client item extensions.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    public RegisterClientExtensionsEvent() {
    }

    public void registerItem(IClientItemExtensions extensions, ItemLike... items) {
        for (ItemLike item : items) {
            Item asItem = item.asItem();
            if (ClientExtensionsManager.ITEM_EXTENSIONS.putIfAbsent(asItem, extensions) != null) {
                throw new IllegalStateException("Duplicate client item extensions for " + asItem);
            }
        }
    }
}
