// Stand-in for net.minecraft.util.RandomSource (Minecraft): the game's random number source, on java.util.Random. Not the real code.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int nextInt(int bound);
    float nextFloat();
    double nextDouble();
    static RandomSource create() { return create(new Random().nextLong()); }

    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public int nextInt(int bound) { return r.nextInt(bound); }
            public float nextFloat() { return r.nextFloat(); }
            public double nextDouble() { return r.nextDouble(); }
        };
    }
}
