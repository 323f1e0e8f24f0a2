// Stand-in for net.minecraft.ResourceLocationException (Minecraft): thrown for a malformed resource location. Not the real code.
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) { super(message); }
}
