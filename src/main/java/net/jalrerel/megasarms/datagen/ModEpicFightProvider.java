/*
 * Generates Epic Fight weapon capability JSON files in the data pack under
 * megasarms/capabilities/weapons. For every material and weapon type pair, it writes the type's
 * preset as the file's type. When the weapon type has armor penetration, it also adds an armor
 * negation attribute under the one- or two-handed style chosen by getStyleForPreset. The wooden
 * cudgel and eight smithing hammers get fixed axe-type files. All writes are joined into the
 * single future that run returns.
 */
package net.jalrerel.megasarms.datagen;

import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.jalrerel.megasarms.item.WeaponMaterial;
import net.jalrerel.megasarms.item.WeaponType;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public class ModEpicFightProvider implements DataProvider {
    private final PackOutput output;

    public ModEpicFightProvider(PackOutput output) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        List<CompletableFuture<?>> futures = new ArrayList<>();

        for (WeaponMaterial material : WeaponMaterial.values()) {
            for (WeaponType type : WeaponType.values()) {
                // Uses the same name scheme as the Better Combat provider, so both mods' files for
                // a weapon share a file name.
                String weaponName = material.getPrefix() + "_" + type.getName();

                // Retrieve the preset the weapon is using
                String preset = type.getEpicFightPreset();

                JsonObject json = new JsonObject();

                json.addProperty("type", preset);

                // Types with zero or negative penetration get only the type field.
                if (type.hardcodedArmorPen > 0.0f) {
                    JsonObject attributes = new JsonObject();
                    JsonObject styleAttributes = new JsonObject();

                    // Scale the fraction to a whole percentage for Epic Fight
                    double cleanArmorPen = Math.round(type.hardcodedArmorPen * 100.0);

                    // Stored as a double, so a penetration of 0.3 is written as 30.0.
                    styleAttributes.addProperty("epicfight:armor_negation", cleanArmorPen);

                    String style = getStyleForPreset(preset);

                    // Nests the value under the style key, for example {"two_hand":
                    // {"epicfight:armor_negation": 30.0}}.
                    attributes.add(style, styleAttributes);
                    json.add("attributes", attributes);
                }

                Path path = output.getOutputFolder(PackOutput.Target.DATA_PACK)
                        .resolve("megasarms")
                        .resolve("capabilities")
                        .resolve("weapons")
                        .resolve(weaponName + ".json");

                futures.add(DataProvider.saveStable(cache, json, path));
            }
        }

        JsonObject cudgelJson = new JsonObject();
        // The cudgel gets a fixed axe type with no extra attributes.
        cudgelJson.addProperty("type", "epicfight:axe");
        Path cudgelPath = output.getOutputFolder(PackOutput.Target.DATA_PACK)
                .resolve("megasarms")
                .resolve("capabilities")
                .resolve("weapons")
                .resolve("wooden_cudgel.json");
        futures.add(DataProvider.saveStable(cache, cudgelJson, cudgelPath));

        String[] smithingHammers = {
                "wooden_smithing_hammer",
                "stone_smithing_hammer",
                "golden_smithing_hammer",
                "copper_smithing_hammer",
                "iron_smithing_hammer",
                "steel_smithing_hammer",
                "diamond_smithing_hammer",
                "netherite_smithing_hammer"
        };

        for (String hammerName : smithingHammers) {
            JsonObject hammerJson = new JsonObject();
            // Every hammer also uses the axe type, with no attributes.
            hammerJson.addProperty("type", "epicfight:axe");

            Path hammerPath = output.getOutputFolder(PackOutput.Target.DATA_PACK)
                    .resolve("megasarms")
                    .resolve("capabilities")
                    .resolve("weapons")
                    .resolve(hammerName + ".json");

            futures.add(DataProvider.saveStable(cache, hammerJson, hammerPath));
        }

        return CompletableFuture.allOf(futures.toArray(new CompletableFuture[0]));
    }

    /**
     * Only these five exact preset strings count as two-handed. Any other preset, including one
     * not listed, falls to one_hand.
     */
    private String getStyleForPreset(String preset) {
        if (preset.equals("epicfight:greatsword") || preset.equals("epicfight:longsword") || preset.equals("epicfight:tachi") || preset.equals("epicfight:uchigatana") || preset.equals("epicfight:spear")) {
            return "two_hand";
        } else {
            return "one_hand";
        }
    }

    @Override
    public String getName() {
        return "Mega's Arms Epic Fight Integration";
    }
}
