/*
 * Generates item model JSON for the megasarms namespace: trim-aware models for four steel armor
 * pieces, a held model and a paired blocking model for each weapon, and entity-rendered item
 * models for three blocks. registerModels is the only entry point. It walks every WeaponMaterial
 * and WeaponType pair, asks the type for its model category, and sends the weapon to one
 * base-model method and one blocking-model method chosen by that category. Each base method adds
 * an override that points at "<item>_blocking". The matching blocking method then fills that same
 * builder and uses the base model as its parent, so the base call must come first.
 */
package net.jalrerel.megasarms.datagen;

import java.util.LinkedHashMap;
import java.util.Map;

import net.jalrerel.megasarms.block.ModBlocks;
import net.jalrerel.megasarms.item.HandleType;
import net.jalrerel.megasarms.item.ModItems;
import net.jalrerel.megasarms.item.ModWeapons;
import net.jalrerel.megasarms.item.WeaponMaterial;
import net.jalrerel.megasarms.item.WeaponType;
import net.minecraft.core.Direction;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.neoforged.neoforge.client.model.generators.ItemModelBuilder;
import net.neoforged.neoforge.client.model.generators.ItemModelProvider;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.client.model.generators.ModelProvider;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Builds on the NeoForge ItemModelProvider. Its getBuilder and withExistingParent keep one builder
 * per output location and return that same builder when a location is asked for again. This is how
 * a base method's override and the later blocking method end up working on a single "_blocking"
 * model.
 */
public class ModItemModelProvider extends ItemModelProvider {
    /**
     * Maps each vanilla trim material to the trim_type threshold its override uses. A
     * LinkedHashMap keeps insertion order, and trimmableArmorItem writes the overrides in that
     * order. The game uses the last override whose predicates all match, and a float predicate
     * matches when the property is at least the threshold. The ascending order is therefore what
     * lets each trim win over the lower ones. Example: an item with trim_type 0.5 matches quartz
     * through copper, and copper, written last of those, is chosen.
     */
    private static final LinkedHashMap<ResourceLocation, Float> TRIM_MATERIALS = new LinkedHashMap<>();

    static {
        // parse with no colon gives the minecraft namespace. Only getPath ("quartz") is read
        // later, for both the trim model name and the vanilla trim texture path.
        TRIM_MATERIALS.put(ResourceLocation.parse("quartz"), 0.1f);
        TRIM_MATERIALS.put(ResourceLocation.parse("iron"), 0.2f);
        TRIM_MATERIALS.put(ResourceLocation.parse("netherite"), 0.3f);
        TRIM_MATERIALS.put(ResourceLocation.parse("redstone"), 0.4f);
        TRIM_MATERIALS.put(ResourceLocation.parse("copper"), 0.5f);
        TRIM_MATERIALS.put(ResourceLocation.parse("gold"), 0.6f);
        TRIM_MATERIALS.put(ResourceLocation.parse("emerald"), 0.7f);
        TRIM_MATERIALS.put(ResourceLocation.parse("diamond"), 0.8f);
        TRIM_MATERIALS.put(ResourceLocation.parse("lapis"), 0.9f);
        // Entries must stay in ascending value order. A material inserted later with a lower
        // threshold would match whenever a higher one does, and being written last it would shadow
        // it.
        TRIM_MATERIALS.put(ResourceLocation.parse("amethyst"), 1.0f);
    }

