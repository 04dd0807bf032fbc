// Stand-in for Minecraft 1.21.1: stream codecs of common values (on FriendlyByteBuf; the game uses netty's ByteBuf).
package net.minecraft.network.codec;

import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.IntFunction;

public interface ByteBufCodecs {
    StreamCodec<FriendlyByteBuf, Boolean> BOOL = StreamCodec.of(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);
    StreamCodec<FriendlyByteBuf, Byte> BYTE = StreamCodec.of((b, v) -> b.writeByte(v), FriendlyByteBuf::readByte);
    StreamCodec<FriendlyByteBuf, Short> SHORT = StreamCodec.of((b, v) -> b.writeShort(v), FriendlyByteBuf::readShort);
    StreamCodec<FriendlyByteBuf, Integer> INT = StreamCodec.of(FriendlyByteBuf::writeInt, FriendlyByteBuf::readInt);
    StreamCodec<FriendlyByteBuf, Integer> VAR_INT = StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
    StreamCodec<FriendlyByteBuf, Long> VAR_LONG = StreamCodec.of(FriendlyByteBuf::writeVarLong, FriendlyByteBuf::readVarLong);
    StreamCodec<FriendlyByteBuf, Float> FLOAT = StreamCodec.of(FriendlyByteBuf::writeFloat, FriendlyByteBuf::readFloat);
    StreamCodec<FriendlyByteBuf, Double> DOUBLE = StreamCodec.of(FriendlyByteBuf::writeDouble, FriendlyByteBuf::readDouble);
    StreamCodec<FriendlyByteBuf, byte[]> BYTE_ARRAY = StreamCodec.of(FriendlyByteBuf::writeByteArray, FriendlyByteBuf::readByteArray);
    StreamCodec<FriendlyByteBuf, String> STRING_UTF8 = stringUtf8(32767);
    StreamCodec<FriendlyByteBuf, Tag> TAG = StreamCodec.of(FriendlyByteBuf::writeNbt, FriendlyByteBuf::readAnySizeNbt);
    StreamCodec<FriendlyByteBuf, CompoundTag> COMPOUND_TAG = StreamCodec.of(FriendlyByteBuf::writeNbt, FriendlyByteBuf::readNbt);
    StreamCodec<FriendlyByteBuf, Optional<CompoundTag>> OPTIONAL_COMPOUND_TAG = StreamCodec.of(
            (b, v) -> b.writeNbt(v.orElse(null)), b -> Optional.ofNullable(b.readNbt()));

    static StreamCodec<FriendlyByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of((b, v) -> b.writeUtf(v, maxLength), b -> b.readUtf(maxLength));
    }

    /** Sends the value as NBT produced by the codec. */
    static <T> StreamCodec<FriendlyByteBuf, T> fromCodec(Codec<T> codec) {
        return StreamCodec.of((b, v) -> b.writeNbt(codec.encodeStart(NbtOps.INSTANCE, v).getOrThrow(msg -> new IllegalStateException("Failed to encode: " + msg + " " + v))),
                b -> codec.parse(NbtOps.INSTANCE, b.readAnySizeNbt()).getOrThrow(msg -> new IllegalStateException("Failed to decode: " + msg)));
    }

    static <T> StreamCodec<RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) {
        return StreamCodec.of((b, v) -> b.writeNbt(codec.encodeStart(b.registryAccess().createSerializationContext(NbtOps.INSTANCE), v)
                        .getOrThrow(msg -> new IllegalStateException("Failed to encode: " + msg + " " + v))),
                b -> codec.parse(b.registryAccess().createSerializationContext(NbtOps.INSTANCE), b.readAnySizeNbt())
                        .getOrThrow(msg -> new IllegalStateException("Failed to decode: " + msg)));
    }

    static <B extends FriendlyByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
        return StreamCodec.of((b, v) -> {
            b.writeBoolean(v.isPresent());
            v.ifPresent(x -> codec.encode(b, x));
        }, b -> b.readBoolean() ? Optional.of(codec.decode(b)) : Optional.empty());
    }

    static <B extends FriendlyByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> codec) {
        return collection(factory, codec, Integer.MAX_VALUE);
    }

    static <B extends FriendlyByteBuf, V, C extends Collection<V>> StreamCodec<B, C> collection(IntFunction<C> factory, StreamCodec<? super B, V> codec, int maxSize) {
        return StreamCodec.of((b, c) -> {
            if (c.size() > maxSize) throw new IllegalStateException(c.size() + " elements exceeded max size of: " + maxSize);
            b.writeVarInt(c.size());
            for (V v : c) codec.encode(b, v);
        }, b -> {
            int size = b.readVarInt();
            if (size > maxSize) throw new IllegalStateException(size + " elements exceeded max size of: " + maxSize);
            C c = factory.apply(size);
            for (int i = 0; i < size; i++) c.add(codec.decode(b));
            return c;
        });
    }

    static <B extends FriendlyByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> collection(ArrayList::new, codec);
    }

    static <B extends FriendlyByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int maxSize) {
        return codec -> collection(ArrayList::new, codec, maxSize);
    }

    static <B extends FriendlyByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(IntFunction<? extends M> factory, StreamCodec<? super B, K> keyCodec, StreamCodec<? super B, V> valueCodec) {
        return StreamCodec.of((b, m) -> {
            b.writeVarInt(m.size());
            m.forEach((k, v) -> {
                keyCodec.encode(b, k);
                valueCodec.encode(b, v);
            });
        }, b -> {
            int size = b.readVarInt();
            M m = factory.apply(size);
            for (int i = 0; i < size; i++) m.put(keyCodec.decode(b), valueCodec.decode(b));
            return m;
        });
    }

    /** A registry value by its network id (index in the registry). */
    static <T> StreamCodec<RegistryFriendlyByteBuf, T> registry(ResourceKey<? extends Registry<T>> registryKey) {
        return StreamCodec.of((b, v) -> b.writeVarInt(b.registryAccess().registryOrThrow(registryKey).getId(v)),
                b -> b.registryAccess().registryOrThrow(registryKey).byIdOrThrow(b.readVarInt()));
    }

    static <T> StreamCodec<RegistryFriendlyByteBuf, Holder<T>> holderRegistry(ResourceKey<? extends Registry<T>> registryKey) {
        return StreamCodec.of((b, h) -> {
            Registry<T> registry = b.registryAccess().registryOrThrow(registryKey);
            b.writeVarInt(registry.getId(h.value()));
        }, b -> {
            Registry<T> registry = b.registryAccess().registryOrThrow(registryKey);
            return registry.getHolder(b.readVarInt()).<Holder<T>>map(h -> h).orElseThrow();
        });
    }

    static <T> StreamCodec<RegistryFriendlyByteBuf, Holder<T>> holder(ResourceKey<? extends Registry<T>> registryKey, StreamCodec<? super RegistryFriendlyByteBuf, T> directCodec) {
        return StreamCodec.of((b, h) -> {
            Registry<T> registry = b.registryAccess().registryOrThrow(registryKey);
            int id = h.unwrapKey().isPresent() ? registry.getId(h.value()) : -1;
            b.writeVarInt(id + 1);
            if (id < 0) directCodec.encode(b, h.value());
        }, b -> {
            int id = b.readVarInt() - 1;
            if (id < 0) return Holder.direct(directCodec.decode(b));
            return b.registryAccess().registryOrThrow(registryKey).getHolder(id).<Holder<T>>map(h -> h).orElseThrow();
        });
    }
}
