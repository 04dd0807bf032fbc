// Stand-in for NeoForge 21.1: blockstate + block/item model provider (assets/<ns>/blockstates, assets/<ns>/models).
package net.neoforged.neoforge.client.model.generators;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public abstract class BlockStateProvider implements DataProvider {
    protected final Map<Block, IGeneratedBlockState> registeredBlocks = new LinkedHashMap<>();
    private final PackOutput output;
    private final String modid;
    private final BlockModelProvider blockModels;
    private final ItemModelProvider itemModels;

    public BlockStateProvider(PackOutput output, String modid, ExistingFileHelper exFileHelper) {
        this.output = output;
        this.modid = modid;
        this.blockModels = new BlockModelProvider(output, modid, exFileHelper) {
            @Override
            protected void registerModels() {
            }
        };
        this.itemModels = new ItemModelProvider(output, modid, exFileHelper) {
            @Override
            protected void registerModels() {
            }
        };
    }

    protected abstract void registerStatesAndModels();

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        this.blockModels.clear();
        this.itemModels.clear();
        this.registeredBlocks.clear();
        registerStatesAndModels();
        List<CompletableFuture<?>> futures = new ArrayList<>();
        futures.add(this.blockModels.generateAll(cache));
        futures.add(this.itemModels.generateAll(cache));
        PackOutput.PathProvider paths = this.output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "blockstates");
        this.registeredBlocks.forEach((block, state) ->
                futures.add(DataProvider.saveStable(cache, state.toJson(), paths.json(BuiltInRegistries.BLOCK.getKey(block)))));
        return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
    }

    public BlockModelProvider models() {
        return this.blockModels;
    }

    public ItemModelProvider itemModels() {
        return this.itemModels;
    }

    /**
     * Unlike NeoForge, this stub has no getMultipartBuilder or simpleBlock helpers, so every
     * blockstate must come through this variant builder, and a block can hold only one.
     */
    public VariantBlockStateBuilder getVariantBuilder(Block block) {
        IGeneratedBlockState existing = this.registeredBlocks.get(block);
        if (existing != null) {
            if (existing instanceof VariantBlockStateBuilder variants) return variants;
            throw new IllegalArgumentException("Block " + block + " already has a non-variant blockstate");
        }
        VariantBlockStateBuilder builder = new VariantBlockStateBuilder(block);
        this.registeredBlocks.put(block, builder);
        return builder;
    }

    @Override
    public String getName() {
        return "Block States: " + this.modid;
    }
}
