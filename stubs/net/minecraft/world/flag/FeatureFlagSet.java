// Stand-in for Minecraft 1.20.1's net.minecraft.world.flag.FeatureFlagSet: the enabled experimental features (always the empty set here).
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    private static final FeatureFlagSet EMPTY = new FeatureFlagSet();

    private FeatureFlagSet() {}

    /**
     * Only the empty set exists here; the game's sets carry flag bits.
     */
    public static FeatureFlagSet of() { return EMPTY; }
}
