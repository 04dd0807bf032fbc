/*
 * Rotates the creative tab's icon on the client. Every client tick checks the wall clock, and once
 * more than two seconds have passed it picks a random entry from ICON_ITEMS. The pick is forced to
 * differ from the previous one when there is more than one entry, and is written straight into the
 * tab's icon field by reflection. The static initializer must find that field, or class loading
 * fails.
 */
package net.jalrerel.megasarms.client;

import java.lang.reflect.Field;

import net.jalrerel.megasarms.item.ModCreativeModeTab;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = "megasarms", value = Dist.CLIENT)
public class ClientTabEvents {
    /**
     * Measured in wall-clock milliseconds, not ticks, so the rotation speed does not depend on
     * tick rate.
     */
    private static final long SWITCH_DELAY_MS = 2000;
    /**
     * Starting at 0 makes the first tick with a non-empty list switch immediately.
     */
    private static long lastSwitchTime = 0;
    /**
     * -1 matches no valid index, so the first pick is never re-rolled.
     */
    private static int lastIndex = -1;
    private static final RandomSource RANDOM = RandomSource.create();

    private static final Field ICON_STACK_FIELD;
    static {
        Field foundField = null;
        try {
            // The first declared field whose type is ItemStack is taken as the icon field, and it
            // is made accessible so the tick handler can overwrite it.
            for (Field f : CreativeModeTab.class.getDeclaredFields()) {
                if (f.getType() == ItemStack.class) {
                    f.setAccessible(true);
                    foundField = f;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (foundField == null) {
            throw new RuntimeException("Could not find CreativeModeTab 'iconItemStack' field by type!");
        }
        ICON_STACK_FIELD = foundField;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (ModCreativeModeTab.ICON_ITEMS.isEmpty()) return;
        long currentTime = System.currentTimeMillis();

        // The strict comparison means a switch happens only after more than 2000 ms, such as at
        // 2001 ms.
        if (currentTime - lastSwitchTime > SWITCH_DELAY_MS) {
            lastSwitchTime = currentTime;
            int listSize = ModCreativeModeTab.ICON_ITEMS.size();
            int newIndex = RANDOM.nextInt(listSize);

            // With a single item, re-rolling could never produce a different index and would loop
            // forever. With three items and a last index of 1, draws of 1 repeat until 0 or 2
            // comes up.
            if (listSize > 1) {
                while (newIndex == lastIndex) {
                    newIndex = RANDOM.nextInt(listSize);
                }
            }
            lastIndex = newIndex;

            try {
                // A fresh single-item stack is created on each switch, replacing the stack the tab
                // was holding.
                ItemStack newItem = new ItemStack(ModCreativeModeTab.ICON_ITEMS.get(newIndex).get());
                CreativeModeTab myTab = ModCreativeModeTab.MEGAS_ARMS.get();
                ICON_STACK_FIELD.set(myTab, newItem);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
