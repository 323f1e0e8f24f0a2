// Stand-in for JEI's IFocusGroup (JEI): the focused ingredients. Not the real code.
package mezz.jei.api.recipe;

public interface IFocusGroup {
    boolean isEmpty();
}
