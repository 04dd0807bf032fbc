// Stand-in for NeoForge 21.1: mod-bus event asking each mod to add its data providers to the generator.
package net.neoforged.neoforge.data.event;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

import java.util.Set;
import java.util.concurrent.CompletableFuture;

public class GatherDataEvent extends Event implements IModBusEvent {
    private final DataGenerator dataGenerator;
    private final DataGeneratorConfig config;
    private final ExistingFileHelper existingFileHelper;

    /**
     * The ModContainer argument is dropped in this stub, while NeoForge's event keeps it and
     * returns it from getModContainer().
     */
    public GatherDataEvent(ModContainer mc, DataGenerator dataGenerator, DataGeneratorConfig dataGeneratorConfig, ExistingFileHelper existingFileHelper) {
        this.dataGenerator = dataGenerator;
        this.config = dataGeneratorConfig;
        this.existingFileHelper = existingFileHelper;
    }

    public DataGenerator getGenerator() {
        return this.dataGenerator;
    }

    public ExistingFileHelper getExistingFileHelper() {
        return this.existingFileHelper;
    }

    public CompletableFuture<HolderLookup.Provider> getLookupProvider() {
        return this.config.lookupProvider;
    }

    public boolean includeServer() {
        return this.config.server;
    }

    public boolean includeClient() {
        return this.config.client;
    }

    /** Which mods to generate for, the registries lookup, and which sides' data (server = data pack, client = assets). */
    public static class DataGeneratorConfig {
        private final CompletableFuture<HolderLookup.Provider> lookupProvider;
        private final boolean server;
        private final boolean client;

        /**
         * The mods set is ignored in this stub, while NeoForge's config keeps it and returns it
         * from getMods().
         */
        public DataGeneratorConfig(Set<String> mods, CompletableFuture<HolderLookup.Provider> lookupProvider, boolean server, boolean client) {
            this.lookupProvider = lookupProvider;
            this.server = server;
            this.client = client;
        }
    }
}
