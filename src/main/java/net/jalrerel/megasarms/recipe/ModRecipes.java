/*
 * Declares the mod's recipe serializers and recipe type in deferred registers under the megasarms
 * namespace. The holders resolve only after register has attached both registers to the mod event
 * bus.
 */
package net.jalrerel.megasarms.recipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SimpleCookingSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, "megasarms");

    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES =
            DeferredRegister.create(Registries.RECIPE_TYPE, "megasarms");

    /**
     * The dye recipe carries only its crafting book category, so the simple crafting serializer is
     * enough to build it.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<WeaponDyeRecipe>> WEAPON_DYE_SERIALIZER =
            SERIALIZERS.register("weapon_dyeing", () -> new SimpleCraftingRecipeSerializer<>(WeaponDyeRecipe::new));

    /**
     * The serializer and the recipe type both use the id "forging". They live in separate
     * registries, so the ids do not clash. Both return the singleton instances defined on
     * ForgeRecipe.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<ForgeRecipe>> FORGE_SERIALIZER =
            SERIALIZERS.register("forging", () -> ForgeRecipe.Serializer.INSTANCE);

    public static final DeferredHolder<RecipeType<?>, RecipeType<ForgeRecipe>> FORGING_TYPE =
            RECIPE_TYPES.register("forging", () -> ForgeRecipe.Type.INSTANCE);

    /**
     * The 100 is the default cooking time in ticks that SimpleCookingSerializer uses when a recipe
     * file gives none.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<ConfigurableBlastingRecipe>> CONFIG_BLASTING =
            SERIALIZERS.register("configurable_blasting", () ->
                    new SimpleCookingSerializer<>(ConfigurableBlastingRecipe::new, 100));

    /**
     * Both deferred registers have to be attached to the event bus, or lookups such as
     * WEAPON_DYE_SERIALIZER.get() fail.
     */
    public static void register(IEventBus eventBus) {
        SERIALIZERS.register(eventBus);
        RECIPE_TYPES.register(eventBus);
    }
}
