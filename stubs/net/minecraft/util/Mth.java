// Stand-in for Minecraft 1.20.1's net.minecraft.util.Mth: clamping and interpolation.
package net.minecraft.util;

public class Mth {
    public static int m_14045_(int value, int min, int max) { return value < min ? min : Math.min(value, max); }
    public static double m_14008_(double value, double min, double max) { return value < min ? min : Math.min(value, max); }
    public static float m_14179_(float delta, float start, float end) { return start + delta * (end - start); }
}
