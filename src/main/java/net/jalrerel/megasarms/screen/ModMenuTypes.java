/*
 * Registers the mod's five container menu types, for the forge, nether forge and workbench
 * screens, in a deferred register under the "megasarms" namespace. Each is built by
 * IMenuTypeExtension.create from the menu's constructor used as an IContainerFactory, so it can be
 * created from data the server sends when the menu opens. The holders resolve only after register
 * has attached the register to the mod event bus.
 */
package net.jalrerel.megasarms.screen;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.IContainerFactory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenuTypes {

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "megasarms");

    // Forge Screens
    public static final DeferredHolder<MenuType<?>, MenuType<ForgeSelectionMenu>> FORGE_SELECTION_MENU = registerMenuType(ForgeSelectionMenu::new, "forge_selection_menu");
    public static final DeferredHolder<MenuType<?>, MenuType<ForgeMinigameMenu>> FORGE_MINIGAME_MENU = registerMenuType(ForgeMinigameMenu::new, "forge_minigame_menu");

    // Workbench Screen
    public static final DeferredHolder<MenuType<?>, MenuType<WorkbenchMenu>> WORKBENCH_MENU = registerMenuType(WorkbenchMenu::new, "workbench_menu");

    // Nether Forge Screens
    public static final DeferredHolder<MenuType<?>, MenuType<NetherForgeSelectionMenu>> NETHER_FORGE_SELECTION_MENU = registerMenuType(NetherForgeSelectionMenu::new, "nether_forge_selection_menu");
    public static final DeferredHolder<MenuType<?>, MenuType<NetherForgeMinigameMenu>> NETHER_FORGE_MINIGAME_MENU = registerMenuType(NetherForgeMinigameMenu::new, "nether_forge_minigame_menu");

    /**
     * Wraps the factory in a supplier, so the menu type is only created when the register fires.
     */
    private static <T extends AbstractContainerMenu> DeferredHolder<MenuType<?>, MenuType<T>> registerMenuType(IContainerFactory<T> factory, String name) {
        return MENUS.register(name, () -> IMenuTypeExtension.create(factory));
    }

    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }
}
