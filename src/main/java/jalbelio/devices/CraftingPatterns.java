/*
 * Keeps crafting patterns as plain int masks, with static helpers that read presets and set or
 * test single slot bits.
 */
package jalbelio.devices;

/** The pattern crafter's 3×3 grid as a 9-bit mask, slot i in row-major order, and its presets. */
public final class CraftingPatterns {
    /** The full grid, the top-left 2×2 square, the first slot alone and the ring around the centre. */
    private static final int[] PRESETS = {0x1FF, 0x1B, 0x1, 0x1EF};

    private CraftingPatterns() {}

    public static int preset(int index) { return PRESETS[index]; }
    public static int count() { return PRESETS.length; }
    public static int set(int mask, int slot, boolean on) { return on ? mask | 1 << slot : mask & ~(1 << slot); }
    /**
     * Example: enabled(0x1B, 3) shifts 27 right by 3 to get 3, whose low bit is 1, so slot 3 is
     * on.
     */
    public static boolean enabled(int mask, int slot) { return (mask >> slot & 1) != 0; }
}
