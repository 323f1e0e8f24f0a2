// Stand-in for net.minecraft.util.Mth (Minecraft): math helpers. Not the real code.
package net.minecraft.util;

public final class Mth {
    public static final float PI = (float) Math.PI;
    public static float cos(float value) { return (float) Math.cos(value); }
}
