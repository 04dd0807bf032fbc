// Stand-in for Minecraft 1.21.1: data generator (collects providers, runs them into the output folder).
package net.minecraft.data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class DataGenerator {
    private static final Logger LOGGER = LoggerFactory.getLogger(DataGenerator.class);
    private final PackOutput vanillaPackOutput;
    private final List<DataProvider> providersToRun = new ArrayList<>();

    /** Real form also takes a WorldVersion and alwaysGenerate; the stand-in needs only the folder. */
    public DataGenerator(Path rootOutputFolder) {
        this.vanillaPackOutput = new PackOutput(rootOutputFolder);
    }

    public PackOutput getPackOutput() {
        return this.vanillaPackOutput;
    }

    /** Adds the provider when {@code run} is true; returns it either way. */
    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) this.providersToRun.add(provider);
        return provider;
    }

    /** Runs every added provider in order; a failing provider fails the run. */
    public void run() throws IOException {
        for (DataProvider provider : this.providersToRun) {
            long start = System.nanoTime();
            try {
                provider.run(CachedOutput.NO_CACHE).join();
            } catch (RuntimeException e) {
                throw new IOException("Data provider " + provider.getName() + " failed", e.getCause() != null ? e.getCause() : e);
            }
            LOGGER.info("{} finished after {} ms", provider.getName(), (System.nanoTime() - start) / 1_000_000);
        }
    }
}
