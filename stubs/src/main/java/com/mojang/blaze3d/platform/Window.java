// Stand-in for Blaze3D (Minecraft 1.21.1): the game window, fixed 1280x720 at GUI scale 3.
package com.mojang.blaze3d.platform;

public final class Window {
    private final java.util.Set<Integer> keysDown = new java.util.HashSet<>();

    /** Holds a key down (GLFW key code) or lets it go; tests press shift this way. */
    public void setKeyDown(int key, boolean down) {
        if (down) keysDown.add(key);
        else keysDown.remove(key);
    }

    public boolean isKeyDown(int key) {
        return keysDown.contains(key);
    }

    public int getGuiScaledWidth() {
        return 427;
    }

    public int getGuiScaledHeight() {
        return 240;
    }
}
