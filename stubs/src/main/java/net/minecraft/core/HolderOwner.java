// Stand-in for Minecraft 1.21.1: owner of holders (a registry or lookup).
package net.minecraft.core;

public interface HolderOwner<T> {
}
