/*
 * Lists handle kinds, each with a dyeable flag and a list of RGB colours whose blend gives the
 * handle's default tint. The tint is computed on first request and cached on the constant, where
 * -1 means either not yet known or no colour.
 */
package net.jalrerel.megasarms.item;

import java.util.List;

public enum HandleType{
    NONE(false, List.of()),
    BROWN_LEATHER(true, List.of(0xA06540));

    private final boolean isDyeable;
    private final List<Integer> colorRecipe;

    private int finalDefaultColor = -1;

    HandleType(boolean isDyeable, List<Integer> colorRecipe) {
        this.isDyeable = isDyeable;
        this.colorRecipe = colorRecipe;
    }

    public boolean isDyeable() {
        return isDyeable;
    }

    public int getFinalDefaultColor() {
        // Because -1 doubles as the unset marker, NONE, which is not dyeable, recomputes nothing
        // and always returns -1.
        if (finalDefaultColor == -1) {
            if (this.isDyeable) {
                finalDefaultColor = blendColors(this.colorRecipe);
            }
        }
        return finalDefaultColor;
    }

    private static int blendColors(List<Integer> colors) {
        if (colors.isEmpty()) return -1;
        // A single colour is returned as is, so BROWN_LEATHER yields 0xA06540 with its top byte
        // untouched.
        if (colors.size() == 1) return colors.getFirst();

        float totalRed = 0, totalGreen = 0, totalBlue = 0;
        int colorCount = 0;

        for (int colorInt : colors) {
            float red = ((colorInt >> 16) & 0xFF) / 255.0f;
            float green = ((colorInt >> 8) & 0xFF) / 255.0f;
            float blue = (colorInt & 0xFF) / 255.0f;

            totalRed += red;
            totalGreen += green;
            totalBlue += blue;
            colorCount++;
        }

        float avgRed = totalRed / colorCount;
        float avgGreen = totalGreen / colorCount;
        float avgBlue = totalBlue / colorCount;

        // The cast truncates, so blending 0xFF0000 and 0x0000FF averages red and blue to 0.5,
        // which gives 127 each and 0xFF7F007F once the alpha byte is set.
        int finalRed = (int)(avgRed * 255);
        int finalGreen = (int)(avgGreen * 255);
        int finalBlue = (int)(avgBlue * 255);

        return (255 << 24) | (finalRed << 16) | (finalGreen << 8) | finalBlue;
    }
}
