// Stand-in for JEI 19 (Minecraft 1.21.1): a kind of ingredient (item stacks, ...).
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
