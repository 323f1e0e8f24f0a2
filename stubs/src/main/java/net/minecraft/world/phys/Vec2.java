// Stand-in for net.minecraft.world.phys.Vec2 (Minecraft): a 2D float pair (rotations of a command source). Not the real code.
package net.minecraft.world.phys;

public class Vec2 {
    public static final Vec2 ZERO = new Vec2(0, 0);
    public final float x, y;

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
