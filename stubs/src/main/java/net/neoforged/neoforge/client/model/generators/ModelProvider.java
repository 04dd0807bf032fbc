// Stand-in for NeoForge 21.1: model data provider (assets/<ns>/models/<path>.json).
package net.neoforged.neoforge.client.model.generators;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiFunction;

/**
 * Only getBuilder, withExistingParent and getExistingFile are offered here, while NeoForge's
 * provider also has shape helpers such as cubeAll and singleTexture.
 */
public abstract class ModelProvider<T extends ModelBuilder<T>> implements DataProvider {
    public static final String BLOCK_FOLDER = "block";
    public static final String ITEM_FOLDER = "item";
    public static final ExistingFileHelper.ResourceType TEXTURE = new ExistingFileHelper.ResourceType(PackOutput.Target.RESOURCE_PACK, ".png", "textures");
    public static final ExistingFileHelper.ResourceType MODEL = new ExistingFileHelper.ResourceType(PackOutput.Target.RESOURCE_PACK, ".json", "models");

    protected final PackOutput output;
    protected final String modid;
    protected final String folder;
    protected final BiFunction<ResourceLocation, ExistingFileHelper, T> factory;
    protected final Map<ResourceLocation, T> generatedModels = new LinkedHashMap<>();
    public final ExistingFileHelper existingFileHelper;

    protected ModelProvider(PackOutput output, String modid, String folder, BiFunction<ResourceLocation, ExistingFileHelper, T> builderFromModId,
                            ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.modid = modid;
        this.folder = folder;
        this.factory = builderFromModId;
        this.existingFileHelper = existingFileHelper;
    }

    protected abstract void registerModels();

    /** "x" -> <modid>:<folder>/x; paths with a '/' or a namespace are taken as they are. Records the model as generated. */
    public T getBuilder(String path) {
        ResourceLocation outputLoc = extendWithFolder(path.contains(":") ? ResourceLocation.parse(path) : ResourceLocation.fromNamespaceAndPath(this.modid, path));
        this.existingFileHelper.trackGenerated(outputLoc, MODEL);
        return this.generatedModels.computeIfAbsent(outputLoc, loc -> this.factory.apply(loc, this.existingFileHelper));
    }

    private ResourceLocation extendWithFolder(ResourceLocation location) {
        if (location.getPath().contains("/")) return location;
        return ResourceLocation.fromNamespaceAndPath(location.getNamespace(), this.folder + "/" + location.getPath());
    }

    public ResourceLocation modLoc(String name) {
        return ResourceLocation.fromNamespaceAndPath(this.modid, name);
    }

    public ResourceLocation mcLoc(String name) {
        return ResourceLocation.withDefaultNamespace(name);
    }

    public T withExistingParent(String name, String parent) {
        return withExistingParent(name, mcLoc(parent));
    }

    public T withExistingParent(String name, ResourceLocation parent) {
        return getBuilder(name).parent(getExistingFile(parent));
    }

    public ModelFile.ExistingModelFile getExistingFile(ResourceLocation path) {
        ModelFile.ExistingModelFile file = new ModelFile.ExistingModelFile(extendWithFolder(path), this.existingFileHelper);
        file.assertExistence();
        return file;
    }

    protected void clear() {
        this.generatedModels.clear();
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        clear();
        registerModels();
        return generateAll(cache);
    }

    protected CompletableFuture<?> generateAll(CachedOutput cache) {
        List<CompletableFuture<?>> futures = new ArrayList<>();
        PackOutput.PathProvider paths = this.output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "models");
        for (T model : this.generatedModels.values()) {
            futures.add(DataProvider.saveStable(cache, model.toJson(), paths.json(model.getLocation())));
        }
        return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
    }
}
