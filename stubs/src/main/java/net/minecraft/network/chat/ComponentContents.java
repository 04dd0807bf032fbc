// Stand-in for Minecraft 1.21.1: what a component shows itself (literal text or a translation); see contents.*.
package net.minecraft.network.chat;

public interface ComponentContents {
}
