// Stand-in for net.minecraft.world.phys.HitResult (Minecraft): where a look or click landed. Not the real code.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) { this.location = location; }
}
