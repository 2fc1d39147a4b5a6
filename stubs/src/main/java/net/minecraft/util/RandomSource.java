// Stand-in for Minecraft 1.20.1's RandomSource (not the real interface): a seeded random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** nextBoolean(). */
    boolean m_188499_();

    /** nextDouble(). */
    double m_188500_();

    /** nextInt(bound). */
    int m_188503_(int bound);

    static RandomSource create(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            @Override public boolean m_188499_() { return r.nextBoolean(); }

            @Override public double m_188500_() { return r.nextDouble(); }

            @Override public int m_188503_(int bound) { return r.nextInt(bound); }
        };
    }
}
