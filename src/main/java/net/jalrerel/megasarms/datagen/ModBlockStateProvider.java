/*
 * Generates block state and model files for three two-block-tall blocks: the forge, the workbench
 * and the nether forge. For each block, the lower half maps to that block's own model, rotated
 * around Y to match its facing. The upper half maps to an unrotated blank model. Every model built
 * here carries only a particle texture.
 */
package net.jalrerel.megasarms.datagen;

import net.jalrerel.megasarms.block.ForgeBlock;
import net.jalrerel.megasarms.block.ModBlocks;
import net.jalrerel.megasarms.block.NetherForgeBlock;
import net.jalrerel.megasarms.block.WorkbenchBlock;
import net.minecraft.core.Direction;
import net.minecraft.data.PackOutput;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.neoforged.neoforge.client.model.generators.BlockStateProvider;
import net.neoforged.neoforge.client.model.generators.ConfiguredModel;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public class ModBlockStateProvider extends BlockStateProvider {
    public ModBlockStateProvider(PackOutput output, ExistingFileHelper exFileHelper) {
        super(output, "megasarms", exFileHelper);
    }

    @Override
    protected void registerStatesAndModels() {
        // Only a particle texture is set, so breaking the forge shows anvil particles.
        ModelFile forgePlaceholder = models().getBuilder("block/forge_block").texture("particle", "minecraft:block/anvil");
        ModelFile workbenchPlaceholder = models().getBuilder("block/workbench_block").texture("particle", "minecraft:block/stripped_oak_log");
        ModelFile emptyWoodModel = models().getBuilder("block/empty_wood").texture("particle", "minecraft:block/stripped_oak_log");
        ModelFile netherForgePlaceholder = models().getBuilder("block/nether_forge_block").texture("particle", "minecraft:block/anvil");

        // Shared blank model for the upper halves of both forges. The later getBuilder calls with
        // this path return this same builder rather than a new one.
        models().getBuilder("block/empty").texture("particle", "minecraft:block/anvil");

        // forAllStates needs a model for every combination of the block's state properties, here
        // facing and half.
        getVariantBuilder(ModBlocks.FORGE_BLOCK.get()).forAllStates(state -> {
            Direction dir = state.getValue(ForgeBlock.FACING);
            // North keeps 0, and each clockwise step adds 90 degrees, so EAST gives 90 and WEST
            // gives 270.
            int yRot = 0;
            if (dir == Direction.EAST) yRot = 90;
            if (dir == Direction.SOUTH) yRot = 180;
            if (dir == Direction.WEST) yRot = 270;

            // The upper half returns early, so it is never rotated.
            if (state.getValue(ForgeBlock.HALF) == DoubleBlockHalf.UPPER) {
                return ConfiguredModel.builder().modelFile(models().getBuilder("block/empty")).build();
            }

            return ConfiguredModel.builder()
                    .modelFile(forgePlaceholder)
                    .rotationY(yRot)
                    .build();
        });

        getVariantBuilder(ModBlocks.WORKBENCH_BLOCK.get()).forAllStates(state -> {
            Direction dir = state.getValue(WorkbenchBlock.FACING);
            int yRot = 0;
            if (dir == Direction.EAST) yRot = 90;
            if (dir == Direction.SOUTH) yRot = 180;
            if (dir == Direction.WEST) yRot = 270;

            if (state.getValue(WorkbenchBlock.HALF) == DoubleBlockHalf.UPPER) {
                // The workbench's upper half uses the wood-textured blank model, so it shows oak
                // particles rather than the anvil ones.
                return ConfiguredModel.builder().modelFile(emptyWoodModel).build();
            }

            return ConfiguredModel.builder()
                    .modelFile(workbenchPlaceholder)
                    .rotationY(yRot)
                    .build();
        });

        // Same facing and half mapping as the forge, with the nether forge's own lower model.
        getVariantBuilder(ModBlocks.NETHER_FORGE_BLOCK.get()).forAllStates(state -> {
            Direction dir = state.getValue(NetherForgeBlock.FACING);
            int yRot = 0;
            if (dir == Direction.EAST) yRot = 90;
            if (dir == Direction.SOUTH) yRot = 180;
            if (dir == Direction.WEST) yRot = 270;

            if (state.getValue(NetherForgeBlock.HALF) == DoubleBlockHalf.UPPER) {
                return ConfiguredModel.builder().modelFile(models().getBuilder("block/empty")).build();
            }

            return ConfiguredModel.builder()
                    .modelFile(netherForgePlaceholder)
                    .rotationY(yRot)
                    .build();
        });
    }
}
