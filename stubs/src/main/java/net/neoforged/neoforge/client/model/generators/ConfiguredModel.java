// Stand-in for NeoForge 21.1: one blockstate variant model (model + rotation, uvlock, weight).
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;

public final class ConfiguredModel {
    public static final int DEFAULT_WEIGHT = 1;
    public final ModelFile model;
    public final int rotationX;
    public final int rotationY;
    public final boolean uvLock;
    public final int weight;

    public ConfiguredModel(ModelFile model, int rotationX, int rotationY, boolean uvLock, int weight) {
        if (rotationX % 90 != 0 || rotationX < 0 || rotationX >= 360) throw new IllegalArgumentException("Invalid x rotation: " + rotationX);
        if (rotationY % 90 != 0 || rotationY < 0 || rotationY >= 360) throw new IllegalArgumentException("Invalid y rotation: " + rotationY);
        if (weight < 1) throw new IllegalArgumentException("Model weight must be greater than or equal to 1. Found: " + weight);
        this.model = model;
        this.rotationX = rotationX;
        this.rotationY = rotationY;
        this.uvLock = uvLock;
        this.weight = weight;
    }

    public static Builder<?> builder() {
        return new Builder<>();
    }

    public JsonObject toJSON(boolean includeWeight) {
        JsonObject json = new JsonObject();
        json.addProperty("model", this.model.getLocation().toString());
        if (this.rotationX != 0) json.addProperty("x", this.rotationX);
        if (this.rotationY != 0) json.addProperty("y", this.rotationY);
        if (this.uvLock) json.addProperty("uvlock", true);
        if (includeWeight && this.weight != DEFAULT_WEIGHT) json.addProperty("weight", this.weight);
        return json;
    }

    /**
     * Unlike NeoForge, this builder has no rotationX, uvLock or weight setters, so built models
     * always keep x rotation 0, uvlock off and weight 1.
     */
    public static class Builder<T> {
        private ModelFile model;
        private int rotationX;
        private int rotationY;
        private boolean uvLock;
        private int weight = DEFAULT_WEIGHT;

        Builder() {
        }

        public Builder<T> modelFile(ModelFile model) {
            model.assertExistence();
            this.model = model;
            return this;
        }

        public Builder<T> rotationY(int rotationY) {
            this.rotationY = rotationY;
            return this;
        }

        public ConfiguredModel buildLast() {
            return new ConfiguredModel(this.model, this.rotationX, this.rotationY, this.uvLock, this.weight);
        }

        public ConfiguredModel[] build() {
            return new ConfiguredModel[]{buildLast()};
        }
    }
}
