// Stand-in helper (no Minecraft counterpart): writes/reads a stack's changed components as NBT.
package net.minecraft.world.item;

import java.util.Map;
import java.util.Objects;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.DyedItemColor;

final class ComponentTags {
    private ComponentTags() {}

    /** Components that differ from the item's defaults; "!id" marks a removed default. */
    static CompoundTag savePatch(ItemStack stack) {
        CompoundTag tag = new CompoundTag();
        Map<DataComponentType<?>, Object> defaults = stack.getItem().components;
        for (Map.Entry<DataComponentType<?>, Object> e : stack.components.entrySet()) {
            if (Objects.equals(defaults.get(e.getKey()), e.getValue())) continue;
            String name = name(e.getKey());
            Object v = e.getValue();
            // Only int, custom-data and dyed-colour values are written, and loadPatch reads back
            // only five types, whereas Minecraft's component patch encodes every type through its
            // codec.
            if (v instanceof Integer i) tag.putInt(name, i);
            else if (v instanceof CustomData data) tag.put(name, data.copyTag());
            else if (v instanceof DyedItemColor color) {
                CompoundTag c = new CompoundTag();
                c.putInt("rgb", color.rgb());
                c.putBoolean("show_in_tooltip", color.showInTooltip());
                tag.put(name, c);
            }
        }
        for (DataComponentType<?> type : defaults.keySet()) {
            if (!stack.components.containsKey(type)) tag.putBoolean("!" + name(type), true);
        }
        return tag;
    }

    static void loadPatch(ItemStack stack, CompoundTag tag) {
        if (tag == null) return;
        for (String key : tag.getAllKeys()) {
            if (key.startsWith("!")) {
                DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(key.substring(1)));
                if (type != null) stack.components.remove(type);
                continue;
            }
            DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.get(ResourceLocation.parse(key));
            if (type == DataComponents.CUSTOM_DATA) stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag.getCompound(key)));
            else if (type == DataComponents.DYED_COLOR) {
                CompoundTag c = tag.getCompound(key);
                stack.set(DataComponents.DYED_COLOR, new DyedItemColor(c.getInt("rgb"), c.getBoolean("show_in_tooltip")));
            } else if (type == DataComponents.DAMAGE || type == DataComponents.MAX_DAMAGE || type == DataComponents.MAX_STACK_SIZE) {
                @SuppressWarnings("unchecked")
                DataComponentType<Integer> intType = (DataComponentType<Integer>) type;
                stack.set(intType, tag.getInt(key));
            }
        }
    }

    private static String name(DataComponentType<?> type) {
        ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type);
        return id == null ? String.valueOf(type) : id.toString();
    }
}
