/*
 * Generates Better Combat weapon attribute JSON files in the data pack under
 * megasarms/weapon_attributes. It writes one file per material and weapon type pair, built from
 * that type's preset and reach. It adds fixed files for the wooden cudgel and eight smithing
 * hammers. Each write is queued as a future, and run returns one future that finishes when all of
 * them do.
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

public class ModBetterCombatProvider implements DataProvider {
    private final PackOutput output;

    public ModBetterCombatProvider(PackOutput output) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        List<CompletableFuture<?>> futures = new ArrayList<>();

        for (WeaponMaterial material : WeaponMaterial.values()) {
            for (WeaponType type : WeaponType.values()) {
                // The material prefix and type name are joined by an underscore, so a prefix iron
                // and a type name sword give iron_sword.json.
                String weaponName = material.getPrefix() + "_" + type.getName();

                JsonObject json = new JsonObject();

                // The preset named by the weapon type becomes the parent whose settings the file
                // inherits.
                json.addProperty("parent", type.getBetterCombatPreset());

                JsonObject attributes = new JsonObject();
                // Range is a 3.0 base plus the type's extra reach, so a hardcodedReach of 0.5
                // yields 3.5.
                attributes.addProperty("attack_range", 3.0 + type.hardcodedReach);
                json.add("attributes", attributes);

                Path path = output.getOutputFolder(PackOutput.Target.DATA_PACK)
                        .resolve("megasarms")
                        .resolve("weapon_attributes")
                        .resolve(weaponName + ".json");

                // The future for each write is kept so run can wait on all of them together.
                futures.add(DataProvider.saveStable(cache, json, path));
            }
        }

        JsonObject cudgelJson = new JsonObject();
        cudgelJson.addProperty("parent", "bettercombat:mace");
        JsonObject cudgelAttributes = new JsonObject();
        // The cudgel uses a fixed 2.9 range instead of the base-plus-reach formula.
        cudgelAttributes.addProperty("attack_range", 2.9);
        cudgelJson.add("attributes", cudgelAttributes);

        Path cudgelPath = output.getOutputFolder(PackOutput.Target.DATA_PACK)
                .resolve("megasarms")
                .resolve("weapon_attributes")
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
            // Hammer files set only the parent and no attributes, so their range comes entirely
            // from the hammer preset.
            hammerJson.addProperty("parent", "bettercombat:hammer");

            Path hammerPath = output.getOutputFolder(PackOutput.Target.DATA_PACK)
                    .resolve("megasarms")
                    .resolve("weapon_attributes")
                    .resolve(hammerName + ".json");

            futures.add(DataProvider.saveStable(cache, hammerJson, hammerPath));
        }

        // allOf completes when every queued write finishes, and completes exceptionally if any of
        // them fails.
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture[0]));
    }

    @Override
    public String getName() {
        return "Mega's Arms Better Combat Integration";
    }
}
