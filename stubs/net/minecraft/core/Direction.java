// Stand-in for Minecraft 1.20.1's net.minecraft.core.Direction: the six block faces in vanilla order.
package net.minecraft.core;

import java.util.Locale;

import javax.annotation.Nullable;

public enum Direction {
    DOWN(1, 0, -1, 0), UP(0, 0, 1, 0), NORTH(3, 0, 0, -1), SOUTH(2, 0, 0, 1), WEST(5, -1, 0, 0), EAST(4, 1, 0, 0);

    private final int opposite;
    private final Vec3i normal;

    Direction(int opposite, int stepX, int stepY, int stepZ) {
        this.opposite = opposite;
        this.normal = new Vec3i(stepX, stepY, stepZ);
    }

    @Nullable
    public static Direction m_122402_(@Nullable String name) {
        for (Direction direction : values())
            if (direction.m_122433_().equals(name)) return direction;
        return null;
    }

    public String m_122433_() { return name().toLowerCase(Locale.ROOT); }
    public int m_122411_() { return ordinal(); }
    public Direction m_122424_() { return values()[opposite]; }

    // getClockWise and getCounterClockWise, seen from above.
    public Direction m_122427_() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    /**
     * For UP and DOWN this throws with the clockwise message, while vanilla throws with a message
     * that names the counter-clockwise turn.
     */
    public Direction m_122428_() { return m_122427_().m_122424_(); }
    public int m_122429_() { return normal.m_123341_(); }
    public int m_122430_() { return normal.m_123342_(); }
    public int m_122431_() { return normal.m_123343_(); }
    public Axis m_122434_() { return m_122429_() != 0 ? Axis.X : m_122430_() != 0 ? Axis.Y : Axis.Z; }
    public Vec3i m_122436_() { return normal; }

    public enum Axis {
        X, Y, Z
    }
}
