// Stand-in for Minecraft 1.21.1: encoder written as a method of the value (value.write(buffer)).
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
