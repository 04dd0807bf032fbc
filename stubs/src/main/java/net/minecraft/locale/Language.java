// Stand-in for Minecraft 1.21.1: the current language (en_us.json files found under assets/*/lang on the classpath).
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public abstract class Language {
    public static final String DEFAULT = "en_us";
    private static volatile Language instance;

    public abstract String getOrDefault(String key, String defaultValue);

    public abstract boolean has(String key);

    public static Language getInstance() {
        if (instance == null) instance = loadDefault();
        return instance;
    }

    /** Loads every assets/<namespace>/lang/en_us.json on the classpath (plus the vanilla strings the mod relies on). */
    private static Language loadDefault() {
        Map<String, String> map = new HashMap<>();
        map.put("attribute.modifier.equals.0", "%s %s");
        map.put("attribute.modifier.plus.0", "+%s %s");
        map.put("attribute.modifier.take.0", "-%s %s");
        map.put("attribute.name.generic.attack_damage", "Attack Damage");
        map.put("attribute.name.generic.attack_speed", "Attack Speed");
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    File[] namespaces = new File(root.toURI()).listFiles(File::isDirectory);
                    if (namespaces == null) continue;
                    for (File ns : namespaces) {
                        File lang = new File(ns, "lang/" + DEFAULT + ".json");
                        if (lang.isFile()) try (InputStream in = lang.toURI().toURL().openStream()) {
                            read(in, map);
                        }
                    }
                } else if ("jar".equals(root.getProtocol()) && root.openConnection() instanceof JarURLConnection conn) {
                    try (JarFile jar = conn.getJarFile()) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            JarEntry entry = e.nextElement();
                            if (entry.getName().matches("assets/[^/]+/lang/" + DEFAULT + "\\.json"))
                                try (InputStream in = jar.getInputStream(entry)) {
                                    read(in, map);
                                }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // missing or unreadable language files: keys are shown as they are
        }
        return new Language() {
            @Override
            public String getOrDefault(String key, String defaultValue) {
                return map.getOrDefault(key, defaultValue);
            }

            @Override
            public boolean has(String key) {
                return map.containsKey(key);
            }
        };
    }

    private static void read(InputStream in, Map<String, String> map) {
        JsonObject object = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        // Values are stored as written; the real loader rewrites numeric format codes such as %d
        // or %f into %s, which this stub skips.
        for (Map.Entry<String, JsonElement> e : object.entrySet()) map.put(e.getKey(), e.getValue().getAsString());
    }
}
