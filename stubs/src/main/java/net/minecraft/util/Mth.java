// Stand-in for Minecraft 1.20.1's Mth (not the real class): the maths helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    /** sin. */
    public static float m_14031_(float v) { return (float) Math.sin(v); }

    /** cos. */
    public static float m_14089_(float v) { return (float) Math.cos(v); }

    /** clamp(value, min, max). */
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    /** floor(double). */
    public static int m_14107_(double v) { return (int) Math.floor(v); }
}
