// Stand-in for JEI 19 (Minecraft 1.21.1): the ingredients the player is looking up.
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