    /**
     * Passes the fixed mod id, so modLoc and every unqualified path given to getBuilder resolve in
     * megasarms. The helper is kept by the superclass and backs the existence checks made by
     * withExistingParent and texture.
     */
    public ModItemModelProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
        super(output, "megasarms", existingFileHelper);
    }

    /**
     * Builds every model in one pass, in order: armor, the full weapon grid, two standalone
     * weapons, then the three block items. Blocking models always follow their base model so their
     * parent already counts as generated.
     */
    @Override
    protected void registerModels() {
        // Each holder must resolve to an ArmorItem; for any other item, trimmableArmorItem writes
        // nothing and raises no error.
        trimmableArmorItem(ModItems.STEEL_HELMET);
        trimmableArmorItem(ModItems.STEEL_CHESTPLATE);
        trimmableArmorItem(ModItems.STEEL_LEGGINGS);
        trimmableArmorItem(ModItems.STEEL_BOOTS);

        // The nested loops visit every material and type pair, so model output grows with the
        // product of the two enum sizes. For example, 3 materials and 10 types would give up to 30
        // base and 30 blocking models.
        for (WeaponMaterial material : WeaponMaterial.values()) {
            for (WeaponType type : WeaponType.values()) {
                // Downstream methods read only the holder's id path. That path names both the
                // output file and the blade sprite.
                DeferredHolder<Item, ModWeapons> weapon = ModItems.getWeapon(material, type);
                // Each case calls a base method and then its blocking method, in that order. The
                // blocking model's parent is megasarms:item/<name>, which withExistingParent looks
                // up among models already tracked as generated, so swapping the two calls would
                // fail that lookup when validation is on. A category with no case here produces no
                // model for that weapon.
                switch (type.getModelCategory()) {
                    // Small weapons use one layout with first-person scale 0.68 and third-person
                    // scale 0.9. The blocking model keeps those sizes and changes only the
                    // first-person pose.
                    case SMALL_NON_POLE -> {
                        smallNonPoleWeapons(weapon, type);
                        createSmallNonPoleWeaponBlockingModel(weapon);
                    }
                    // The second small layout shrinks the sprite's x and y but keeps its depth
                    // scale: 0.48 instead of 0.68 in first person, and 0.55 instead of 0.9 in
                    // third person.
                    case SMALL_NON_POLE_TWO -> {
                        smallNonPoleWeaponsTwo(weapon, type);
                        createSmallNonPoleWeaponBlockingModelTwo(weapon);
                    }
                    // Medium pole weapons use a base layout at first-person scale 0.82. Their
                    // blocking pose turns much further than the others, with z rotation 100
                    // against the usual 70.
                    case MEDIUM_POLE -> {
                        mediumPoleWeapons(weapon, type);
                        if (type == WeaponType.BEARDED_AXE
                                || type == WeaponType.FLANGED_MACE
                                || type == WeaponType.WAR_HAMMER) {
                            createMediumPoleWeaponsBlockingModel(weapon);
                        } else {
                            createMediumPoleWeaponsBlockingModel(weapon);
                        }
                    }
                    // MEDIUM_POLE_TWO has its own base transforms but shares the medium non-pole
                    // blocking model. Editing createMediumNonPoleWeaponsBlockingModel therefore
                    // changes the blocking pose of both categories.
                    case MEDIUM_POLE_TWO -> {
                        mediumPoleWeaponsTwo(weapon, type);
                        createMediumNonPoleWeaponsBlockingModel(weapon);
                    }
                    case MEDIUM_NON_POLE -> {
                        mediumNonPoleWeapons(weapon, type);
                        createMediumNonPoleWeaponsBlockingModel(weapon);
                    }
                    // The big non-pole pair is also used for THE_PIG below, so changes to either
                    // method reach that item too.
                    case BIG_NON_POLE -> {
                        bigNonPoleWeapons(weapon, type);
                        createBigNonPoleWeaponsBlockingModel(weapon);
                    }
                    // Big non-pole variants two to five each pair their base method with a
                    // blocking method used by no other category. Tuning one of them affects only
                    // its own category.
                    case BIG_NON_POLE_TWO -> {
                        bigNonPoleWeaponsTwo(weapon, type);
                        createBigNonPoleWeaponsBlockingModelTwo(weapon);
                    }
                    case BIG_NON_POLE_THREE -> {
                        bigNonPoleWeaponsThree(weapon, type);
                        createBigNonPoleWeaponsBlockingModelThree(weapon);
                    }
                    case BIG_NON_POLE_FOUR -> {
                        bigNonPoleWeaponsFour(weapon, type);
                        createBigNonPoleWeaponsBlockingModelFour(weapon);
                    }
                    case BIG_NON_POLE_FIVE -> {
                        bigNonPoleWeaponsFive(weapon, type);
                        createBigNonPoleWeaponsBlockingModelFive(weapon);
                    }
                    // Biggest non-pole weapons use the largest uniform scales in this provider:
                    // 1.22 in first person and 1.71 in third person.
                    case BIGGEST_NON_POLE -> {
                        biggestNonPoleWeapons(weapon, type);
                        createBiggestNonPoleWeaponsBlockingModel(weapon);
                    }
                    // Biggest pole weapons are the only ones scaled unevenly in x and y: 1.42 by
                    // 1.6 in first person and 1.98 by 2.24 in third person.
                    case BIGGEST_POLE -> {
                        biggestPoleWeapons(weapon, type);
                        createBiggestPoleWeaponsBlockingModel(weapon);
                    }
                }
            }
        }
        // THE_PIG and WOODEN_CUDGEL are passed a null type. applyTextures therefore gives them a
        // single layer0 sprite named after the item, and they reuse the big and small model pairs.
        bigNonPoleWeapons(ModItems.THE_PIG, null);
        createBigNonPoleWeaponsBlockingModel(ModItems.THE_PIG);
        smallNonPoleWeapons(ModItems.WOODEN_CUDGEL, null);
        createSmallNonPoleWeaponBlockingModel(ModItems.WOODEN_CUDGEL);
        // UncheckedModelFile skips the existence check that withExistingParent would make;
        // builtin/entity is not a model file on disk. Items parented to it have no baked quads and
        // are drawn by a custom item renderer.
        ModelFile builtinEntity = new ModelFile.UncheckedModelFile("builtin/entity");
        // The block path has no slash, so getBuilder places it under item/, giving
        // megasarms:item/<block path>. Only a parent is set, with no textures or display
        // transforms.
        getBuilder(ModBlocks.FORGE_BLOCK.getId().getPath()).parent(builtinEntity);
        getBuilder(ModBlocks.WORKBENCH_BLOCK.getId().getPath()).parent(builtinEntity);
        getBuilder(ModBlocks.NETHER_FORGE_BLOCK.getId().getPath()).parent(builtinEntity);
    }

    /**
     * Chooses texture layers from the weapon type's handle. A brown-leather handle gets a per-type
     * handle sprite on layer0 with the item's own sprite on layer1. Every other case, including a
     * null type, gets only the item sprite on layer0. Each texture call checks the sprite through
     * the existence helper, so a missing png stops the run when validation is on.
     */
    private void applyTextures(ItemModelBuilder builder, DeferredHolder<Item, ? extends Item> item, WeaponType type) {
        String itemName = item.getId().getPath();
        // The null test comes first, so the calls made without a type never reach getHandleType.
        if (type != null && type.getHandleType() == HandleType.BROWN_LEATHER) {
            // The handle sprite depends only on the type name: for type name n it is
            // megasarms:item/n_handle. Every material of that type shares one handle image.
            ResourceLocation handleTexture = ResourceLocation.fromNamespaceAndPath("megasarms", "item/" + type.getName() + "_handle");
            // The blade layer is keyed by the full item path, so each material variant needs its
            // own sprite file.
            ResourceLocation bladeTexture = ResourceLocation.fromNamespaceAndPath("megasarms", "item/" + itemName);
            // layer1 is drawn over layer0, which places the blade sprite on top of the shared
            // handle.
            builder.texture("layer0", handleTexture).texture("layer1", bladeTexture);
        } else {
            // Without a leather handle, the whole weapon, handle included, must be painted into
            // the one item sprite.
            ResourceLocation itemTexture = ResourceLocation.fromNamespaceAndPath("megasarms", "item/" + itemName);
            builder.texture("layer0", itemTexture);
        }
    }

    /**
     * Writes the held model for small weapons. It is parented to vanilla item/handheld, textured
     * through applyTextures, and given one thin element, display transforms for first person,
     * third person, ground, fixed and GUI, and an override that swaps in the blocking model. The
     * other ten base methods differ from this one only in their transform numbers and in whether a
     * GUI transform is present.
     */
    private void smallNonPoleWeapons(DeferredHolder<Item, ? extends Item> item, WeaponType type) {
        // The registry path also names the output, so the model lands at megasarms:item/<path>.
        String itemName = item.getId().getPath();
        // For path p this is megasarms:item/p_blocking. createSmallNonPoleWeaponBlockingModel
        // later writes exactly that location through itemName + "_blocking". Passing the full
        // string to getBuilder below returns the same builder.
        ResourceLocation blockingModelLocation = ResourceLocation.fromNamespaceAndPath("megasarms", "item/" + itemName + "_blocking");
        // item/handheld is a vanilla parent, and withExistingParent checks that it exists before
        // returning the builder.
        ItemModelBuilder builder = withExistingParent(itemName, "item/handheld");
        // Sets layer0, and layer1 for leather handles. The element faces below reference only
        // #layer0.
        applyTextures(builder, item, type);
        // The element spans the full 16×16 square and is one unit deep. Only the north face (full
        // UVs) and the east face (a 1-wide strip) are textured. The left-hand transforms mirror
        // the right by negating the y and z rotations (−90/50 becomes 90/−50) and keep the same
        // translation; the third-person pair does the same with 270/−38 and −270/38. The override
        // switches to the blocking model once megasarms:blocking reaches 1.
        builder.element()
                .from(0f, 0f, 0f)
                .to(16f, 16f, 1f)
                .face(Direction.NORTH)
                    .uvs(0f, 0f, 16f, 16f)
                    .texture("#layer0")
                .end()
                .face(Direction.EAST)
                    .uvs(0f, 0f, 1f, 16f)
                    .texture("#layer0")
                .end()
                .end()
                .transforms()
                    .transform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)
                        .rotation(0f, -90f, 50f)
                        .translation(1.13f, 4f, 1.13f)
                        .scale(0.68f, 0.68f, 0.68f)
                    .end()
                    .transform(ItemDisplayContext.FIRST_PERSON_LEFT_HAND)
                        .rotation(0f, 90f, -50f)
                        .translation(1.13f, 4f, 1.13f)
                        .scale(0.68f, 0.68f, 0.68f)
                    .end()
                    .transform(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND)
                        .rotation(-90f, 270f, -38f)
                        .translation(-0.25f, 4.2f, 1.3f)
                        .scale(0.9f, 0.9f, 0.9f)
                    .end()
                    .transform(ItemDisplayContext.THIRD_PERSON_LEFT_HAND)
                        .rotation(-90f, -270f, 38f)
                        .translation(-0.25f, 4.2f, 1.3f)
                        .scale(0.9f, 0.9f, 0.9f)
                    .end()
                    .transform(ItemDisplayContext.GROUND)
                        .rotation(0f, 0f, 0f)
                        .translation(0f, 2f, 0f)
                        .scale(0.5f, 0.5f, 0.5f)
                    .end()
                    .transform(ItemDisplayContext.FIXED)
                        .rotation(0f, 180f, 0f)
                        .translation(0f, 0f, 0f)
                        .scale(1f, 1f, 1f)
                    .end()
                    .transform(ItemDisplayContext.GUI)
                        .rotation(0f, 0f, 0f)
                        .translation(0f, 0f, 0f)
                        .scale(0.9f, 0.9f, 0.9f)
                    .end()
                .end()
                .override()
                    .predicate(ResourceLocation.fromNamespaceAndPath("megasarms", "blocking"), 1f)
                    .model(getBuilder(blockingModelLocation.toString()))
                .end();
    }

    /**
     * Same structure as smallNonPoleWeapons, with a smaller sprite. First-person x/y scale is
     * 0.48, third-person scale is 0.55 and sits lower at y 3.2, and the GUI scale is 0.75. The
     * depth scales stay at 0.68 and 0.9, so the one-unit thickness does not shrink with the
     * outline.
     */
    private void smallNonPoleWeaponsTwo(DeferredHolder<Item, ? extends Item> item, WeaponType type) {
        String itemName = item.getId().getPath();
        // This location is filled by createSmallNonPoleWeaponBlockingModelTwo, which uses the same
        // reduced scales.
        ResourceLocation blockingModelLocation = ResourceLocation.fromNamespaceAndPath("megasarms", "item/" + itemName + "_blocking");
        ItemModelBuilder builder = withExistingParent(itemName, "item/handheld");
        applyTextures(builder, item, type);
        // At first-person scale 0.48 the 16-unit sprite spans about 7.7 units, against about 10.9
        // at the 0.68 used for regular small weapons.
        builder.element()
                .from(0f, 0f, 0f)
                .to(16f, 16f, 1f)
                .face(Direction.NORTH)
                    .uvs(0f, 0f, 16f, 16f)
                    .texture("#layer0")
                .end()
                .face(Direction.EAST)
                    .uvs(0f, 0f, 1f, 16f)
                    .texture("#layer0")
                .end()
                .end()
                .transforms()
                    .transform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)
                        .rotation(0f, -90f, 50f)
                        .translation(1.13f, 4f, 1.13f)
                        .scale(0.48f, 0.48f, 0.68f)
                    .end()
                    .transform(ItemDisplayContext.FIRST_PERSON_LEFT_HAND)
                        .rotation(0f, 90f, -50f)
                        .translation(1.13f, 4f, 1.13f)
                        .scale(0.48f, 0.48f, 0.68f)
                    .end()
                    .transform(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND)
                        .rotation(-90f, 270f, -38f)
                        .translation(-0.25f, 3.2f, 1.3f)
                        .scale(0.55f, 0.55f, 0.9f)
                    .end()
                    .transform(ItemDisplayContext.THIRD_PERSON_LEFT_HAND)
                        .rotation(-90f, -270f, 38f)
                        .translation(-0.25f, 3.2f, 1.3f)
                        .scale(0.55f, 0.55f, 0.9f)
                    .end()
                    .transform(ItemDisplayContext.GROUND)
                        .rotation(0f, 0f, 0f)
                        .translation(0f, 2f, 0f)
                        .scale(0.5f, 0.5f, 0.5f)
                    .end()
                    .transform(ItemDisplayContext.FIXED)
                        .rotation(0f, 180f, 0f)
                        .translation(0f, 0f, 0f)
                        .scale(1f, 1f, 1f)
                    .end()
                    .transform(ItemDisplayContext.GUI)
                        .rotation(0f, 0f, 0f)
                        .translation(0f, 0f, 0f)
                        .scale(0.75f, 0.75f, 0.75f)
                    .end()
                .end()
                .override()
                    .predicate(ResourceLocation.fromNamespaceAndPath("megasarms", "blocking"), 1f)
                    .model(getBuilder(blockingModelLocation.toString()))
                .end();
    }

    /**
     * Writes the medium pole held model. First person is raised to y 5 at scale 0.82; third person
     * is at y 6.2, scale 1.03. No GUI transform is written, so the inventory view is left to the
     * parent chain.
     */
    private void mediumPoleWeapons(DeferredHolder<Item, ? extends Item> item, WeaponType type) {
        String itemName = item.getId().getPath();
        // Filled by createMediumPoleWeaponsBlockingModel, whose first-person scale is 0.72. The
        // sprite shrinks slightly when blocking starts.
        ResourceLocation blockingModelLocation = ResourceLocation.fromNamespaceAndPath("megasarms", "item/" + itemName + "_blocking");
        ItemModelBuilder builder = withExistingParent(itemName, "item/handheld");
        applyTextures(builder, item, type);
        // Third-person scale 1.03 makes the 16-unit sprite about 16.5 units tall in hand, slightly
        // larger than its native size.
        builder.element()
                .from(0f, 0f, 0f)
                .to(16f, 16f, 1f)
                .face(Direction.NORTH)
                    .uvs(0f, 0f, 16f, 16f)
                    .texture("#layer0")
                .end()
                .face(Direction.EAST)
                    .uvs(0f, 0f, 1f, 16f)
                    .texture("#layer0")
                .end()
                .end()
                .transforms()
                    .transform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)
                        .rotation(0f, -90f, 50f)
                        .translation(1.13f, 5f, 1.13f)
                        .scale(0.82f, 0.82f, 0.68f)
                    .end()
                    .transform(ItemDisplayContext.FIRST_PERSON_LEFT_HAND)
                        .rotation(0f, 90.f, -50f)
                        .translation(1.13f, 5f, 1.13f)
                        .scale(0.82f, 0.82f, 0.68f)
                    .end()
                    .transform(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND)
                        .rotation(-90f, 270f, -38f)
                        .translation(-0.25f, 6.2f, 1.3f)
                        .scale(1.03f, 1.03f, 0.9f)
                    .end()
                    .transform(ItemDisplayContext.THIRD_PERSON_LEFT_HAND)
                        .rotation(-90f, -270f, 38f)
                        .translation(-0.25f, 6.2f, 1.3f)
                        .scale(1.03f, 1.03f, 0.9f)
                    .end()
                    .transform(ItemDisplayContext.GROUND)
                        .rotation(0f, 0f, 0f)
                        .translation(0f, 2f, 0f)
                        .scale(0.5f, 0.5f, 0.5f)
                    .end()
                    .transform(ItemDisplayContext.FIXED)
                        .rotation(0f, 180f, 0f)
                        .translation(0f, 0f, 0f)
                        .scale(1f, 1f, 1f)
                    .end()
                .end()
                .override()
                    .predicate(ResourceLocation.fromNamespaceAndPath("megasarms", "blocking"), 1f)
                    .model(getBuilder(blockingModelLocation.toString()))
                .end();
    }

    /**
     * Writes the second medium pole layout. First person sits lower (y 4) and smaller (0.72) than
     * mediumPoleWeapons; third person keeps scale 1.03 but drops to y 4.2. No GUI transform is
     * set.
     */
    private void mediumPoleWeaponsTwo(DeferredHolder<Item, ? extends Item> item, WeaponType type) {
        String itemName = item.getId().getPath();
        // Filled by createMediumNonPoleWeaponsBlockingModel, which places first person at y 5.
        // Blocking therefore lifts this sprite one unit as well as turning it.
        ResourceLocation blockingModelLocation = ResourceLocation.fromNamespaceAndPath("megasarms", "item/" + itemName + "_blocking");
        ItemModelBuilder builder = withExistingParent(itemName, "item/handheld");
        applyTextures(builder, item, type);
        // The third-person y of 4.2 is two units below the 6.2 used by the other medium layouts,
        // so the grip sits closer to the hand.
        builder.element()
                .from(0f, 0f, 0f)
                .to(16f, 16f, 1f)
                .face(Direction.NORTH)
                    .uvs(0f, 0f, 16f, 16f)
                    .texture("#layer0")
                .end()
                .face(Direction.EAST)
                    .uvs(0f, 0f, 1f, 16f)
                    .texture("#layer0")
                .end()
                .end()
                .transforms()
                    .transform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)
                        .rotation(0f, -90f, 50f)
                        .translation(1.13f, 4f, 1.13f)
                        .scale(0.72f, 0.72f, 0.68f)
                    .end()
                    .transform(ItemDisplayContext.FIRST_PERSON_LEFT_HAND)
                        .rotation(0f, 90f, -50f)
                        .translation(1.13f, 4f, 1.13f)
                        .scale(0.72f, 0.72f, 0.68f)
                    .end()
                    .transform(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND)
                        .rotation(-90f, 270f, -38f)
                        .translation(-0.25f, 4.2f, 1.3f)
                        .scale(1.03f, 1.03f, 0.9f)
                    .end()
                    .transform(ItemDisplayContext.THIRD_PERSON_LEFT_HAND)
                        .rotation(-90f, -270f, 38f)
                        .translation(-0.25f, 4.2f, 1.3f)
                        .scale(1.03f, 1.03f, 0.9f)
                    .end()
                    .transform(ItemDisplayContext.GROUND)
                        .rotation(0f, 0f, 0f)
                        .translation(0f, 2f, 0f)
                        .scale(0.5f, 0.5f, 0.5f)
                    .end()
                    .transform(ItemDisplayContext.FIXED)
                        .rotation(0f, 180f, 0f)
                        .translation(0f, 0f, 0f)
                        .scale(1f, 1f, 1f)
                    .end()
                .end()
                .override()
                    .predicate(ResourceLocation.fromNamespaceAndPath("megasarms", "blocking"), 1f)
                    .model(getBuilder(blockingModelLocation.toString()))
                .end();
    }

    /**
     * Writes the medium non-pole held model. First person is at y 5, scale 0.72; third person is
     * at y 6.2, scale 1.03; and it is one of only three base layouts with a GUI scale, here 0.87.
     */
    private void mediumNonPoleWeapons(DeferredHolder<Item, ? extends Item> item, WeaponType type) {
        String itemName = item.getId().getPath();
        // Shares its blocking model method with MEDIUM_POLE_TWO. That method's first-person y 5
        // and scale 0.72 match this layout, so only the pose changes when blocking.
        ResourceLocation blockingModelLocation = ResourceLocation.fromNamespaceAndPath("megasarms", "item/" + itemName + "_blocking");
        ItemModelBuilder builder = withExistingParent(itemName, "item/handheld");
        applyTextures(builder, item, type);
        // A GUI scale of 0.87 draws the 16-unit sprite at about 13.9 units in the inventory slot.
        builder.element()
                .from(0f, 0f, 0f)
                .to(16f, 16f, 1f)
                .face(Direction.NORTH)
                    .uvs(0f, 0f, 16f, 16f)
                    .texture("#layer0")
                .end()
                .face(Direction.EAST)
                    .uvs(0f, 0f, 1f, 16f)
                    .texture("#layer0")
                .end()
                .end()
                .transforms()
                    .transform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)
                        .rotation(0f, -90f, 50f)
                        .translation(1.13f, 5f, 1.13f)
                        .scale(0.72f, 0.72f, 0.68f)
                    .end()
                    .transform(ItemDisplayContext.FIRST_PERSON_LEFT_HAND)
                        .rotation(0f, 90f, -50f)
                        .translation(1.13f, 5f, 1.13f)
                        .scale(0.72f, 0.72f, 0.68f)
                    .end()
                    .transform(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND)
                        .rotation(-90f, 270f, -38f)
                        .translation(-0.25f, 6.2f, 1.3f)
                        .scale(1.03f, 1.03f, 0.9f)
                    .end()
                    .transform(ItemDisplayContext.THIRD_PERSON_LEFT_HAND)
                        .rotation(-90f, -270f, 38f)
                        .translation(-0.25f, 6.2f, 1.3f)
                        .scale(1.03f, 1.03f, 0.9f)
                    .end()
                    .transform(ItemDisplayContext.GROUND)
                        .rotation(0f, 0f, 0f)
                        .translation(0f, 2f, 0f)
                        .scale(0.5f, 0.5f, 0.5f)
                    .end()
                    .transform(ItemDisplayContext.FIXED)
                        .rotation(0f, 180f, 0f)
                        .translation(0f, 0f, 0f)
                        .scale(1f, 1f, 1f)
                    .end()
                    .transform(ItemDisplayContext.GUI)
                        .rotation(0f, 0f, 0f)
                        .translation(0f, 0f, 0f)
                        .scale(0.87f, 0.87f, 0.87f)
                    .end()
                .end()
                .override()
                    .predicate(ResourceLocation.fromNamespaceAndPath("megasarms", "blocking"), 1f)
                    .model(getBuilder(blockingModelLocation.toString()))
                .end();
    }

    /**
     * Writes the big non-pole held model, also used for THE_PIG. First-person scale is 0.95 at y
     * 5, and third-person scale is 1.35 at y 6.2. No GUI transform is set.
     */
    private void bigNonPoleWeapons(DeferredHolder<Item, ? extends Item> item, WeaponType type) {
        String itemName = item.getId().getPath();
        // createBigNonPoleWeaponsBlockingModel keeps these same scales, so the sprite size stays
        // constant when blocking.
        ResourceLocation blockingModelLocation = ResourceLocation.fromNamespaceAndPath("megasarms", "item/" + itemName + "_blocking");
        ItemModelBuilder builder = withExistingParent(itemName, "item/handheld");
        applyTextures(builder, item, type);
        // Third-person scale 1.35 makes the sprite about 21.6 units tall, well past the 16-unit
        // block size.
        builder.element()
                .from(0f, 0f, 0f)
                .to(16f, 16f, 1f)
                .face(Direction.NORTH)
                    .uvs(0f, 0f, 16f, 16f)
                    .texture("#layer0")
                .end()
                .face(Direction.EAST)
                    .uvs(0f, 0f, 1f, 16f)
                    .texture("#layer0")
                .end()
                .end()
                .transforms()
                    .transform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)
                        .rotation(0f, -90f, 50f)
                        .translation(1.13f, 5f, 1.13f)
                        .scale(0.95f, 0.95f, 0.68f)
                    .end()
                    .transform(ItemDisplayContext.FIRST_PERSON_LEFT_HAND)
                        .rotation(0f, 90f, -50f)
                        .translation(1.13f, 5f, 1.13f)
                        .scale(0.95f, 0.95f, 0.68f)
                    .end()
                    .transform(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND)
                        .rotation(-90f, 270f, -38f)
                        .translation(-0.25f, 6.2f, 1.3f)
                        .scale(1.35f, 1.35f, 0.9f)
                    .end()
                    .transform(ItemDisplayContext.THIRD_PERSON_LEFT_HAND)
                        .rotation(-90f, -270f, 38f)
                        .translation(-0.25f, 6.2f, 1.3f)
                        .scale(1.35f, 1.35f, 0.9f)
                    .end()
                    .transform(ItemDisplayContext.GROUND)
                        .rotation(0f, 0f, 0f)
                        .translation(0f, 2f, 0f)
                        .scale(0.5f, 0.5f, 0.5f)
                    .end()
                    .transform(ItemDisplayContext.FIXED)
                        .rotation(0f, 180f, 0f)
                        .translation(0f, 0f, 0f)
                        .scale(1f, 1f, 1f)
                    .end()
                .end()
                .override()
                    .predicate(ResourceLocation.fromNamespaceAndPath("megasarms", "blocking"), 1f)
                    .model(getBuilder(blockingModelLocation.toString()))
                .end();
    }

    /**
     * The second big layout shifts first person to y 6 and moves it in z to −1.13, the opposite
     * direction from the +1.13 used by the earlier layouts. Third person sits at y 8.2, z 0.3.
     */
    private void bigNonPoleWeaponsTwo(DeferredHolder<Item, ? extends Item> item, WeaponType type) {
        String itemName = item.getId().getPath();
        // createBigNonPoleWeaponsBlockingModelTwo copies this layout's third-person transform
        // exactly, so only first person changes when blocking.
        ResourceLocation blockingModelLocation = ResourceLocation.fromNamespaceAndPath("megasarms", "item/" + itemName + "_blocking");
        ItemModelBuilder builder = withExistingParent(itemName, "item/handheld");
        applyTextures(builder, item, type);
        // Raising third-person y from 6.2 to 8.2 lifts the sprite two units, which moves its
        // larger part higher above the hand.
        builder.element()
                .from(0f, 0f, 0f)
                .to(16f, 16f, 1f)
                .face(Direction.NORTH)
                    .uvs(0f, 0f, 16f, 16f)
                    .texture("#layer0")
                .end()
                .face(Direction.EAST)
                    .uvs(0f, 0f, 1f, 16f)
                    .texture("#layer0")
                .end()
                .end()
                .transforms()
                    .transform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)
                        .rotation(0f, -90f, 50f)
                        .translation(1.13f, 6f, -1.13f)
                        .scale(0.95f, 0.95f, 0.68f)
                    .end()
                    .transform(ItemDisplayContext.FIRST_PERSON_LEFT_HAND)
                        .rotation(0f, 90f, -50f)
                        .translation(1.13f, 6f, -1.13f)
                        .scale(0.95f, 0.95f, 0.68f)
                    .end()
                    .transform(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND)
                        .rotation(-90f, 270f, -38f)
                        .translation(-0.25f, 8.2f, 0.3f)
                        .scale(1.35f, 1.35f, 0.9f)
                    .end()
                    .transform(ItemDisplayContext.THIRD_PERSON_LEFT_HAND)
                        .rotation(-90f, -270f, 38f)
                        .translation(-0.25f, 8.2f, 0.3f)
                        .scale(1.35f, 1.35f, 0.9f)
                    .end()
                    .transform(ItemDisplayContext.GROUND)
                        .rotation(0f, 0f, 0f)
                        .translation(0f, 2f, 0f)
                        .scale(0.5f, 0.5f, 0.5f)
                    .end()
                    .transform(ItemDisplayContext.FIXED)
                        .rotation(0f, 180f, 0f)
                        .translation(0f, 0f, 0f)
                        .scale(1f, 1f, 1f)
                    .end()
                .end()
                .override()
                    .predicate(ResourceLocation.fromNamespaceAndPath("megasarms", "blocking"), 1f)
                    .model(getBuilder(blockingModelLocation.toString()))
                .end();
    }

    /**
     * The third big layout tilts first person further (z rotation 60, mirrored to −60 on the left)
     * and raises it to y 8. Third person goes up to y 10.2, the highest in this provider.
     */
    private void bigNonPoleWeaponsThree(DeferredHolder<Item, ? extends Item> item, WeaponType type) {
        String itemName = item.getId().getPath();
        // createBigNonPoleWeaponsBlockingModelThree keeps the third-person y of 10.2 but lowers
        // first person from 8 to 7.
        ResourceLocation blockingModelLocation = ResourceLocation.fromNamespaceAndPath("megasarms", "item/" + itemName + "_blocking");
        ItemModelBuilder builder = withExistingParent(itemName, "item/handheld");
        applyTextures(builder, item, type);
        // Only the first-person z rotation changes relative to the other big layouts: 60 instead
        // of 50. Left and right stay mirrored by negation.
        builder.element()
                .from(0f, 0f, 0f)
                .to(16f, 16f, 1f)
                .face(Direction.NORTH)
                    .uvs(0f, 0f, 16f, 16f)
                    .texture("#layer0")
                .end()
                .face(Direction.EAST)
                    .uvs(0f, 0f, 1f, 16f)
                    .texture("#layer0")
                .end()
                .end()
                .transforms()
                    .transform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)
                        .rotation(0f, -90f, 60f)
                        .translation(1.13f, 8f, -1.13f)
                        .scale(0.95f, 0.95f, 0.68f)
                    .end()
                    .transform(ItemDisplayContext.FIRST_PERSON_LEFT_HAND)
                        .rotation(0f, 90f, -60f)
                        .translation(1.13f, 8f, -1.13f)
                        .scale(0.95f, 0.95f, 0.68f)
                    .end()
                    .transform(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND)
                        .rotation(-90f, 270f, -38f)
                        .translation(-0.25f, 10.2f, 0.3f)
                        .scale(1.35f, 1.35f, 0.9f)
                    .end()
                    .transform(ItemDisplayContext.THIRD_PERSON_LEFT_HAND)
                        .rotation(-90f, -270f, 38f)
                        .translation(-0.25f, 10.2f, 0.3f)
                        .scale(1.35f, 1.35f, 0.9f)
                    .end()
                    .transform(ItemDisplayContext.GROUND)
                        .rotation(0f, 0f, 0f)
                        .translation(0f, 2f, 0f)
                        .scale(0.5f, 0.5f, 0.5f)
                    .end()
                    .transform(ItemDisplayContext.FIXED)
                        .rotation(0f, 180f, 0f)
                        .translation(0f, 0f, 0f)
                        .scale(1f, 1f, 1f)
                    .end()
                .end()
                .override()
                    .predicate(ResourceLocation.fromNamespaceAndPath("megasarms", "blocking"), 1f)
                    .model(getBuilder(blockingModelLocation.toString()))
                .end();
    }

    /**
     * The fourth big layout uses first person at y 6, z +1.13, scale 0.95. Third person is at y
     * 7.2 with z 0.3.
     */
    private void bigNonPoleWeaponsFour(DeferredHolder<Item, ? extends Item> item, WeaponType type) {
        String itemName = item.getId().getPath();
        // Its blocking model sets third-person z back to 1.3, so the sprite moves one unit in z
        // when blocking begins.
        ResourceLocation blockingModelLocation = ResourceLocation.fromNamespaceAndPath("megasarms", "item/" + itemName + "_blocking");
        ItemModelBuilder builder = withExistingParent(itemName, "item/handheld");
        applyTextures(builder, item, type);
        // The y values sit between the first big layout (5 and 6.2) and the second (6 and 8.2).
        builder.element()
                .from(0f, 0f, 0f)
                .to(16f, 16f, 1f)
                .face(Direction.NORTH)
                    .uvs(0f, 0f, 16f, 16f)
                    .texture("#layer0")
                .end()
                .face(Direction.EAST)
                    .uvs(0f, 0f, 1f, 16f)
                    .texture("#layer0")
                .end()
                .end()
                .transforms()
                    .transform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)
                        .rotation(0f, -90f, 50f)
                        .translation(1.13f, 6f, 1.13f)
                        .scale(0.95f, 0.95f, 0.68f)
                    .end()
                    .transform(ItemDisplayContext.FIRST_PERSON_LEFT_HAND)
                        .rotation(0f, 90f, -50f)
                        .translation(1.13f, 6f, 1.13f)
                        .scale(0.95f, 0.95f, 0.68f)
                    .end()
                     .transform(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND)
                        .rotation(-90f, 270f, -38f)
                        .translation(-0.25f, 7.2f, 0.3f)
                        .scale(1.35f, 1.35f, 0.9f)
                    .end()
                    .transform(ItemDisplayContext.THIRD_PERSON_LEFT_HAND)
                        .rotation(-90f, -270f, 38f)
                        .translation(-0.25f, 7.2f, 0.3f)
                        .scale(1.35f, 1.35f, 0.9f)
                    .end()
                    .transform(ItemDisplayContext.GROUND)
                        .rotation(0f, 0f, 0f)
                        .translation(0f, 2f, 0f)
                        .scale(0.5f, 0.5f, 0.5f)
                    .end()
                    .transform(ItemDisplayContext.FIXED)
                        .rotation(0f, 180f, 0f)
                        .translation(0f, 0f, 0f)
                        .scale(1f, 1f, 1f)
                    .end()
                .end()
                .override()
                    .predicate(ResourceLocation.fromNamespaceAndPath("megasarms", "blocking"), 1f)
                    .model(getBuilder(blockingModelLocation.toString()))
                .end();
    }

    /**
     * The fifth big layout pairs a reduced first-person scale of 0.82 at y 4.5 with the full big
     * third-person scale of 1.35 at y 6.5.
     */
    private void bigNonPoleWeaponsFive(DeferredHolder<Item, ? extends Item> item, WeaponType type) {
        String itemName = item.getId().getPath();
        // createBigNonPoleWeaponsBlockingModelFive keeps first person as is but shrinks third
        // person to 1.17 at y 5.5, so the held sprite gets smaller while blocking.
        ResourceLocation blockingModelLocation = ResourceLocation.fromNamespaceAndPath("megasarms", "item/" + itemName + "_blocking");
        ItemModelBuilder builder = withExistingParent(itemName, "item/handheld");
        applyTextures(builder, item, type);
        // First-person scale 0.82 gives about 13.1 units of sprite, against 15.2 at the 0.95 used
        // by the other big layouts.
        builder.element()
                .from(0f, 0f, 0f)
                .to(16f, 16f, 1f)
                .face(Direction.NORTH)
                    .uvs(0f, 0f, 16f, 16f)
                    .texture("#layer0")
                .end()
                .face(Direction.EAST)
                    .uvs(0f, 0f, 1f, 16f)
                    .texture("#layer0")
                .end()
                .end()
                .transforms()
                    .transform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)
                        .rotation(0f, -90f, 50f)
                        .translation(1.13f, 4.5f, 1.13f)
                        .scale(0.82f, 0.82f, 0.68f)
                    .end()
                    .transform(ItemDisplayContext.FIRST_PERSON_LEFT_HAND)
                        .rotation(0f, 90f, -50f)
                        .translation(1.13f, 4.5f, 1.13f)
                        .scale(0.82f, 0.82f, 0.68f)
                    .end()
                    .transform(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND)
                        .rotation(-90f, 270f, -38f)
                        .translation(-0.25f, 6.5f, 1.3f)
                        .scale(1.35f, 1.35f, 0.9f)
                    .end()
                    .transform(ItemDisplayContext.THIRD_PERSON_LEFT_HAND)
                        .rotation(-90f, -270f, 38f)
                        .translation(-0.25f, 6.5f, 1.3f)
                        .scale(1.35f, 1.35f, 0.9f)
                    .end()
                    .transform(ItemDisplayContext.GROUND)
                        .rotation(0f, 0f, 0f)
                        .translation(0f, 2f, 0f)
                        .scale(0.5f, 0.5f, 0.5f)
                    .end()
                    .transform(ItemDisplayContext.FIXED)
                        .rotation(0f, 180f, 0f)
                        .translation(0f, 0f, 0f)
                        .scale(1f, 1f, 1f)
                    .end()
                .end()
                .override()
                    .predicate(ResourceLocation.fromNamespaceAndPath("megasarms", "blocking"), 1f)
                    .model(getBuilder(blockingModelLocation.toString()))
                .end();
    }

    /**
     * Writes the biggest non-pole held model. First person is tilted to z 55 at scale 1.22, and
     * third person is at scale 1.71, y 6.2.
     */
    private void biggestNonPoleWeapons(DeferredHolder<Item, ? extends Item> item, WeaponType type) {
        String itemName = item.getId().getPath();
        // createBiggestNonPoleWeaponsBlockingModel reuses both scales, so only the hand pose
        // changes when blocking.
        ResourceLocation blockingModelLocation = ResourceLocation.fromNamespaceAndPath("megasarms", "item/" + itemName + "_blocking");
        ItemModelBuilder builder = withExistingParent(itemName, "item/handheld");
        applyTextures(builder, item, type);
        // At 1.71 the sprite spans about 27.4 units in third person, and about 19.5 units at 1.22
        // in first person.
        builder.element()
                .from(0f, 0f, 0f)
                .to(16f, 16f, 1f)
                .face(Direction.NORTH)
                    .uvs(0f, 0f, 16f, 16f)
                    .texture("#layer0")
                .end()
                .face(Direction.EAST)
                    .uvs(0f, 0f, 1f, 16f)
                    .texture("#layer0")
                .end()
                .end()
                .transforms()
                    .transform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)
                        .rotation(0f, -90f, 55f)
                        .translation(1.13f, 5f, 1.13f)
                        .scale(1.22f, 1.22f, 0.68f)
                    .end()
                    .transform(ItemDisplayContext.FIRST_PERSON_LEFT_HAND)
                        .rotation(0f, 90f, -55f)
                        .translation(1.13f, 5f, 1.13f)
                        .scale(1.22f, 1.22f, 0.68f)
                    .end()
                    .transform(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND)
                        .rotation(-90f, 270f, -38f)
                        .translation(-0.25f, 6.2f, 1.3f)
                        .scale(1.71f, 1.71f, 0.9f)
                    .end()
                    .transform(ItemDisplayContext.THIRD_PERSON_LEFT_HAND)
                        .rotation(-90f, -270f, 38f)
                        .translation(-0.25f, 6.2f, 1.3f)
                        .scale(1.71f, 1.71f, 0.9f)
                    .end()
                    .transform(ItemDisplayContext.GROUND)
                        .rotation(0f, 0f, 0f)
                        .translation(0f, 2f, 0f)
                        .scale(0.5f, 0.5f, 0.5f)
                    .end()
                    .transform(ItemDisplayContext.FIXED)
                        .rotation(0f, 180f, 0f)
                        .translation(0f, 0f, 0f)
                        .scale(1f, 1f, 1f)
                    .end()
                .end()
                .override()
                    .predicate(ResourceLocation.fromNamespaceAndPath("megasarms", "blocking"), 1f)
                    .model(getBuilder(blockingModelLocation.toString()))
                .end();
    }

    /**
     * Writes the biggest pole held model. First person is tilted to z 70, pulled to z −2.13 and
     * scaled unevenly. Third person uses the same uneven ratio at a larger size, y 6.2, z 0.3.
     */
    private void biggestPoleWeapons(DeferredHolder<Item, ? extends Item> item, WeaponType type) {
        String itemName = item.getId().getPath();
        // createBiggestPoleWeaponsBlockingModel keeps both uneven scales but moves the
        // third-person z back to 1.3.
        ResourceLocation blockingModelLocation = ResourceLocation.fromNamespaceAndPath("megasarms", "item/" + itemName + "_blocking");
        ItemModelBuilder builder = withExistingParent(itemName, "item/handheld");
        applyTextures(builder, item, type);
        // With first-person scale 1.42 by 1.6 the sprite is about 22.7 units wide and 25.6 tall,
        // so the pole reads longer than it is wide.
        builder.element()
                .from(0f, 0f, 0f)
                .to(16f, 16f, 1f)
                .face(Direction.NORTH)
                    .uvs(0f, 0f, 16f, 16f)
                    .texture("#layer0")
                .end()
                .face(Direction.EAST)
                    .uvs(0f, 0f, 1f, 16f)
                    .texture("#layer0")
                .end()
                .end()
                .transforms()
                    .transform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)
                        .rotation(0f, -90f, 70f)
                        .translation(1.13f, 5f, -2.13f)
                        .scale(1.42f, 1.6f, 0.68f)
                    .end()
                    .transform(ItemDisplayContext.FIRST_PERSON_LEFT_HAND)
                        .rotation(0f, 90f, -70f)
                        .translation(1.13f, 5f, -2.13f)
                        .scale(1.42f, 1.6f, 0.68f)
                    .end()
                    .transform(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND)
                        .rotation(-90f, 270f, -38f)
                        .translation(-0.25f, 6.2f, 0.3f)
                        .scale(1.98f, 2.24f, 0.9f)
                    .end()
                    .transform(ItemDisplayContext.THIRD_PERSON_LEFT_HAND)
                        .rotation(-90f, -270f, 38f)
                        .translation(-0.25f, 6.2f, 0.3f)
                        .scale(1.98f, 2.24f, 0.9f)
                    .end()
                    .transform(ItemDisplayContext.GROUND)
                        .rotation(0f, 0f, 0f)
                        .translation(0f, 2f, 0f)
                        .scale(0.5f, 0.5f, 0.5f)
                    .end()
                    .transform(ItemDisplayContext.FIXED)
                        .rotation(0f, 180f, 0f)
                        .translation(0f, 0f, 0f)
                        .scale(1f, 1f, 1f)
                    .end()
                .end()
                .override()
                    .predicate(ResourceLocation.fromNamespaceAndPath("megasarms", "blocking"), 1f)
                    .model(getBuilder(blockingModelLocation.toString()))
                .end();
    }

    /**
     * Writes megasarms:item/<path>_blocking with the base small model as its parent and sets only
     * the four hand contexts; ground, fixed and GUI come from the base model. First person turns y
     * from −90 to −70 and z from 50 to 70 and moves x from 1.13 to −3.5. In these blocking models
     * the left hand's y rotation is the right's plus 180 (−70 becomes 110) and its z is negated.
     */
    private void createSmallNonPoleWeaponBlockingModel(DeferredHolder<Item, ? extends Item> item) {
        String itemName = item.getId().getPath();
        // The parent must already be tracked as generated, because withExistingParent checks it.
        // That holds only because smallNonPoleWeapons ran first for this item.
        withExistingParent(itemName + "_blocking", ResourceLocation.fromNamespaceAndPath("megasarms", "item/" + itemName))
                .transforms()
                .transform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)
                .rotation(0f, -70f, 70f)
                .translation(-3.5f, 4f, 0.2f)
                .scale(0.68f, 0.68f, 0.68f)
                .end()
                .transform(ItemDisplayContext.FIRST_PERSON_LEFT_HAND)
                .rotation(0f, 110f, -70f)
                .translation(-3.5f, 4.f, 0.2f)
                .scale(0.68f, 0.68f, 0.68f)
                .end()
                .transform(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND)
                .rotation(-90f, 270f, -38f)
                .translation(-0.25f, 4.2f, 1.3f)
                .scale(0.9f, 0.9f, 0.9f)
                .end()
                .transform(ItemDisplayContext.THIRD_PERSON_LEFT_HAND)
                .rotation(-90f, -270f, 38f)
                .translation(-0.25f, 4.2f, 1.3f)
                .scale(0.9f, 0.9f, 0.9f)
                .end()
                .end();
    }

    /**
     * Applies the same blocking pose as createSmallNonPoleWeaponBlockingModel with the reduced
     * scales of smallNonPoleWeaponsTwo (0.48 first person, 0.55 third person at y 3.2). The sprite
     * therefore keeps its size when the override switches models.
     */
    private void createSmallNonPoleWeaponBlockingModelTwo(DeferredHolder<Item, ? extends Item> item) {
        String itemName = item.getId().getPath();
        // Output lands on the same megasarms:item/<path>_blocking builder the base override
        // already points to.
        withExistingParent(itemName + "_blocking", ResourceLocation.fromNamespaceAndPath("megasarms", "item/" + itemName))
                .transforms()
                .transform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)
                .rotation(0f, -70f, 70f)
                .translation(-3.5f, 4f, 0.2f)
                .scale(0.48f, 0.48f, 0.68f)
                .end()
                .transform(ItemDisplayContext.FIRST_PERSON_LEFT_HAND)
                .rotation(0f, 110f, -70f)
                .translation(-3.5f, 4.f, 0.2f)
                .scale(0.48f, 0.48f, 0.68f)
                .end()
                .transform(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND)
                .rotation(-90f, 270f, -38f)
                .translation(-0.25f, 3.2f, 1.3f)
                .scale(0.55f, 0.55f, 0.9f)
                .end()
                .transform(ItemDisplayContext.THIRD_PERSON_LEFT_HAND)
                .rotation(-90f, -270f, 38f)
                .translation(-0.25f, 3.2f, 1.3f)
                .scale(0.55f, 0.55f, 0.9f)
                .end()
                .end();
    }

    /**
     * Blocking pose for medium pole weapons. First person turns to y −20 and z 100 (left: 160,
     * −100) and moves to (−5.5, 4.5, −1.2). Third-person scale rises from the base 1.03 to 1.17,
     * so the sprite grows from about 16.5 to 18.7 units when blocking.
     */
    private void createMediumPoleWeaponsBlockingModel(DeferredHolder<Item, ? extends Item> item) {
        String itemName = item.getId().getPath();
        // Both medium pole branches in registerModels reach this method after mediumPoleWeapons
        // has registered the parent.
        withExistingParent(itemName + "_blocking", ResourceLocation.fromNamespaceAndPath("megasarms", "item/" + itemName))
                .transforms()
                .transform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)
                .rotation(0f, -20f, 100f)
                .translation(-5.5f, 4.5f, -1.2f)
                .scale(0.72f, 0.72f, 0.68f)
                .end()
                .transform(ItemDisplayContext.FIRST_PERSON_LEFT_HAND)
                .rotation(0f, 160f, -100f)
                .translation(-5.5f, 4.5f, -1.2f)
                .scale(0.72f, 0.72f, 0.68f)
                .end()
                .transform(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND)
                .rotation(-90f, 270f, -38f)
                .translation(-0.25f, 6.2f, 1.3f)
                .scale(1.17f, 1.17f, 0.9f)
                .end()
                .transform(ItemDisplayContext.THIRD_PERSON_LEFT_HAND)
                .rotation(-90f, -270f, 38f)
                .translation(-0.25f, 6.2f, 1.3f)
                .scale(1.17f, 1.17f, 0.9f)
                .end()
                .end();
    }

    /**
     * Blocking pose shared by MEDIUM_NON_POLE and MEDIUM_POLE_TWO. First person is at the standard
     * −70/70 turn, y 5, scale 0.72; third person is at 1.17 against the bases' 1.03.
     */
    private void createMediumNonPoleWeaponsBlockingModel(DeferredHolder<Item, ? extends Item> item) {
        String itemName = item.getId().getPath();
        // The parent is whichever base method ran just before for this item, so the ground, fixed
        // and GUI views differ between the two categories that share this method.
        withExistingParent(itemName + "_blocking", ResourceLocation.fromNamespaceAndPath("megasarms", "item/" + itemName))
                .transforms()
                .transform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)
                .rotation(0f, -70f, 70f)
                .translation(-3.5f, 5f, 0.2f)
                .scale(0.72f, 0.72f, 0.68f)
                .end()
                .transform(ItemDisplayContext.FIRST_PERSON_LEFT_HAND)
                .rotation(0f, 110f, -70f)
                .translation(-3.5f, 5f, 0.2f)
                .scale(0.72f, 0.72f, 0.68f)
                .end()
                .transform(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND)
                .rotation(-90f, 270f, -38f)
                .translation(-0.25f, 6.2f, 1.3f)
                .scale(1.17f, 1.17f, 0.9f)
                .end()
                .transform(ItemDisplayContext.THIRD_PERSON_LEFT_HAND)
                .rotation(-90f, -270f, 38f)
                .translation(-0.25f, 6.2f, 1.3f)
                .scale(1.17f, 1.17f, 0.9f)
                .end()
                .end();
    }

    /**
     * Blocking pose for big non-pole weapons and THE_PIG. It keeps the base scales 0.95 and 1.35
     * and the base third-person transform, and changes only the first-person turn and offset.
     */
    private void createBigNonPoleWeaponsBlockingModel(DeferredHolder<Item, ? extends Item> item) {
        String itemName = item.getId().getPath();
        // For THE_PIG the parent is the model written by bigNonPoleWeapons with a null type, so
        // the single-layer texture carries over.
        withExistingParent(itemName + "_blocking", ResourceLocation.fromNamespaceAndPath("megasarms", "item/" + itemName))
                .transforms()
                .transform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)
                .rotation(0f, -70f, 70f)
                .translation(-3.5f, 5f, 0.2f)
                .scale(0.95f, 0.95f, 0.68f)
                .end()
                .transform(ItemDisplayContext.FIRST_PERSON_LEFT_HAND)
                .rotation(0f, 110f, -70f)
                .translation(-3.5f, 5f, 0.2f)
                .scale(0.95f, 0.95f, 0.68f)
                .end()
                .transform(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND)
                .rotation(-90f, 270f, -38f)
                .translation(-0.25f, 6.2f, 1.3f)
                .scale(1.35f, 1.35f, 0.9f)
                .end()
                .transform(ItemDisplayContext.THIRD_PERSON_LEFT_HAND)
                .rotation(-90f, -270f, 38f)
                .translation(-0.25f, 6.2f, 1.3f)
                .scale(1.35f, 1.35f, 0.9f)
                .end()
                .end();
    }

    /**
     * Blocking pose for the second big layout. First person turns to z 80 (left −80) and moves to
     * (−3.5, 6, −2.8); third person repeats the base transform at y 8.2, z 0.3.
     */
    private void createBigNonPoleWeaponsBlockingModelTwo(DeferredHolder<Item, ? extends Item> item) {
        String itemName = item.getId().getPath();
        // The inherited ground, fixed and GUI transforms come from bigNonPoleWeaponsTwo.
        withExistingParent(itemName + "_blocking", ResourceLocation.fromNamespaceAndPath("megasarms", "item/" + itemName))
                .transforms()
                .transform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)
                .rotation(0f, -70f, 80f)
                .translation(-3.5f, 6f, -2.8f)
                .scale(0.95f, 0.95f, 0.68f)
                .end()
                .transform(ItemDisplayContext.FIRST_PERSON_LEFT_HAND)
                .rotation(0f, 110f, -80f)
                .translation(-3.5f, 6f, -2.8f)
                .scale(0.95f, 0.95f, 0.68f)
                .end()
                .transform(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND)
                .rotation(-90f, 270f, -38f)
                .translation(-0.25f, 8.2f, 0.3f)
                .scale(1.35f, 1.35f, 0.9f)
                .end()
                .transform(ItemDisplayContext.THIRD_PERSON_LEFT_HAND)
                .rotation(-90f, -270f, 38f)
                .translation(-0.25f, 8.2f, 0.3f)
                .scale(1.35f, 1.35f, 0.9f)
                .end()
                .end();
    }

    /**
     * Blocking pose for the third big layout. It matches the second's first-person turn of 80 but
     * at y 7, one unit below the base's 8, and keeps the base third person at y 10.2.
     */
    private void createBigNonPoleWeaponsBlockingModelThree(DeferredHolder<Item, ? extends Item> item) {
        String itemName = item.getId().getPath();
        // The parent is the bigNonPoleWeaponsThree model written just before it in registerModels.
        withExistingParent(itemName + "_blocking", ResourceLocation.fromNamespaceAndPath("megasarms", "item/" + itemName))
                .transforms()
                .transform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)
                .rotation(0f, -70f, 80f)
                .translation(-3.5f, 7f, -2.8f)
                .scale(0.95f, 0.95f, 0.68f)
                .end()
                .transform(ItemDisplayContext.FIRST_PERSON_LEFT_HAND)
                .rotation(0f, 110f, -80f)
                .translation(-3.5f, 7f, -2.8f)
                .scale(0.95f, 0.95f, 0.68f)
                .end()
                .transform(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND)
                .rotation(-90f, 270f, -38f)
                .translation(-0.25f, 10.2f, 0.3f)
                .scale(1.35f, 1.35f, 0.9f)
                .end()
                .transform(ItemDisplayContext.THIRD_PERSON_LEFT_HAND)
                .rotation(-90f, -270f, 38f)
                .translation(-0.25f, 10.2f, 0.3f)
                .scale(1.35f, 1.35f, 0.9f)
                .end()
                .end();
    }

    /**
     * Blocking pose for the fourth big layout. First person keeps y 6 with the standard −70/70
     * turn; third person moves z from the base 0.3 to 1.3 while keeping y 7.2 and scale 1.35.
     */
    private void createBigNonPoleWeaponsBlockingModelFour(DeferredHolder<Item, ? extends Item> item) {
        String itemName = item.getId().getPath();
        // The parent is the bigNonPoleWeaponsFour model written just before it.
        withExistingParent(itemName + "_blocking", ResourceLocation.fromNamespaceAndPath("megasarms", "item/" + itemName))
                .transforms()
                .transform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)
                .rotation(0f, -70f, 70f)
                .translation(-3.5f, 6f, 0.2f)
                .scale(0.95f, 0.95f, 0.68f)
                .end()
                .transform(ItemDisplayContext.FIRST_PERSON_LEFT_HAND)
                .rotation(0f, 110f, -70f)
                .translation(-3.5f, 6f, 0.2f)
                .scale(0.95f, 0.95f, 0.68f)
                .end()
                .transform(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND)
                .rotation(-90f, 270f, -38f)
                .translation(-0.25f, 7.2f, 1.3f)
                .scale(1.35f, 1.35f, 0.9f)
                .end()
                .transform(ItemDisplayContext.THIRD_PERSON_LEFT_HAND)
                .rotation(-90f, -270f, 38f)
                .translation(-0.25f, 7.2f, 1.3f)
                .scale(1.35f, 1.35f, 0.9f)
                .end()
                .end();
    }

    /**
     * Blocking pose for the fifth big layout. First person keeps the base 0.82 scale and y 4.5;
     * third person shrinks to 1.17 and drops a unit to y 5.5, against the base's 1.35 and 6.5.
     */
    private void createBigNonPoleWeaponsBlockingModelFive(DeferredHolder<Item, ? extends Item> item) {
        String itemName = item.getId().getPath();
        // The parent is the bigNonPoleWeaponsFive model written just before it.
        withExistingParent(itemName + "_blocking", ResourceLocation.fromNamespaceAndPath("megasarms", "item/" + itemName))
                .transforms()
                .transform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)
                .rotation(0f, -70f, 70f)
                .translation(-3.5f, 4.5f, 0.2f)
                .scale(0.82f, 0.82f, 0.68f)
                .end()
                .transform(ItemDisplayContext.FIRST_PERSON_LEFT_HAND)
                .rotation(0f, 110f, -70f)
                .translation(-3.5f, 4.5f, 0.2f)
                .scale(0.82f, 0.82f, 0.68f)
                .end()
                .transform(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND)
                .rotation(-90f, 270f, -38f)
                .translation(-0.25f, 5.5f, 1.3f)
                .scale(1.17f, 1.17f, 0.9f)
                .end()
                .transform(ItemDisplayContext.THIRD_PERSON_LEFT_HAND)
                .rotation(-90f, -270f, 38f)
                .translation(-0.25f, 5.5f, 1.3f)
                .scale(1.17f, 1.17f, 0.9f)
                .end()
                .end();
    }

    /**
     * Blocking pose for the biggest non-pole weapons. It keeps scales 1.22 and 1.71 and moves
     * first person to (−2.5, 4, −1.2), a smaller x shift than the −3.5 used by the small and big
     * layouts.
     */
    private void createBiggestNonPoleWeaponsBlockingModel(DeferredHolder<Item, ? extends Item> item) {
        String itemName = item.getId().getPath();
        // The parent is the biggestNonPoleWeapons model written just before it.
        withExistingParent(itemName + "_blocking", ResourceLocation.fromNamespaceAndPath("megasarms", "item/" + itemName))
                .transforms()
                .transform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)
                .rotation(0f, -70f, 70f)
                .translation(-2.5f, 4f, -1.2f)
                .scale(1.22f, 1.22f, 0.68f)
                .end()
                .transform(ItemDisplayContext.FIRST_PERSON_LEFT_HAND)
                .rotation(0f, 110f, -70f)
                .translation(-2.5f, 4f, -1.2f)
                .scale(1.22f, 1.22f, 0.68f)
                .end()
                .transform(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND)
                .rotation(-90f, 270f, -38f)
                .translation(-0.25f, 6.2f, 1.3f)
                .scale(1.71f, 1.71f, 0.9f)
                .end()
                .transform(ItemDisplayContext.THIRD_PERSON_LEFT_HAND)
                .rotation(-90f, -270f, 38f)
                .translation(-0.25f, 6.2f, 1.3f)
                .scale(1.71f, 1.71f, 0.9f)
                .end()
                .end();
    }

    /**
     * Blocking pose for the biggest pole weapons, the only one with a nonzero x rotation: 55 on
     * both hands. y and z follow the left-hand rule (−40 becomes 140, 130 becomes −130). The
     * uneven scales 1.42 by 1.6 and 1.98 by 2.24 are kept.
     */
    private void createBiggestPoleWeaponsBlockingModel(DeferredHolder<Item, ? extends Item> item) {
        String itemName = item.getId().getPath();
        // The parent is the biggestPoleWeapons model written just before it.
        withExistingParent(itemName + "_blocking", ResourceLocation.fromNamespaceAndPath("megasarms", "item/" + itemName))
                .transforms()
                .transform(ItemDisplayContext.FIRST_PERSON_RIGHT_HAND)
                .rotation(55f, -40f, 130f)
                .translation(-4.5f, 5f, -2.8f)
                .scale(1.42f, 1.6f, 0.68f)
                .end()
                .transform(ItemDisplayContext.FIRST_PERSON_LEFT_HAND)
                .rotation(55f, 140f, -130f)
                .translation(-4.5f, 5f, -2.8f)
                .scale(1.42f, 1.6f, 0.68f)
                .end()
                .transform(ItemDisplayContext.THIRD_PERSON_RIGHT_HAND)
                .rotation(-90f, 270f, -38f)
                .translation(-0.25f, 6.2f, 1.3f)
                .scale(1.98f, 2.24f, 0.9f)
                .end()
                .transform(ItemDisplayContext.THIRD_PERSON_LEFT_HAND)
                .rotation(-90f, -270f, 38f)
                .translation(-0.25f, 6.2f, 1.3f)
                .scale(1.98f, 2.24f, 0.9f)
                .end()
                .end();
    }

    /**
     * Writes a base armor model plus one trim model per TRIM_MATERIALS entry, and links them with
     * trim_type overrides on the base model. A holder whose item is not an ArmorItem produces no
     * files.
     */
    private void trimmableArmorItem(DeferredHolder<Item, ? extends Item> itemRegistryObject) {
        if (itemRegistryObject.get() instanceof ArmorItem armorItem) {
            String armorItemPath = itemRegistryObject.getId().getPath();
            // The armor type string builds the vanilla trim sprite name, so it must match the
            // game's helmet, chestplate, leggings and boots naming.
            String armorType = switch (armorItem.getType()) {
                case HELMET -> "helmet";
                case CHESTPLATE -> "chestplate";
                case LEGGINGS -> "leggings";
                case BOOTS -> "boots";
                // Any other armor type gives an empty string, which makes the trim sprite path
                // start with "_trim_".
                default -> "";
            };

            // The base model uses vanilla item/generated with the item's own sprite. It is what
            // renders when trim_type is below 0.1, including items with no trim.
            ItemModelBuilder builder = withExistingParent(armorItemPath, mcLoc("item/generated"))
                    .texture("layer0", modLoc("item/" + armorItemPath));

            // Iterates in insertion order, so overrides are appended from 0.1 up to 1.0, as the
            // threshold matching requires.
            for (Map.Entry<ResourceLocation, Float> entry : TRIM_MATERIALS.entrySet()) {
                String trimMaterial = entry.getKey().getPath();
                float trimValue = entry.getValue();
                // For an armor item at path P and the gold entry this gives P_gold_trim, one model
                // file per material.
                String trimModelPath = armorItemPath + "_" + trimMaterial + "_trim";
                // For a helmet and gold this becomes minecraft:trims/items/helmet_trim_gold, a
                // vanilla sprite.
                ResourceLocation armorTrimTexture = mcLoc("trims/items/" + armorType + "_trim_" + trimMaterial);
                // Vanilla trim item sprites are built by the texture atlas rather than shipped as
                // png files. The helper must record them as generated before the texture call
                // below checks for them.
                existingFileHelper.trackGenerated(armorTrimTexture, ModelProvider.TEXTURE);

                // Each trim model stacks the vanilla trim overlay on layer1 above the armor sprite
                // on layer0.
                ModelFile trimModel = withExistingParent(trimModelPath, mcLoc("item/generated"))
                        .texture("layer0", modLoc("item/" + armorItemPath))
                        .texture("layer1", armorTrimTexture);

                // Adds one override per material on the base builder, matched against vanilla
                // trim_type. Because of the order, the highest threshold not above the item's
                // value wins.
                builder.override()
                        .predicate(mcLoc("trim_type"), trimValue)
                        .model(trimModel)
                        .end();
            }
        }
    }
}
