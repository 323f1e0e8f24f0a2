// Stand-in for net.minecraft.network.chat.ComponentContents (Minecraft): what a component shows (literal text, a translation). Not the real code.
package net.minecraft.network.chat;

public interface ComponentContents {
    /** Simplified: the text these contents show (the real one is visited piece by piece). */
    String resolve();
}
