/*
 * Checks that a steel charge in a blast furnace becomes a steel ingot after exactly the smelt time
 * from the mod config rather than the recipe file. The test rewrites the TOML to 150 ticks, reads
 * the value back, fills and fuels the furnace, then ticks the world one tick short of the time and
 * then one more.
 */
package net.jalrerel.megasarms.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.jalrerel.megasarms.MegasArms;
import net.jalrerel.megasarms.TestGame;
import net.jalrerel.megasarms.config.ModConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlastFurnaceBlockEntity;
import org.junit.jupiter.api.Test;

class SteelChargeTest {
    @Test
    void steelChargeBlastsForTheConfiguredTimeIntoASteelIngot() throws Exception {
        TestGame.startWorld();
        // The recipe file says 600 ticks; the config's value must win.
        TestGame.withConfig(MegasArms.MOD_ID + "-forge.toml", toml -> toml.replaceAll("steelChargeSmeltTime = \\d+", "steelChargeSmeltTime = 150"), () -> {
            // Read back after the edit, so the test follows the value that was actually loaded:
            // 150 with the edit in place.
            int time = ModConfig.STEEL_CHARGE_SMELT_TIME.get();

            BlockPos pos = new BlockPos(2, 64, 0);
            // Flag 3 makes setBlock update both neighbours and clients; placing a blast furnace
            // also creates the block entity that is fetched next.
            TestGame.level().setBlock(pos, Blocks.BLAST_FURNACE.defaultBlockState(), 3);
            var furnace = (BlastFurnaceBlockEntity) TestGame.level().getBlockEntity(pos);
            // Slots 0, 1 and 2 are the furnace's input, fuel and result.
            furnace.setItem(0, new ItemStack(ModItems.STEEL_CHARGE.get()));
            // A wooden hammer burns 400 ticks in a furnace, half of that in a blast furnace: enough for one charge.
            furnace.setItem(1, new ItemStack(ModItems.WOODEN_SMITHING_HAMMER.get()));

            // After time - 1 ticks (149 with the edit) the result must still be empty, and the
            // single next tick must finish the charge, so a cook time that is shorter or longer
            // fails.
            TestGame.tick(time - 1);
            assertTrue(furnace.getItem(2).isEmpty());
            TestGame.tick(1);
            assertEquals(ModItems.STEEL_INGOT.get(), furnace.getItem(2).getItem());
            assertTrue(furnace.getItem(0).isEmpty());
        });
    }
}
