// Stand-in for NeoForge 21.1: general model JSON builder (parent, textures, elements, display transforms).
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

import javax.annotation.Nullable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Covers only parent, textures, elements and display transforms, while NeoForge's ModelBuilder
 * also writes settings such as ambient occlusion, GUI light and render type, which this stub
 * cannot produce.
 */
public class ModelBuilder<T extends ModelBuilder<T>> extends ModelFile {
    @Nullable
    protected ModelFile parent;
    protected final Map<String, String> textures = new LinkedHashMap<>();
    protected final TransformsBuilder transforms = new TransformsBuilder();
    protected final ExistingFileHelper existingFileHelper;
    protected final List<ElementBuilder> elements = new ArrayList<>();

    protected ModelBuilder(ResourceLocation outputLocation, ExistingFileHelper existingFileHelper) {
        super(outputLocation);
        this.existingFileHelper = existingFileHelper;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    @Override
    protected boolean exists() {
        return true;
    }

    public T parent(ModelFile parent) {
        parent.assertExistence();
        this.parent = parent;
        return self();
    }

    /** "#key" references are kept as is; other values are texture locations (no namespace = this model's). */
    public T texture(String key, String texture) {
        if (texture.charAt(0) == '#') {
            this.textures.put(key, texture);
            return self();
        }
        ResourceLocation location = texture.contains(":") ? ResourceLocation.parse(texture)
                : ResourceLocation.fromNamespaceAndPath(getLocation().getNamespace(), texture);
        return texture(key, location);
    }

    public T texture(String key, ResourceLocation texture) {
        if (!this.existingFileHelper.exists(texture, ModelProvider.TEXTURE)) {
            throw new IllegalArgumentException("Texture " + texture + " does not exist in any known resource pack");
        }
        this.textures.put(key, texture.toString());
        return self();
    }

    public TransformsBuilder transforms() {
        return this.transforms;
    }

    public ElementBuilder element() {
        ElementBuilder builder = new ElementBuilder();
        this.elements.add(builder);
        return builder;
    }

    public JsonObject toJson() {
        JsonObject root = new JsonObject();
        if (this.parent != null) root.addProperty("parent", this.parent.getLocation().toString());
        if (!this.transforms.transforms.isEmpty()) root.add("display", this.transforms.toJson());
        if (!this.textures.isEmpty()) {
            JsonObject textureJson = new JsonObject();
            this.textures.forEach((key, value) -> textureJson.addProperty(key, serializeLocOrKey(value)));
            root.add("textures", textureJson);
        }
        if (!this.elements.isEmpty()) {
            JsonArray elementsJson = new JsonArray();
            this.elements.forEach(element -> elementsJson.add(element.toJson()));
            root.add("elements", elementsJson);
        }
        return root;
    }

    static String serializeLoc(ResourceLocation location) {
        return location.getNamespace().equals("minecraft") ? location.getPath() : location.toString();
    }

    private static String serializeLocOrKey(String value) {
        return value.charAt(0) == '#' ? value : serializeLoc(ResourceLocation.parse(value));
    }

    private static JsonArray vec(float x, float y, float z) {
        JsonArray array = new JsonArray();
        array.add(x);
        array.add(y);
        array.add(z);
        return array;
    }

    private static void checkCoordinate(float x, float y, float z) {
        if (x < -16 || x > 32 || y < -16 || y > 32 || z < -16 || z > 32) {
            throw new IllegalArgumentException("Position out of range, must be within [-16, 32]. Found: [" + x + ", " + y + ", " + z + "]");
        }
    }

    /**
     * Elements here carry only from, to and faces, while NeoForge's element builder also offers
     * rotation and shade, which this stub never writes.
     */
    public class ElementBuilder {
        private float fromX, fromY, fromZ;
        private float toX = 16, toY = 16, toZ = 16;
        private final Map<Direction, FaceBuilder> faces = new LinkedHashMap<>();

        public ElementBuilder from(float x, float y, float z) {
            checkCoordinate(x, y, z);
            this.fromX = x;
            this.fromY = y;
            this.fromZ = z;
            return this;
        }

        public ElementBuilder to(float x, float y, float z) {
            checkCoordinate(x, y, z);
            this.toX = x;
            this.toY = y;
            this.toZ = z;
            return this;
        }

        public FaceBuilder face(Direction dir) {
            return this.faces.computeIfAbsent(dir, d -> new FaceBuilder(this));
        }

        public T end() {
            return self();
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.add("from", vec(this.fromX, this.fromY, this.fromZ));
            json.add("to", vec(this.toX, this.toY, this.toZ));
            JsonObject facesJson = new JsonObject();
            this.faces.forEach((dir, face) -> facesJson.add(dir.name().toLowerCase(Locale.ROOT), face.toJson()));
            json.add("faces", facesJson);
            return json;
        }
    }

    /**
     * Faces here write only texture and uv, while NeoForge's face builder also supports cullface,
     * tint index and rotation.
     */
    public class FaceBuilder {
        private final ElementBuilder parent;
        @Nullable
        private String texture;
        @Nullable
        private float[] uvs;

        FaceBuilder(ElementBuilder parent) {
            this.parent = parent;
        }

        public FaceBuilder uvs(float u1, float v1, float u2, float v2) {
            this.uvs = new float[]{u1, v1, u2, v2};
            return this;
        }

        public FaceBuilder texture(String texture) {
            if (texture == null) throw new NullPointerException("Texture must not be null");
            this.texture = texture;
            return this;
        }

        public ElementBuilder end() {
            return this.parent;
        }

        JsonObject toJson() {
            if (this.texture == null) throw new IllegalStateException("A model face must have a texture");
            JsonObject json = new JsonObject();
            json.addProperty("texture", this.texture);
            if (this.uvs != null) {
                JsonArray uv = new JsonArray();
                for (float f : this.uvs) uv.add(f);
                json.add("uv", uv);
            }
            return json;
        }
    }

    public class TransformsBuilder {
        private final Map<ItemDisplayContext, TransformVecBuilder> transforms = new LinkedHashMap<>();

        public TransformVecBuilder transform(ItemDisplayContext type) {
            return this.transforms.computeIfAbsent(type, t -> new TransformVecBuilder(this));
        }

        public T end() {
            return self();
        }

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            this.transforms.forEach((context, vec) -> {
                JsonObject transform = vec.toJson();
                if (transform.size() > 0) json.add(displayName(context), transform);
            });
            return json;
        }

        /** FIRST_PERSON_RIGHT_HAND -> "firstperson_righthand", GUI -> "gui" (vanilla's serialized names). */
        private static String displayName(ItemDisplayContext context) {
            return context.name().toLowerCase(Locale.ROOT).replace("_person", "person").replace("_hand", "hand");
        }
    }

