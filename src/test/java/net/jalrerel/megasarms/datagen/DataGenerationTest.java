/*
 * Runs the data-generation entry point into a temporary directory and reads back the JSON it
 * writes for the iron dagger. The test checks the recipe's type and output, and compares its three
 * ingredients item by item against the dagger template's counts. It also checks the advancement
 * that unlocks the recipe and the dagger's entry in the vanilla sword-enchantable item tag. The
 * game is booted first so that registries and items exist when the generator and the assertions
 * look them up.
 */
package net.jalrerel.megasarms.datagen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import net.jalrerel.megasarms.TestGame;
import net.jalrerel.megasarms.item.ModItems;
import net.jalrerel.megasarms.item.WeaponMaterial;
import net.jalrerel.megasarms.item.WeaponRecipes;
import net.jalrerel.megasarms.item.WeaponType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataGenerationTest {
    /**
     * Parses the whole file as a single JSON object; a missing file or a top level that is not an
     * object throws and fails the test.
     */
    private static JsonObject read(Path file) throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    /** The data run (the build's path) writes the iron dagger's forging recipe with its counts, its unlock advancement and its item tags. */
    @Test
    void dataRunWritesRecipeAdvancementAndTags(@TempDir Path dir) throws Exception {
        TestGame.boot();
        // The arguments are the data mode and the output directory; all the files read below are
        // resolved under dir.
        example.Main.main(new String[]{"data", dir.toString()});

        JsonObject recipe = read(dir.resolve("data/megasarms/recipe/iron_dagger.json"));
        assertEquals("megasarms:forging", recipe.get("type").getAsString());
        assertEquals("megasarms:iron_dagger", recipe.getAsJsonObject("output").get("id").getAsString());
        // The template's ingredient order is what the generated array must follow.
        List<IngredientCount> template = WeaponRecipes.getTemplateFor(WeaponType.DAGGER).getIngredients(); // misc, main, handle
        // The expected items are listed in that same order: iron's miscellaneous material, its
        // main material, then the handle.
        Item[] items = {WeaponMaterial.IRON.getMiscellaneousMaterialItem().get(), WeaponMaterial.IRON.getMainMaterialItem().get(), ModItems.HANDLE.get()};
        JsonArray ingredients = recipe.getAsJsonArray("ingredients");
        assertEquals(3, ingredients.size());
        for (int i = 0; i < 3; i++) {
            JsonObject counted = ingredients.get(i).getAsJsonObject();
            assertEquals(BuiltInRegistries.ITEM.getKey(items[i]).toString(), counted.getAsJsonObject("ingredient").get("item").getAsString());
            // An ingredient without a count field reads as 1, so a template count of 1 matches
            // either form.
            assertEquals(template.get(i).count(), counted.has("count") ? counted.get("count").getAsInt() : 1); // count 1 is left out
        }

        JsonObject unlock = read(dir.resolve("data/megasarms/advancement/recipes/combat/iron_dagger.json"));
        assertEquals("megasarms:iron_dagger", unlock.getAsJsonObject("rewards").getAsJsonArray("recipes").get(0).getAsString());
        // The unlock criterion named has_iron_ingot fires on the vanilla inventory_changed
        // trigger.
        assertEquals("minecraft:inventory_changed", unlock.getAsJsonObject("criteria").getAsJsonObject("has_iron_ingot").get("trigger").getAsString());

        // the item tags: a weapon (a sword item) is sword-enchantable
        JsonArray swords = read(dir.resolve("data/minecraft/tags/item/" + ItemTags.SWORD_ENCHANTABLE.location().getPath() + ".json")).getAsJsonArray("values");
        // The tag file name comes from the vanilla tag's own path, so the lookup follows that
        // tag's id.
        assertTrue(swords.contains(new JsonPrimitive("megasarms:iron_dagger")));
    }
}
