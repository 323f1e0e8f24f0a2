// Stand-in for net.minecraft.gametest.framework.GameTestAssertException (Minecraft): a failed GameTest assertion. Not the real code.
package net.minecraft.gametest.framework;

public class GameTestAssertException extends RuntimeException {
    public GameTestAssertException(String message) { super(message); }
}
