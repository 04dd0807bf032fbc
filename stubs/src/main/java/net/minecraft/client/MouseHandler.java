// Stand-in for Minecraft 1.21.1: the mouse position in window pixels (no real mouse; stays where it was put).
package net.minecraft.client;

public class MouseHandler {
    private double xpos;
    private double ypos;

    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }
}
