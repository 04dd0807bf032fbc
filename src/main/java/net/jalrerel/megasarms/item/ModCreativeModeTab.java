/*
 * Registers the mod's one creative tab and fills it with materials, blocks, steel gear, hammers
 * and every weapon built from each WeaponMaterial and WeaponType pair. When the class loads, a
 * static block fills ICON_ITEMS with weapon suppliers, and the tab's icon lambda reads the first
 * entry later. register must be given the event bus so the deferred register adds the tab when
 * registries are built.
 */
package net.jalrerel.megasarms.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.jalrerel.megasarms.block.ModBlocks;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeModeTab {

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "megasarms");

    /**
     * The static block below fills this list once, and only its first entry is read, for the tab
     * icon.
     */
    public static final List<Supplier<? extends Item>> ICON_ITEMS = new ArrayList<>();


    /**
     * Runs during class loading, so ModItems is initialised at that point, and the suppliers it
     * stores are resolved later by get.
     */
    static
    {
        // This order decides the icon: with IRON first, the icon is the IRON weapon for the first
        // WeaponType constant.
        List<WeaponMaterial> materialOrder = List.of(WeaponMaterial.IRON, WeaponMaterial.STEEL, WeaponMaterial.NETHERITE, WeaponMaterial.WOOD, WeaponMaterial.GOLD, WeaponMaterial.COPPER);

        for (WeaponMaterial material : materialOrder)
        {
            for (WeaponType type : WeaponType.values())
            {
                ICON_ITEMS.add(ModItems.getWeapon(material, type));
            }
        }
    }

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MEGAS_ARMS =
            CREATIVE_MODE_TABS.register("megas_arms", () -> CreativeModeTab.builder()
                    .icon(() -> new ItemStack(ICON_ITEMS.get(0).get()))
                    .title(Component.translatable("creativetab.megas_arms"))
                    .displayItems((itemDisplayParameters, output) -> {
                        output.accept(ModItems.COPPER_NUGGET.get());
                        output.accept(ModItems.HANDLE.get());
                        output.accept(ModItems.STEEL_INGOT.get());
                        output.accept(ModItems.STEEL_NUGGET.get());
                        output.accept(ModItems.STEEL_CHARGE.get());

                        output.accept(ModBlocks.STEEL_BLOCK.get());
                        output.accept(ModBlocks.FORGE_BLOCK.get());
                        output.accept(ModBlocks.NETHER_FORGE_BLOCK.get());
                        output.accept(ModBlocks.WORKBENCH_BLOCK.get());
                        output.accept(ModItems.STEEL_SWORD.get());
                        output.accept(ModItems.STEEL_PICKAXE.get());
                        output.accept(ModItems.STEEL_AXE.get());
                        output.accept(ModItems.STEEL_SHOVEL.get());
                        output.accept(ModItems.STEEL_HOE.get());
                        output.accept(ModItems.STEEL_HELMET.get());
                        output.accept(ModItems.STEEL_CHESTPLATE.get());
                        output.accept(ModItems.STEEL_LEGGINGS.get());
                        output.accept(ModItems.STEEL_BOOTS.get());
                        output.accept(ModItems.WOODEN_SMITHING_HAMMER.get());
                        output.accept(ModItems.STONE_SMITHING_HAMMER.get());
                        output.accept(ModItems.GOLDEN_SMITHING_HAMMER.get());
                        output.accept(ModItems.COPPER_SMITHING_HAMMER.get());
                        output.accept(ModItems.IRON_SMITHING_HAMMER.get());
                        output.accept(ModItems.STEEL_SMITHING_HAMMER.get());
                        output.accept(ModItems.DIAMOND_SMITHING_HAMMER.get());
                        output.accept(ModItems.NETHERITE_SMITHING_HAMMER.get());
                        output.accept(ModItems.WOODEN_CUDGEL.get());

                        // Type is the outer loop, so all materials of one weapon sit next to each
                        // other, unlike ICON_ITEMS, which groups by material. Every WeaponMaterial
                        // is included here, not just the six listed above.
                        for (WeaponType type : WeaponType.values())
                        {
                            for (WeaponMaterial material : WeaponMaterial.values())
                            {
                                output.accept(ModItems.getWeapon(material, type).get());
                            }
                        }

                    }).build());

    /**
     * This call lets MEGAS_ARMS be filled when registries are built, and calling get on the holder
     * before then fails.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
