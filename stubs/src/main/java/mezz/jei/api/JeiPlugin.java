// Stand-in for JEI's @JeiPlugin (JEI): marks a plug-in class. Not the real code.
package mezz.jei.api;

public @interface JeiPlugin {}
