// Stand-in for Minecraft 1.21.1: network byte buffer (own growable buffer, no netty; big-endian like netty).
package net.minecraft.network;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.EndTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.ShortTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

import javax.annotation.Nullable;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FriendlyByteBuf {
    /** Bytes + indices; shared between a buffer and the buffers wrapping it. */
    private static final class Storage {
        byte[] data = new byte[64];
        int readerIndex;
        int writerIndex;
    }

    private final Storage storage;

    public FriendlyByteBuf() {
        this.storage = new Storage();
    }

    /** Wraps source: both read and write the same bytes. */
    public FriendlyByteBuf(FriendlyByteBuf source) {
        this.storage = source.storage;
    }

    // ---- raw access ----

    private void ensureWritable(int n) {
        Storage s = storage;
        if (s.writerIndex + n > s.data.length) s.data = Arrays.copyOf(s.data, Math.max(s.data.length * 2, s.writerIndex + n));
    }

    private void checkReadable(int n) {
        if (storage.readerIndex + n > storage.writerIndex)
            throw new IndexOutOfBoundsException("readerIndex(" + storage.readerIndex + ") + length(" + n + ") exceeds writerIndex(" + storage.writerIndex + ")");
    }

    public FriendlyByteBuf writeByte(int value) {
        ensureWritable(1);
        storage.data[storage.writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        checkReadable(1);
        return storage.data[storage.readerIndex++];
    }

    public FriendlyByteBuf writeBytes(byte[] bytes) {
        ensureWritable(bytes.length);
        System.arraycopy(bytes, 0, storage.data, storage.writerIndex, bytes.length);
        storage.writerIndex += bytes.length;
        return this;
    }

    public FriendlyByteBuf readBytes(byte[] dst) {
        checkReadable(dst.length);
        System.arraycopy(storage.data, storage.readerIndex, dst, 0, dst.length);
        storage.readerIndex += dst.length;
        return this;
    }

    /**
     * Netty's readBytes(int) returns a new ByteBuf; this stub returns a byte array and allocates
     * it before the readable check.
     */
    public byte[] readBytes(int length) {
        byte[] out = new byte[length];
        readBytes(out);
        return out;
    }

    // ---- primitives ----

    public FriendlyByteBuf writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public FriendlyByteBuf writeShort(int value) {
        writeByte(value >> 8);
        return writeByte(value);
    }

    public short readShort() {
        return (short) ((readByte() & 0xFF) << 8 | (readByte() & 0xFF));
    }

    public FriendlyByteBuf writeInt(int value) {
        writeShort(value >> 16);
        return writeShort(value);
    }

    public int readInt() {
        return (readShort() & 0xFFFF) << 16 | (readShort() & 0xFFFF);
    }

    public FriendlyByteBuf writeLong(long value) {
        writeInt((int) (value >> 32));
        return writeInt((int) value);
    }

    public long readLong() {
        return ((long) readInt()) << 32 | (readInt() & 0xFFFFFFFFL);
    }

    public FriendlyByteBuf writeFloat(float value) {
        return writeInt(Float.floatToIntBits(value));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public FriendlyByteBuf writeDouble(double value) {
        return writeLong(Double.doubleToLongBits(value));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int readVarInt() {
        int result = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            result |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 0x80) != 0);
        return result;
    }

    public FriendlyByteBuf writeByteArray(byte[] bytes) {
        writeVarInt(bytes.length);
        return writeBytes(bytes);
    }

    public byte[] readByteArray() {
        return readBytes(readVarInt());
    }

    // ---- Minecraft types ----

    public FriendlyByteBuf writeUtf(String value) {
        return writeUtf(value, 32767);
    }

    /**
     * Only the character count is checked, with IllegalArgumentException; the game throws
     * EncoderException and also rejects UTF-8 output longer than three bytes per allowed
     * character.
     */
    public FriendlyByteBuf writeUtf(String value, int maxLength) {
        if (value.length() > maxLength) throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        return writeByteArray(value.getBytes(StandardCharsets.UTF_8));
    }

    public String readUtf() {
        return readUtf(32767);
    }

    /**
     * The game rejects a byte length above three times maxLength with DecoderException before
     * decoding; this stub decodes first and then compares characters.
     */
    public String readUtf(int maxLength) {
        String s = new String(readByteArray(), StandardCharsets.UTF_8);
        if (s.length() > maxLength) throw new IllegalStateException("String too long: " + s.length() + " > " + maxLength);
        return s;
    }

    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) {
        return writeUtf(id.toString());
    }

    public ResourceLocation readResourceLocation() {
        return ResourceLocation.parse(readUtf(32767));
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        return writeLong(pos.asLong());
    }

    public BlockPos readBlockPos() {
        return BlockPos.of(readLong());
    }

    public FriendlyByteBuf writeEnum(Enum<?> value) {
        return writeVarInt(value.ordinal());
    }

    public <T extends Enum<T>> T readEnum(Class<T> enumClass) {
        return enumClass.getEnumConstants()[readVarInt()];
    }

    /**
     * Tags use this stub's own layout, so its bytes do not match the game's NBT format. The game
     * gives strings an unsigned short length and lists a four-byte int size, and it ends compounds
     * with an end byte instead of starting them with a count.
     */
    public FriendlyByteBuf writeNbt(@Nullable Tag tag) {
        if (tag == null) tag = EndTag.INSTANCE;
        writeByte(tag.getId());
        writeTagPayload(tag);
        return this;
    }

    @Nullable
    public CompoundTag readNbt() {
        Tag tag = readAnySizeNbt();
        if (tag == null || tag instanceof CompoundTag) return (CompoundTag) tag;
        throw new IllegalStateException("Not a compound tag: " + tag);
    }

    @Nullable
    public Tag readAnySizeNbt() {
        byte id = readByte();
        return id == Tag.TAG_END ? null : readTagPayload(id);
    }

    private void writeTagPayload(Tag tag) {
        switch (tag) {
            case EndTag e -> { }
            case ByteTag b -> writeByte(b.getAsByte());
            case ShortTag s -> writeShort(s.getAsShort());
            case IntTag i -> writeInt(i.getAsInt());
            case LongTag l -> writeLong(l.getAsLong());
            case FloatTag f -> writeFloat(f.getAsFloat());
            case DoubleTag d -> writeDouble(d.getAsDouble());
            case StringTag s -> writeUtf(s.getAsString());
            case ListTag l -> {
                writeByte(l.getElementType());
                writeVarInt(l.size());
                for (Tag t : l) writeTagPayload(t);
            }
            case CompoundTag c -> {
                writeVarInt(c.size());
                for (String key : c.getAllKeys()) {
                    Tag t = c.get(key);
                    writeUtf(key);
                    writeByte(t.getId());
                    writeTagPayload(t);
                }
            }
            default -> throw new IllegalArgumentException("Unknown tag " + tag);
        }
    }

    private Tag readTagPayload(byte id) {
        return switch (id) {
            case Tag.TAG_END -> EndTag.INSTANCE;
            case Tag.TAG_BYTE -> ByteTag.valueOf(readByte());
            case Tag.TAG_SHORT -> ShortTag.valueOf(readShort());
            case Tag.TAG_INT -> IntTag.valueOf(readInt());
            case Tag.TAG_LONG -> LongTag.valueOf(readLong());
            case Tag.TAG_FLOAT -> FloatTag.valueOf(readFloat());
            case Tag.TAG_DOUBLE -> DoubleTag.valueOf(readDouble());
            case Tag.TAG_STRING -> StringTag.valueOf(readUtf());
            case Tag.TAG_LIST -> {
                byte type = readByte();
                int size = readVarInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) list.add(readTagPayload(type));
                yield list;
            }
            case Tag.TAG_COMPOUND -> {
                int size = readVarInt();
                CompoundTag c = new CompoundTag();
                for (int i = 0; i < size; i++) {
                    String key = readUtf();
                    c.put(key, readTagPayload(readByte()));
                }
                yield c;
            }
            default -> throw new IllegalStateException("Unknown tag id " + id);
        };
    }

    @Override
    public String toString() {
        return "FriendlyByteBuf(ridx: " + storage.readerIndex + ", widx: " + storage.writerIndex + ")";
    }
}
