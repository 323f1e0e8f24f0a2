// Stand-in for net.minecraft.world.phys.HitResult (Minecraft): where a look or click landed. Not the real code.
package net.minecraft.world.phys;

public abstract class HitResult {
}