    /**
     * NeoForge's transform builder also has a right rotation, while this stub keeps only rotation,
     * translation and scale.
     */
    public class TransformVecBuilder {
        private final TransformsBuilder parent;
        private float[] rotation = {0, 0, 0};
        private float[] translation = {0, 0, 0};
        private float[] scale = {1, 1, 1};

        TransformVecBuilder(TransformsBuilder parent) {
            this.parent = parent;
        }

        public TransformVecBuilder rotation(float x, float y, float z) {
            this.rotation = new float[]{x, y, z};
            return this;
        }

        public TransformVecBuilder translation(float x, float y, float z) {
            this.translation = new float[]{x, y, z};
            return this;
        }

        public TransformVecBuilder scale(float x, float y, float z) {
            this.scale = new float[]{x, y, z};
            return this;
        }

        public TransformsBuilder end() {
            return this.parent;
        }

        /** Values equal to the defaults (no rotation, no translation, scale 1) are left out. */
        JsonObject toJson() {
            JsonObject json = new JsonObject();
            if (!java.util.Arrays.equals(this.rotation, new float[]{0, 0, 0})) json.add("rotation", vec(this.rotation[0], this.rotation[1], this.rotation[2]));
            if (!java.util.Arrays.equals(this.translation, new float[]{0, 0, 0})) json.add("translation", vec(this.translation[0], this.translation[1], this.translation[2]));
            if (!java.util.Arrays.equals(this.scale, new float[]{1, 1, 1})) json.add("scale", vec(this.scale[0], this.scale[1], this.scale[2]));
            return json;
        }
    }
}
