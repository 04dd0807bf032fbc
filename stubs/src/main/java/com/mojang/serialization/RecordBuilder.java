// Stand-in for DataFixerUpper: collects the fields of a map being encoded, then builds it.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * In DataFixerUpper, RecordBuilder is an interface with several implementations. Here it is one
 * concrete class that keeps entries and error messages in lists.
 */
public class RecordBuilder<T> {
    private final DynamicOps<T> ops;
    private final List<Pair<T, T>> entries = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    public RecordBuilder(DynamicOps<T> ops) {
        this.ops = ops;
    }

    public RecordBuilder<T> add(T key, T value) {
        entries.removeIf(e -> e.getFirst().equals(key));
        entries.add(Pair.of(key, value));
        return this;
    }

    public RecordBuilder<T> add(String key, T value) {
        return add(ops.createString(key), value);
    }

    public RecordBuilder<T> add(String key, DataResult<T> value) {
        value.resultOrPartial(errors::add).ifPresent(v -> add(key, v));
        return this;
    }

    public RecordBuilder<T> withErrorsFrom(DataResult<?> result) {
        result.error().ifPresent(e -> errors.add(e.message()));
        return this;
    }

    public DataResult<T> build(T prefix) {
        DataResult<T> result;
        if (prefix == null || prefix.equals(ops.empty())) {
            result = DataResult.success(ops.createMap(entries.stream()));
        } else {
            result = ops.getMapValues(prefix).map(old -> ops.createMap(Stream.concat(old, entries.stream())));
        }
        if (errors.isEmpty()) return result;
        String message = String.join("; ", errors);
        return DataResult.error(() -> message, result.resultOrPartial().orElse(null));
    }
}
