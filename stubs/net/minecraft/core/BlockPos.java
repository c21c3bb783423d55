// Stand-in for Minecraft 1.20.1's net.minecraft.core.BlockPos: block coordinates with vanilla's packed-long layout.
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;

import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public static BlockPos m_274446_(Position point) {
        return new BlockPos((int) Math.floor(point.m_7096_()), (int) Math.floor(point.m_7098_()), (int) Math.floor(point.m_7094_()));
    }

    public static BlockPos m_122022_(long packed) {
        return new BlockPos((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    // Every position of the box between the corners, x fastest, then y, then z, through one reused cursor.
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        int x0 = Math.min(a.x, b.x), y0 = Math.min(a.y, b.y), z0 = Math.min(a.z, b.z);
        int width = Math.max(a.x, b.x) - x0 + 1, height = Math.max(a.y, b.y) - y0 + 1, depth = Math.max(a.z, b.z) - z0 + 1;
        return () -> new Iterator<>() {
            private final MutableBlockPos cursor = new MutableBlockPos();
            private int index;

            public boolean hasNext() { return index < width * height * depth; }

            public BlockPos next() {
                if (!hasNext()) throw new NoSuchElementException();
                int i = index++;
                return cursor.m_122178_(x0 + i % width, y0 + i / width % height, z0 + i / width / height);
            }
        };
    }

    public long m_121878_() { return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL; }
    /**
     * A zero offset still builds a new object here, where vanilla returns the position itself; the
     * two are equal either way.
     */
    public BlockPos m_7918_(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos m_121955_(Vec3i v) { return m_7918_(v.x, v.y, v.z); }
    public BlockPos m_121996_(Vec3i v) { return m_7918_(-v.x, -v.y, -v.z); }
    public BlockPos m_121945_(Direction direction) { return m_7918_(direction.m_122429_(), direction.m_122430_(), direction.m_122431_()); }
    public BlockPos m_7494_() { return m_7918_(0, 1, 0); }
    public BlockPos m_7495_() { return m_7918_(0, -1, 0); }
    public BlockPos m_7949_() { return this; }
    public Vec3 m_252807_() { return new Vec3(x + 0.5, y + 0.5, z + 0.5); }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }

        public MutableBlockPos m_122178_(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override public BlockPos m_7949_() { return new BlockPos(x, y, z); }
    }
}
