// Stand-in for NeoForge 1.21.1: config specs built with a Builder, values read from a loaded TOML config.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableCommentedConfig;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> levelComments;
    private CommentedConfig loadedConfig;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> levelComments) {
        this.values = values;
        this.levelComments = levelComments;
        values.forEach(v -> v.spec = this);
    }

    /** True once the loader bound a loaded config file to this spec. */
    public boolean isLoaded() {
        return loadedConfig != null;
    }

    @Override
    public boolean isCorrect(UnmodifiableCommentedConfig config) {
        return values.stream().allMatch(v -> v.isValid(config.get(v.path)));
    }

    @Override
    public void correct(CommentedConfig config) {
        levelComments.forEach(config::setComment);
        for (ConfigValue<?> v : values) {
            // Any invalid value is replaced by its whole default here. NeoForge instead clamps an
            // out-of-range number into its range and drops only the bad elements of a list. Keys
            // in the file that the spec does not define are left in place here, where NeoForge
            // removes them.
            if (!v.isValid(config.get(v.path)))
                config.set(v.path, v.defaultValue instanceof List<?> list ? new ArrayList<>(list) : v.defaultValue);
            if (v.comment != null)
                config.setComment(v.path, v.comment);
        }
    }

    @Override
    public void acceptConfig(CommentedConfig config) {
        this.loadedConfig = config;
    }

    private static List<String> split(String path) {
        return Arrays.asList(path.split("\\."));
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> levelComments = new LinkedHashMap<>();
        private String comment;

        /** The comment goes to the next value defined or the next section pushed. */
        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(split(path));
            if (comment != null)
                levelComments.put(List.copyOf(currentPath), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty())
                throw new IllegalArgumentException("Attempted to pop past the root of the config");
            currentPath.removeLast();
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue, takeComment()));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(path), defaultValue, min, max, takeComment()));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(path), defaultValue, min, max, takeComment()));
        }

        /**
         * NeoForge returns {@code ConfigValue<List<? extends T>>}; the stand-in returns the raw type because the
         * mod keeps a result in a {@code var} (T would be inferred as Object) and passes it on as
         * {@code ConfigValue<List<? extends String>>}, which only an unchecked conversion allows.
         */
        @SuppressWarnings({ "rawtypes", "unchecked" })
        public <T> ConfigValue defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            Predicate<Object> validator = o -> o instanceof List<?> list && list.stream().allMatch(elementValidator);
            return add(new ConfigValue<List<? extends T>>(fullPath(path), List.copyOf(defaultValue), takeComment(), validator));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values), new LinkedHashMap<>(levelComments));
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            return List.copyOf(full);
        }

        private String takeComment() {
            String c = comment;
            comment = null;
            return c;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        final List<String> path;
        final T defaultValue;
        final String comment;
        private final Predicate<Object> validator;
        ModConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue, String comment, Predicate<Object> validator) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.validator = validator;
        }

        boolean isValid(Object raw) {
            return raw != null && validator.test(raw);
        }

        /** The value from the loaded file; the default where the file's value is missing or invalid. */
        public T get() {
            if (spec == null)
                throw new IllegalStateException("Cannot get config value before spec is built");
            if (spec.loadedConfig == null)
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            // The file value is checked again on every call, and the default is returned if it
            // fails. NeoForge instead returns the loaded value as it stands after correction.
            Object raw = spec.loadedConfig.get(path);
            return isValid(raw) ? convert(raw) : defaultValue;
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, o -> o instanceof Boolean);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max, String comment) {
            super(path, defaultValue, withRange(comment, min, max),
                    o -> o instanceof Number n && n.doubleValue() == n.longValue() && n.longValue() >= min && n.longValue() <= max);
        }

        @Override
        Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max, String comment) {
            super(path, defaultValue, withRange(comment, min, max),
                    o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max);
        }

        @Override
        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }

    private static String withRange(String comment, Object min, Object max) {
        String range = "Range: " + min + " ~ " + max;
        return comment == null ? range : comment + "\n" + range;
    }
}
