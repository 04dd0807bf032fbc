// Stand-in for Minecraft 1.21.1 / NeoForge 21.1: tag data provider (writes data/<ns>/tags/<registry>/<path>.json).
package net.minecraft.data.tags;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagEntry;
import net.minecraft.tags.TagFile;
import net.minecraft.tags.TagKey;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

import javax.annotation.Nullable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

public abstract class TagsProvider<T> implements DataProvider {
    protected final PackOutput.PathProvider pathProvider;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    protected final ResourceKey<? extends Registry<T>> registryKey;
    /** Tag id -> entries in insertion order. */
    protected final Map<ResourceLocation, List<TagEntry>> builders = new LinkedHashMap<>();
    protected final String modId;
    @Nullable
    protected final ExistingFileHelper existingFileHelper;

    protected TagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey, CompletableFuture<HolderLookup.Provider> lookupProvider,
                           String modId, @Nullable ExistingFileHelper existingFileHelper) {
        ResourceLocation registry = registryKey.location();
        String dir = registry.getNamespace().equals("minecraft") ? registry.getPath() : registry.getNamespace() + "/" + registry.getPath();
        this.pathProvider = output.createPathProvider(PackOutput.Target.DATA_PACK, "tags/" + dir);
        this.registryKey = registryKey;
        this.lookupProvider = lookupProvider;
        this.modId = modId;
        this.existingFileHelper = existingFileHelper;
    }

    protected abstract void addTags(HolderLookup.Provider provider);

    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        return this.lookupProvider.thenCompose(provider -> {
            this.builders.clear();
            this.addTags(provider);
            List<CompletableFuture<?>> futures = new ArrayList<>();
            // Entries are written without checking them; the real provider fails the run when an
            // element or nested tag id is in neither the registry nor the built tags.
            this.builders.forEach((id, entries) ->
                    futures.add(DataProvider.saveStable(output, provider, TagFile.CODEC, new TagFile(entries, false), this.pathProvider.json(id))));
            return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
        });
    }

    protected TagAppender<T> tag(TagKey<T> tag) {
        return new TagAppender<>(this.builders.computeIfAbsent(tag.location(), key -> new ArrayList<>()));
    }

    @Override
    public String getName() {
        return "Tags for " + this.registryKey.location() + " mod id " + this.modId;
    }

    /** A finished tag table: tag key -> its entries (empty when the provider did not build it). */
    public interface TagLookup<T> extends Function<TagKey<T>, Optional<List<TagEntry>>> {
        static <T> TagLookup<T> empty() {
            return tag -> Optional.empty();
        }
    }

    public static class TagAppender<T> {
        protected final List<TagEntry> entries;

        protected TagAppender(List<TagEntry> entries) {
            this.entries = entries;
        }

        public TagAppender<T> add(ResourceKey<T> key) {
            this.entries.add(TagEntry.element(key.location()));
            return this;
        }

        public TagAppender<T> addTag(TagKey<T> tag) {
            this.entries.add(TagEntry.tag(tag.location()));
            return this;
        }
    }
}
