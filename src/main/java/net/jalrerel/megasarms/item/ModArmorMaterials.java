package net.jalrerel.megasarms.item;

import java.util.EnumMap;
import java.util.List;

import net.jalrerel.megasarms.MegasArms;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Steel sits between iron and diamond: more defense than iron, a little toughness, no knockback
 * resistance.
 */
public class ModArmorMaterials {
    public static final DeferredRegister<ArmorMaterial> ARMOR_MATERIALS = DeferredRegister.create(Registries.ARMOR_MATERIAL, MegasArms.MOD_ID);

    /**
     * The layer id "megasarms:steel" points the worn model at
     * textures/models/armor/steel_layer_1.png and steel_layer_2.png. The repair ingredient is a
     * supplier, so STEEL_INGOT is only read after registration.
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> STEEL = ARMOR_MATERIALS.register("steel", () -> {
        EnumMap<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
        defense.put(ArmorItem.Type.BOOTS, 2);
        defense.put(ArmorItem.Type.LEGGINGS, 6);
        defense.put(ArmorItem.Type.CHESTPLATE, 7);
        defense.put(ArmorItem.Type.HELMET, 3);
        defense.put(ArmorItem.Type.BODY, 7);
        return new ArmorMaterial(defense, 12, SoundEvents.ARMOR_EQUIP_IRON,
                () -> Ingredient.of(ModItems.STEEL_INGOT.get()),
                List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath(MegasArms.MOD_ID, "steel"))),
                1.0f, 0.0f);
    });

    public static void register(IEventBus eventBus) {
        ARMOR_MATERIALS.register(eventBus);
    }
}
