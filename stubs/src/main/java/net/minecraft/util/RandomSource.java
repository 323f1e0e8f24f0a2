// Stand-in for net.minecraft.util.RandomSource (Minecraft): the game's random number source, on java.util.Random. Not the real code.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int nextInt();
    int nextInt(int bound);
    long nextLong();
    boolean nextBoolean();
    float nextFloat();
    double nextDouble();
    double nextGaussian();
    static RandomSource create() { return create(new Random().nextLong()); }

    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            public int nextInt() { return r.nextInt(); }
            public int nextInt(int bound) { return r.nextInt(bound); }
            public long nextLong() { return r.nextLong(); }
            public boolean nextBoolean() { return r.nextBoolean(); }
            public float nextFloat() { return r.nextFloat(); }
            public double nextDouble() { return r.nextDouble(); }
            public double nextGaussian() { return r.nextGaussian(); }
        };
    }
}
