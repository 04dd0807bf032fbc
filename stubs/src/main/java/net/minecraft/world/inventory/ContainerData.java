// Stand-in for Minecraft 1.21.1: a fixed row of ints synced from a server menu to the client menu.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
