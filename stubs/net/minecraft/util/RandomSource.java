// Stand-in for Minecraft 1.20.1's net.minecraft.util.RandomSource: a random number source, seedable, backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() { return of(new Random()); }

    private static RandomSource of(Random random) {
        return new RandomSource() {
            public float m_188501_() { return random.nextFloat(); }
            public int m_188503_(int bound) { return random.nextInt(bound); }
            public double m_188500_() { return random.nextDouble(); }
            public boolean m_188499_() { return random.nextBoolean(); }
            public long m_188505_() { return random.nextLong(); }
            public double m_188583_() { return random.nextGaussian(); }
            public void m_188584_(long seed) { random.setSeed(seed); }
        };
    }

    float m_188501_();
    int m_188503_(int bound);
    double m_188500_();
    boolean m_188499_();
    long m_188505_();
    double m_188583_();
    void m_188584_(long seed);
}
