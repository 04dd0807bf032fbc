// Stand-in for JEI 19 (Minecraft 1.21.1): access to JEI's helpers.
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
