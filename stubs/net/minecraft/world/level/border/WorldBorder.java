// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.border.WorldBorder: the default square border around the origin.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

/**
 * Fixed at the default size and centre; the real border can be moved and resized.
 */
public class WorldBorder {
    private static final double HALF_SIZE = 2.9999984E7;

    public boolean m_61937_(BlockPos pos) {
        return pos.m_123341_() + 1 > -HALF_SIZE && pos.m_123341_() < HALF_SIZE && pos.m_123343_() + 1 > -HALF_SIZE && pos.m_123343_() < HALF_SIZE;
    }
}
