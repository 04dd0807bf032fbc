// Stand-in for Minecraft 1.21.1: the server's data pack: JSON under data/<ns>/<dir>/ on the classpath, and tag loading.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagEntry;
import net.minecraft.tags.TagFile;
import net.minecraft.tags.TagKey;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class ServerResources {
    private static final Logger LOGGER = LoggerFactory.getLogger("ServerResources");

    private ServerResources() {}

    /** Every data/<ns>/<dir>/<path>.json on the classpath, keyed ns:path (first one found wins). */
    static Map<ResourceLocation, JsonElement> listJson(String dir) {
        Map<ResourceLocation, JsonElement> out = new LinkedHashMap<>();
        try {
            Enumeration<URL> roots = ServerResources.class.getClassLoader().getResources("data");
            Set<String> seen = new HashSet<>();
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if (!seen.add(root.toString())) continue;
                if ("file".equals(root.getProtocol())) readDirectory(Path.of(root.toURI()), dir, out);
                else if ("jar".equals(root.getProtocol())) readJar(((JarURLConnection) root.openConnection()).getJarFile(), dir, out);
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list data/*/" + dir, e);
        }
        return out;
    }

    private static void readDirectory(Path dataDir, String dir, Map<ResourceLocation, JsonElement> out) throws IOException {
        try (Stream<Path> namespaces = Files.list(dataDir)) {
            for (Path nsDir : namespaces.sorted().toList()) {
                Path base = nsDir.resolve(dir);
                if (!Files.isDirectory(base)) continue;
                String ns = nsDir.getFileName().toString();
                try (Stream<Path> files = Files.walk(base)) {
                    for (Path file : files.filter(p -> p.toString().endsWith(".json")).sorted().toList()) {
                        String rel = base.relativize(file).toString().replace('\\', '/');
                        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(ns, rel.substring(0, rel.length() - 5));
                        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                            // Whereas a real pack stack lets a higher pack replace a lower one, a
                            // later root never replaces an id already read.
                            out.putIfAbsent(id, JsonParser.parseReader(reader));
                        }
                    }
                }
            }
        }
    }

    private static void readJar(JarFile jar, String dir, Map<ResourceLocation, JsonElement> out) throws IOException {
        for (JarEntry entry : jar.stream().toList()) {
            String name = entry.getName();
            if (!name.startsWith("data/") || !name.endsWith(".json")) continue;
            String[] parts = name.substring(5).split("/", 2);
            if (parts.length < 2 || !parts[1].startsWith(dir + "/")) continue;
            String path = parts[1].substring(dir.length() + 1, parts[1].length() - 5);
            try (InputStream in = jar.getInputStream(entry); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                out.putIfAbsent(ResourceLocation.fromNamespaceAndPath(parts[0], path), JsonParser.parseReader(reader));
            }
        }
    }

    /**
     * Loads data/<ns>/tags/<registry path>/ for the registry, adds the given built-in (vanilla) members
     * and binds all tags (files read through TagFile.CODEC).
     */
    static <T> void loadTags(Registry<T> registry, Map<TagKey<T>, List<ResourceLocation>> builtIn) {
        ResourceKey<? extends Registry<T>> key = registry.key();
        ResourceLocation registryId = key.location();
        String dir = "tags/" + ("minecraft".equals(registryId.getNamespace()) ? "" : registryId.getNamespace() + "/") + registryId.getPath();
        Map<ResourceLocation, List<String>> raw = new LinkedHashMap<>();
        registry.getTags().forEach(pair -> raw.computeIfAbsent(pair.getFirst().location(), k -> new ArrayList<>())
                .addAll(pair.getSecond().stream().flatMap(h -> h.unwrapKey().stream()).map(k -> k.location().toString()).toList()));
        builtIn.forEach((tag, ids) -> raw.computeIfAbsent(tag.location(), k -> new ArrayList<>()).addAll(ids.stream().map(ResourceLocation::toString).toList()));
        for (Map.Entry<ResourceLocation, JsonElement> e : listJson(dir).entrySet()) {
            // A tag file that fails to decode throws and aborts loading here; Minecraft logs the
            // error and skips that file.
            TagFile file = TagFile.CODEC.parse(JsonOps.INSTANCE, e.getValue()).getOrThrow();
            List<String> entries = raw.computeIfAbsent(e.getKey(), k -> new ArrayList<>());
            if (file.replace()) entries.clear();
            for (TagEntry entry : file.entries()) entries.add(entry.elementOrTag());
        }
        if (raw.isEmpty()) return;
        Map<TagKey<T>, List<Holder<T>>> bound = new LinkedHashMap<>();
        Map<ResourceLocation, Set<Holder<T>>> resolved = new LinkedHashMap<>();
        for (ResourceLocation tagId : raw.keySet()) {
            bound.put(TagKey.create(key, tagId), List.copyOf(resolve(registry, tagId, raw, resolved, new HashSet<>())));
        }
        registry.bindTags(bound);
    }

    private static <T> Set<Holder<T>> resolve(Registry<T> registry, ResourceLocation tagId, Map<ResourceLocation, List<String>> raw,
                                              Map<ResourceLocation, Set<Holder<T>>> resolved, Set<ResourceLocation> visiting) {
        Set<Holder<T>> done = resolved.get(tagId);
        if (done != null) return done;
        Set<Holder<T>> members = new LinkedHashSet<>();
        if (!visiting.add(tagId)) return members;
        for (String entry : raw.getOrDefault(tagId, List.of())) {
            if (entry.startsWith("#")) {
                // A referenced tag that is not defined resolves to no members here and the
                // referring tag still binds; Minecraft instead drops a tag with a missing required
                // reference and logs it.
                members.addAll(resolve(registry, ResourceLocation.parse(entry.substring(1)), raw, resolved, visiting));
            } else {
                ResourceLocation id = ResourceLocation.parse(entry);
                var holder = registry.getHolder(id);
                // An unknown element is skipped with a debug log only; Minecraft refuses the whole
                // tag when a required entry is missing, logging an error.
                if (holder.isPresent()) members.add(holder.get());
                else LOGGER.debug("Tag {} of {}: unknown entry {}", tagId, registry.key().location(), id);
            }
        }
        resolved.put(tagId, members);
        return members;
    }
}
