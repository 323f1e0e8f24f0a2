// Stand-in for JEI's IJeiHelpers (JEI): helpers for plug-ins. Not the real code.
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
