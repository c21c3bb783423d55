// Stand-in for Minecraft 1.20.1's net.minecraft.world.flag.FeatureFlags: the standard feature-flag sets.
package net.minecraft.world.flag;

public class FeatureFlags {
    public static final FeatureFlagSet f_244377_ = FeatureFlagSet.of();
}
