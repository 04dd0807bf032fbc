// Stand-in for Minecraft 1.21.1: the registered block tints (none; the mod registers no block colours).
package net.minecraft.client.color.block;

public class BlockColors {
}
