// Stand-in for DataFixerUpper: codecs of single primitive values (Codec.INT, STRING, ...).
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

public interface PrimitiveCodec<A> extends Codec<A> {
    <T> DataResult<A> read(DynamicOps<T> ops, T input);

    <T> T write(DynamicOps<T> ops, A value);

    @Override
    default <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
        return read(ops, input).map(r -> Pair.of(r, ops.empty()));
    }

    @Override
    default <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix) {
        return ops.mergeToPrimitive(prefix, write(ops, input));
    }

    /**
     * DataFixerUpper has no such factory; its primitive codecs are written directly as anonymous
     * classes.
     */
    static <A> PrimitiveCodec<A> of(String name, OpsReader<A> reader, OpsWriter<A> writer) {
        return new PrimitiveCodec<>() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> DataResult<A> read(DynamicOps<T> ops, T input) {
                return reader.read((DynamicOps<Object>) ops, input);
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> T write(DynamicOps<T> ops, A value) {
                return (T) writer.write((DynamicOps<Object>) ops, value);
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    @FunctionalInterface
    interface OpsReader<A> {
        DataResult<A> read(DynamicOps<Object> ops, Object input);
    }

    @FunctionalInterface
    interface OpsWriter<A> {
        Object write(DynamicOps<Object> ops, A value);
    }
}
