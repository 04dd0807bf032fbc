/*
 * Checks the mod's creative tab: its contents, their order and its rotating icon. The tab is built
 * against the test level's registries, and the displayed items are compared with fixed positions
 * from ModItems and ModBlocks. For the icon, the private ClientTabEvents.lastSwitchTime is reset
 * by reflection so the next client tick may switch, while a tick without the reset must leave the
 * icon as it was.
 */
package net.jalrerel.megasarms.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Supplier;

import net.jalrerel.megasarms.TestGame;
import net.jalrerel.megasarms.block.ModBlocks;
import net.jalrerel.megasarms.client.ClientTabEvents;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class CreativeTabTest {
    @Test
    void tabListsTheItemsInOrderAndItsIconChangesOnClientTicks() throws Exception {
        TestGame.startWorld();
        CreativeModeTab tab = ModCreativeModeTab.MEGAS_ARMS.get();
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false, TestGame.level().registryAccess()));
        List<Item> shown = tab.getDisplayItems().stream().map(ItemStack::getItem).toList();
        int weapons = WeaponType.values().length * WeaponMaterial.values().length;
        // 27 non-weapon entries come first, followed by one entry for each type and material pair.
        assertEquals(27 + weapons, shown.size());
        assertEquals(List.of(ModItems.COPPER_NUGGET.get(), ModItems.HANDLE.get(), ModItems.STEEL_INGOT.get()), shown.subList(0, 3));
        assertEquals(ModBlocks.STEEL_BLOCK.get().asItem(), shown.get(5));
        assertEquals(ModItems.WOODEN_CUDGEL.get(), shown.get(26));
        // Weapons: by type, then by material.
        WeaponType second = WeaponType.values()[1];
        // Weapons are ordered by type, then material, so the second type's first-material weapon
        // sits one full material count after index 27.
        assertEquals(ModItems.getWeapon(WeaponMaterial.values()[0], second).get(), shown.get(27 + WeaponMaterial.values().length));

        // The icon switches at most every 2 s of wall-clock time, each time to another icon item.
        List<Item> icons = ModCreativeModeTab.ICON_ITEMS.stream().map(Supplier::get).map(Item.class::cast).toList();
        var lastSwitch = ClientTabEvents.class.getDeclaredField("lastSwitchTime");
        lastSwitch.setAccessible(true);
        // Setting the last switch time to 0 makes the 2-second gap appear to have passed.
        lastSwitch.setLong(null, 0);
        TestGame.tick(1);
        Item first = tab.getIconItem().getItem();
        assertTrue(icons.contains(first));
        TestGame.tick(1);
        // Without a reset, the next tick falls inside the 2-second gap and the icon stays the
        // same.
        assertEquals(first, tab.getIconItem().getItem());
        lastSwitch.setLong(null, 0);
        TestGame.tick(1);
        assertNotEquals(first, tab.getIconItem().getItem());
        assertTrue(icons.contains(tab.getIconItem().getItem()));
    }
}
