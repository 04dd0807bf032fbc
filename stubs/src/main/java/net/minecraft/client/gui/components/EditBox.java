// Stand-in for Minecraft 1.21.1: single-line text field with real text, cursor, max length and change responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean bordered = true;
    private int textColor = 0xE0E0E0;
    private int cursorPos;
    @Nullable
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        this(font, x, y, width, height, null, message);
    }

    /** A box made again (a resize re-runs init) takes the old box's text, cut to the length limit, cursor at its end. */
    public EditBox(Font font, int x, int y, int width, int height, @Nullable EditBox editBox, Component message) {
        super(x, y, width, height, message);
        this.font = font;
        if (editBox != null) {
            value = editBox.value.length() > maxLength ? editBox.value.substring(0, maxLength) : editBox.value;
            cursorPos = value.length();
        }
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setMaxLength(int length) {
        this.maxLength = length;
        if (value.length() > length) {
            value = value.substring(0, length);
            onValueChange(value);
        }
    }

    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    private boolean canConsumeInput() {
        return visible && isFocused() && active;
    }

    private void onValueChange(String newText) {
        if (responder != null) responder.accept(newText);
    }

    /** Inserts at the cursor what fits; charTyped has already let through only allowed characters. */
    private void insertText(String text) {
        int room = maxLength - value.length();
        String inserted = text.length() > room ? text.substring(0, Math.max(0, room)) : text;
        if (inserted.isEmpty()) return;
        value = value.substring(0, cursorPos) + inserted + value.substring(cursorPos);
        cursorPos += inserted.length();
        onValueChange(value);
    }

    private void deleteChars(int offset) {
        int from = Math.min(cursorPos, cursorPos + offset);
        int to = Math.max(cursorPos, cursorPos + offset);
        from = Math.max(0, from);
        to = Math.min(value.length(), to);
        if (from >= to) return;
        value = value.substring(0, from) + value.substring(to);
        cursorPos = from;
        onValueChange(value);
    }

    /**
     * Modifiers are ignored: each key moves or deletes one character, while Minecraft also handles
     * Ctrl+A/C/V/X, Shift selection and Ctrl word jumps.
     */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!canConsumeInput()) return false;
        switch (keyCode) {
            case 259 -> deleteChars(-1);   // backspace
            case 261 -> deleteChars(1);    // delete
            case 262 -> cursorPos = Math.min(value.length(), cursorPos + 1);   // right
            case 263 -> cursorPos = Math.max(0, cursorPos - 1);                // left
            case 268 -> cursorPos = 0;                // home
            case 269 -> cursorPos = value.length();   // end
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!canConsumeInput()) return false;
        if (codePoint >= 32 && codePoint != 127 && codePoint != 167) {
            insertText(Character.toString(codePoint));
            return true;
        }
        return false;
    }

    /**
     * The cursor goes by a fixed glyph width, not measured text as in Minecraft; bordered at x 10,
     * a click at 40 gives (40 - 10 - 4) / 6 = 4.
     */
    @Override
    public void onClick(double mouseX, double mouseY) {
        int offset = (int) mouseX - getX() - (bordered ? 4 : 0);
        cursorPos = Math.min(value.length(), Math.max(0, offset / Math.max(1, font.width("_"))));
    }

    /**
     * Draws only the text; Minecraft also draws the border and background when bordered, the
     * cursor and any selection.
     */
    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.drawString(font, value, getX() + (bordered ? 4 : 0), getY(), textColor, true);
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {
        narrationElementOutput.add(NarratedElementType.TITLE, getMessage());
    }
}
