// Stand-in for NeoForge 21.1: common ("c" namespace) tags the mod uses.
package net.neoforged.neoforge.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public class Tags {
    /**
     * Only RODS_WOODEN exists here, while NeoForge defines many more common item tags.
     */
    public static class Items {
        public static final TagKey<Item> RODS_WOODEN = tag("rods/wooden");

        private static TagKey<Item> tag(String name) {
            return ItemTags.create(ResourceLocation.fromNamespaceAndPath("c", name));
        }
    }
}
