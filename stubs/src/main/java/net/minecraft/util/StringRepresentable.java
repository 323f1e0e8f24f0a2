// Stand-in for net.minecraft.util.StringRepresentable (Minecraft): values with a serialized name. Not the real code.
package net.minecraft.util;

public interface StringRepresentable {
    String getSerializedName();
}
