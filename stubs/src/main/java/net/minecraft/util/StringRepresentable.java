// Stand-in for Minecraft 1.21.1: values with a serialized name (enums in block states, codecs by name).
package net.minecraft.util;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import javax.annotation.Nullable;
import java.util.Arrays;
import java.util.function.Function;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> fromEnum(Supplier<E[]> values) {
        return fromEnumWithMapping(values, Function.identity());
    }

    static <E extends Enum<E> & StringRepresentable> EnumCodec<E> fromEnumWithMapping(Supplier<E[]> values, Function<String, String> keyMapper) {
        return new EnumCodec<>(values.get(), keyMapper);
    }

    class EnumCodec<E extends Enum<E> & StringRepresentable> implements Codec<E> {
        private final E[] values;
        private final Function<String, String> keyMapper;

        public EnumCodec(E[] values, Function<String, String> keyMapper) {
            this.values = values;
            this.keyMapper = keyMapper;
        }

        @Nullable
        public E byName(@Nullable String name) {
            if (name == null) return null;
            String mapped = keyMapper.apply(name);
            return Arrays.stream(values).filter(v -> v.getSerializedName().equals(mapped)).findFirst().orElse(null);
        }

        public E byName(@Nullable String name, E defaultValue) {
            E value = byName(name);
            return value != null ? value : defaultValue;
        }

        @Override
        public <T> DataResult<T> encode(E input, DynamicOps<T> ops, T prefix) {
            return ops.mergeToPrimitive(prefix, ops.createString(input.getSerializedName()));
        }

        @Override
        public <T> DataResult<Pair<E, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input).flatMap(name -> {
                E value = byName(name);
                return value != null ? DataResult.success(Pair.of(value, input)) : DataResult.error(() -> "Unknown element name: " + name);
            });
        }
    }
}
