/*
 * Dyes a single dyeable mod weapon in the crafting grid with one or more dyes. matches accepts
 * only grids holding exactly one weapon whose handle type is dyeable, at least one dye, and
 * nothing else. assemble repeats these checks on a copy of the weapon. It merges the dyes into one
 * color and then averages that color equally with the weapon's current color.
 */
package net.jalrerel.megasarms.recipe;

import java.util.ArrayList;
import java.util.List;

import net.jalrerel.megasarms.item.ModWeapons;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public class WeaponDyeRecipe extends CustomRecipe {

    public WeaponDyeRecipe(CraftingBookCategory category) {
        super(category);
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        ItemStack weaponStack = ItemStack.EMPTY;
        List<ItemStack> dyes = new ArrayList<>();

        // Empty slots are skipped, so the weapon and the dyes may sit anywhere in the grid.
        for (int i = 0; i < input.size(); i++) {
            ItemStack slotStack = input.getItem(i);
            if (!slotStack.isEmpty()) {
                if (slotStack.getItem() instanceof ModWeapons modWeapon) {
                    // One weapon with a non-dyeable handle rejects the whole grid at once.
                    if (!modWeapon.getWeaponType().getHandleType().isDyeable()) {
                        return false;
                    }
                    // A second weapon makes the grid invalid, even if both weapons are dyeable.
                    if (!weaponStack.isEmpty()) {
                        return false; // More than one dyeable item
                    }
                    weaponStack = slotStack;
                } else if (slotStack.getItem() instanceof DyeItem) {
                    dyes.add(slotStack);
                } else {
                    return false; // Invalid item
                }
            }
        }

        // A lone weapon, or dyes with no weapon, does not match.
        return !weaponStack.isEmpty() && !dyes.isEmpty();
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        // The checks from matches are repeated here, so an invalid grid returns an empty stack
        // instead of a result.
        List<DyeItem> dyes = new ArrayList<>();
        ItemStack weaponStack = ItemStack.EMPTY;
        ModWeapons dyeableWeapon = null;

        for (int i = 0; i < input.size(); i++) {
            ItemStack slotStack = input.getItem(i);
            if (!slotStack.isEmpty()) {
                Item item = slotStack.getItem();
                if (item instanceof ModWeapons modWeapon) {
                    if (!modWeapon.getWeaponType().getHandleType().isDyeable()) {
                        return ItemStack.EMPTY;
                    }
                    if (!weaponStack.isEmpty()) {
                        return ItemStack.EMPTY; // More than one dyeable item
                    }
                    // The weapon is copied, so changing its color leaves the input slot untouched.
                    // The result keeps the copied stack's count.
                    weaponStack = slotStack.copy();
                    dyeableWeapon = modWeapon;
                } else if (item instanceof DyeItem) {
                    dyes.add((DyeItem) item);
                } else {
                    return ItemStack.EMPTY; // Invalid item
                }
            }
        }

        if (weaponStack.isEmpty() || dyes.isEmpty() || dyeableWeapon == null) {
            return ItemStack.EMPTY;
        }

        // Get current color
        int currentColor = dyeableWeapon.getColor(weaponStack);

        // Blend dye colors
        int finalDyeColor = blendDyeColors(dyes);

        // Mix current color with dye color
        List<Integer> colorsToBlend = new ArrayList<>();
        // The two colors are weighted equally. For example, a current color of 0xFFFFFF and a dye
        // color of 0x000000 give per-channel averages of (1.0 + 0.0) / 2 = 0.5. That becomes
        // 127.5, which the cast truncates to 127, so the result is 0x7F7F7F.
        colorsToBlend.add(currentColor);
        colorsToBlend.add(finalDyeColor);

        int finalColor = blendColors(colorsToBlend);
        dyeableWeapon.setColor(weaponStack, finalColor);
        return weaponStack;
    }

    private int blendDyeColors(List<DyeItem> dyes) {
        float[] colorComponent = new float[3];
        int colorCount = 0;

        // A single dye returns its firework color unchanged and skips the float round trip.
        if (dyes.size() == 1) {
            return dyes.get(0).getDyeColor().getFireworkColor();
        }

        for (DyeItem dye : dyes) {
            int color = dye.getDyeColor().getFireworkColor();
            colorComponent[0] += ((color >> 16) & 0xFF) / 255.0f; // R
            colorComponent[1] += ((color >> 8) & 0xFF) / 255.0f;  // G
            colorComponent[2] += (color & 0xFF) / 255.0f;         // B
            colorCount++;
        }

        // Each channel is averaged in the 0 to 1 range and scaled back, and the cast truncates.
        // Two dyes with red channels of 255 and 0 give 0.5 * 255 = 127.5, so red becomes 127.
        int r = (int) ((colorComponent[0] / colorCount) * 255.0f);
        int g = (int) ((colorComponent[1] / colorCount) * 255.0f);
        int b = (int) ((colorComponent[2] / colorCount) * 255.0f);

        // The packed result is 0xRRGGBB with no alpha bits.
        return (r << 16) | (g << 8) | b;
    }

    private int blendColors(List<Integer> colors) {
        float totalRed = 0;
        float totalGreen = 0;
        float totalBlue = 0;
        int colorCount = 0;

        // Each entry is unpacked into 0xRRGGBB channels in the same way blendDyeColors does it.
        // assemble passes exactly two entries, so colorCount ends at 2.
        for (Integer colorInt : colors) {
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

        int finalRed = (int) (avgRed * 255);
        int finalGreen = (int) (avgGreen * 255);
        int finalBlue = (int) (avgBlue * 255);

        return (finalRed << 16) | (finalGreen << 8) | finalBlue;
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Any grid with two or more cells can hold the minimum of one weapon and one dye.
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        // The serializer is looked up from the deferred holder, so the call needs ModRecipes to be
        // registered first.
        return ModRecipes.WEAPON_DYE_SERIALIZER.get();
    }
}
