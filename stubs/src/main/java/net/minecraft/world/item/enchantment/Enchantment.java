// Stand-in for Minecraft 1.21.1: an enchantment (data-driven; here a description and the item tag it applies to).
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Enchantment {
    private final Component description;
    private final TagKey<Item> supportedItems;

    public Enchantment(Component description, TagKey<Item> supportedItems) {
        this.description = description;
        this.supportedItems = supportedItems;
    }

    public Component description() {
        return description;
    }

    public boolean isSupportedItem(ItemStack stack) {
        return stack.is(supportedItems);
    }
}
