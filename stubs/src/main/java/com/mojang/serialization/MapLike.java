// Stand-in for DataFixerUpper: read view of a map in some DynamicOps format.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.List;
import java.util.stream.Stream;

public interface MapLike<T> {
    T get(T key);

    T get(String key);

    Stream<Pair<T, T>> entries();

    /**
     * DataFixerUpper's MapLike offers forMap over a Map. This list-backed factory belongs only to
     * the stub, and its get returns the first of any duplicate keys.
     */
    static <T> MapLike<T> forEntries(DynamicOps<T> ops, List<Pair<T, T>> entries) {
        return new MapLike<>() {
            @Override
            public T get(T key) {
                for (Pair<T, T> e : entries) if (e.getFirst().equals(key)) return e.getSecond();
                return null;
            }

            @Override
            public T get(String key) {
                for (Pair<T, T> e : entries)
                    if (ops.getStringValue(e.getFirst()).result().map(key::equals).orElse(false)) return e.getSecond();
                return null;
            }

            @Override
            public Stream<Pair<T, T>> entries() {
                return entries.stream();
            }

            @Override
            public String toString() {
                return "MapLike" + entries;
            }
        };
    }
}
