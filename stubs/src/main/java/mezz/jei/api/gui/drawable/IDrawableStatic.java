// Stand-in for JEI 19 (Minecraft 1.21.1): a drawable that does not animate.
package mezz.jei.api.gui.drawable;

public interface IDrawableStatic extends IDrawable {
}
