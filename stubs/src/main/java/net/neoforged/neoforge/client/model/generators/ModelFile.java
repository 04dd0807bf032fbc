// Stand-in for NeoForge 21.1: a reference to a model by location (checked or unchecked).
package net.neoforged.neoforge.client.model.generators;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

public abstract class ModelFile {
    protected ResourceLocation location;

    protected ModelFile(ResourceLocation location) {
        this.location = location;
    }

    protected abstract boolean exists();

    public ResourceLocation getLocation() {
        assertExistence();
        return this.location;
    }

    public ResourceLocation getUncheckedLocation() {
        return this.location;
    }

    public void assertExistence() {
        if (!exists()) throw new IllegalStateException("Model at " + this.location + " does not exist");
    }

    /** A model that is never checked (e.g. builtin/entity, which has no file). */
    public static class UncheckedModelFile extends ModelFile {
        public UncheckedModelFile(String location) {
            this(ResourceLocation.parse(location));
        }

        public UncheckedModelFile(ResourceLocation location) {
            super(location);
        }

        @Override
        protected boolean exists() {
            return true;
        }
    }

    /** A model that must exist in a known pack or have been generated in this run. */
    public static class ExistingModelFile extends ModelFile {
        private final ExistingFileHelper existingHelper;

        public ExistingModelFile(ResourceLocation location, ExistingFileHelper existingHelper) {
            super(location);
            this.existingHelper = existingHelper;
        }

        @Override
        protected boolean exists() {
            return this.existingHelper.exists(getUncheckedLocation(), ModelProvider.MODEL);
        }
    }
}
