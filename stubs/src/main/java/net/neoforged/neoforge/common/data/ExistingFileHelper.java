// Stand-in for NeoForge 21.1: checks that referenced resources (models, textures) exist during data generation.
package net.neoforged.neoforge.common.data;

import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExistingFileHelper {
    public interface IResourceType {
        /** Real form returns a PackType; the stand-in uses the pack output target (assets or data). */
        PackOutput.Target getPackType();

        String getSuffix();

        String getPrefix();
    }

    public static class ResourceType implements IResourceType {
        private final PackOutput.Target packType;
        private final String suffix;
        private final String prefix;

        public ResourceType(PackOutput.Target type, String suffix, String prefix) {
            this.packType = type;
            this.suffix = suffix;
            this.prefix = prefix;
        }

        @Override public PackOutput.Target getPackType() { return this.packType; }
        @Override public String getSuffix() { return this.suffix; }
        @Override public String getPrefix() { return this.prefix; }
    }

    private final List<Path> existingPacks;
    private final boolean enable;
    private final Set<String> generated = new HashSet<>();

    /**
     * Disabled, every resource counts as existing. Enabled, a resource exists when it was generated in this
     * run, is a file in one of {@code existingPacks}, or is in the "minecraft" namespace
     * (the stand-in has no vanilla assets; real data generation always reads the vanilla jar).
     */
    public ExistingFileHelper(Collection<Path> existingPacks, Set<String> existingMods, boolean enable) {
        this.existingPacks = List.copyOf(existingPacks);
        this.enable = enable;
    }

    public boolean exists(ResourceLocation loc, IResourceType type) {
        if (!this.enable) return true;
        String path = relative(loc, type);
        if (this.generated.contains(path) || loc.getNamespace().equals("minecraft")) return true;
        for (Path pack : this.existingPacks) {
            if (Files.exists(pack.resolve(path))) return true;
        }
        return false;
    }

    public void trackGenerated(ResourceLocation loc, IResourceType type) {
        this.generated.add(relative(loc, type));
    }

    private static String relative(ResourceLocation loc, IResourceType type) {
        String dir = type.getPackType() == PackOutput.Target.DATA_PACK ? "data" : "assets";
        String prefix = type.getPrefix().isEmpty() ? "" : type.getPrefix() + "/";
        return dir + "/" + loc.getNamespace() + "/" + prefix + loc.getPath() + type.getSuffix();
    }
}
