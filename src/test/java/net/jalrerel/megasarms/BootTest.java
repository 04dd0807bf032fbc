/*
 * Boots the mod once through TestGame and checks that loading filled the registries and ran the
 * client-side registrations. It walks every material and type pair, asserting that each weapon
 * holder is bound, then looks up sample entries by id and ends with a menu screen factory and the
 * forge block's render layer.
 */
package net.jalrerel.megasarms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.jalrerel.megasarms.block.ForgeBlock;
import net.jalrerel.megasarms.block.ModBlocks;
import net.jalrerel.megasarms.item.ModItems;
import net.jalrerel.megasarms.item.ModWeapons;
import net.jalrerel.megasarms.item.WeaponMaterial;
import net.jalrerel.megasarms.item.WeaponType;
import net.jalrerel.megasarms.screen.ModMenuTypes;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.junit.jupiter.api.Test;

class BootTest {
    /**
     * Puts the path in the mod's namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MegasArms.MOD_ID, path);
    }

    @Test
    void loaderFillsRegistriesSetupTablesAndClientRegistrations() {
        TestGame.boot();
        long weapons = 0;
        for (WeaponMaterial material : WeaponMaterial.values())
            for (WeaponType type : WeaponType.values()) {
                DeferredHolder<Item, ModWeapons> weapon = ModItems.getWeapon(material, type);
                // The message is the holder's id, so a failure names the unbound weapon.
                assertTrue(weapon.isBound(), weapon.getId().toString());
                weapons++;
            }
        // Equals the material count times the type count, so it must change when either enum gains
        // or loses a value.
        assertEquals(162, weapons);
        assertInstanceOf(ModWeapons.class, BuiltInRegistries.ITEM.get(id("iron_dagger")));
        assertInstanceOf(ForgeBlock.class, BuiltInRegistries.BLOCK.get(id("forge_block")));
        assertTrue(BuiltInRegistries.MOB_EFFECT.containsKey(id("bleeding")));
        // Only menu types whose key namespace is the mod id are counted.
        assertEquals(5, BuiltInRegistries.MENU.keySet().stream().filter(k -> k.getNamespace().equals(MegasArms.MOD_ID)).count());
        // the client dist registered the screens and render layers
        assertTrue(MenuScreens.getScreenFactory(ModMenuTypes.FORGE_SELECTION_MENU.get()).isPresent());
        assertEquals(RenderType.cutout(), ItemBlockRenderTypes.getChunkRenderType(ModBlocks.FORGE_BLOCK.get().defaultBlockState()));
    }
}
