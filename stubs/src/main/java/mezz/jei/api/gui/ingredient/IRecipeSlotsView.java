// Stand-in for JEI 19 (Minecraft 1.21.1): read-only view of a recipe layout's slots.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
